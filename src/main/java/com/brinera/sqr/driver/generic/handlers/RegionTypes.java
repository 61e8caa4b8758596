/*
 * Holds the four-character region codes that RegionPacketHandler decodes into region names.
 */
package com.brinera.sqr.driver.generic.handlers;

interface RegionTypes {

    String BR_S = "0001";

    String AR_S = "0003";

    String BP_S = "0005";

    String AP_S = "0007";

    String PAGE_HEADING_START = "0009";

    String PF_S = "000B";
}
