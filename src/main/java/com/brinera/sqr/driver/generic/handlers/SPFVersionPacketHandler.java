/*
 * Handles packet code 0027: reads an eight-character hex field at position 4 with hexInt and
 * stores the result, as text, in the spf-version variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class SPFVersionPacketHandler extends PacketHandler {

    private static final String CODE = "0027";

    private static final int SPF_VERSION = 4;

    private static final int SIZE = 8;

    private final Initter init;

    SPFVersionPacketHandler(final Initter init) {
        super(CODE);

        this.init = init;
    }

    public void process() {
        init.setVariable("spf-version", hexInt(SPF_VERSION, SIZE) + "");
    }
}
