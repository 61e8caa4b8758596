package com.brinera.ehtml.io.graphics;

/**
 * Constants used by the base64 encoder.
 */
interface Base64 {

    // The maximum number of bytes per line before a newline is added to a
    // line encoded file. (76 + length of newline  = 78)
    int MAX_LINE_LENGTH = 76;

    // 13 and 10 represent the carriage return and newline respectively.
    byte[] NEW_LINE  = { 13, 10 };

    // The 64 characters of the base64 alphabet, indexed by the 6 bit value
    // they encode.
    String ENCODING_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    // the ASCII value of the = sign. Used for padding 3 byte multis in
    // the encoded file.
    byte EQUALS_SIGN = 61;

    // 63 represents the ASCII chracter '?'. Used as the bottom 6 bit mask.
    byte BOTTOM_SIX  = 63;

    // Bitmask that strips a byte of all information other than the
    // bottom 8 bits.
    int BYTE = 255;
}
