package com.brinera.ehtml.generator;

/**
 * Basics of an EHTML packet.
 * 
 */
interface EHTMLPacket {

    /**
     * Packet Pointer type.
     * 
     */
    int HTML_PTR_TYPE = 3;
}
