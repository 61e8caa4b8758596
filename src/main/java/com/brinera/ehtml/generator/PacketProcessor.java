package com.brinera.ehtml.generator;

/**
 * Interface for packet processors.
 * 
 */
interface PacketProcessor {

    /** 
     * Process the information in the report reader.
     */
    void process();
}
