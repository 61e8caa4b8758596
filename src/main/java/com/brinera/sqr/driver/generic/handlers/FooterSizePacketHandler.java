/*
 * Stores the field read at offset 4, width 4, on the Initter as the footer-size variable, as a
 * decimal string.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class FooterSizePacketHandler extends PacketHandler {
    private static final String CODE = "000A";
    private static final int SIZE = 4;
    private static final int FOOTER_SIZE = 4;

    private final Initter initter;

    FooterSizePacketHandler(Initter initter) {
        super(CODE);
        this.initter = initter;
    }

    public void process() {
        initter.setVariable("footer-size", "" + hexInt(FOOTER_SIZE, SIZE));
    }
}
