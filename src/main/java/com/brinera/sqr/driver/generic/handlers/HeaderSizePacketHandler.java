/*
 * Stores the field read at offset 4, width 4, on the Initter as the header-size variable, as a
 * decimal string.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class HeaderSizePacketHandler extends PacketHandler {
    private static final String CODE = "0009";
    private static final int SIZE = 4;
    private static final int HEADER_SIZE = 4;

    private final Initter initter;

    HeaderSizePacketHandler(Initter initter) {
        super(CODE);
        this.initter = initter;
    }

    public void process() {
        initter.setVariable("header-size", "" + hexInt(HEADER_SIZE, SIZE));
    }
}
