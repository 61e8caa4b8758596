/*
 * Shared constants for graphic handlers: rule code 0xFFFF selects the 0.2 default.
 */
package com.brinera.sqr.driver.generic.handlers;

interface GraphicBasePacketHandler {
    int DEFAULT_RULE = 0xFFFF;
    double DEFAULT_RULE_VALUE = 0.2;
    double FLOAT_TEN = 10.0;

    boolean HORIZONTAL = true;
    boolean VERTICAL = !HORIZONTAL;
}
