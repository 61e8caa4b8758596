/*
 * Field offsets within an image entry packet: type, encoding, then text.
 */
package com.brinera.sqr.driver.generic.handlers;

interface ImageEntryOffset {
    int ENTRY_TYPE = 4;
    int ENTRY_ENCODING = 12;
    int ENTRY_TEXT = 13;
}
