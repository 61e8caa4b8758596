/*
 * Handles packet code 0021 by opening the report tag through the shared Initter; nothing from the
 * packet body is read.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class StartPrintPacketHandler extends PacketHandler {

    private static final String CODE = "0021";

    private final Initter init;

    StartPrintPacketHandler(final Initter init) {
        super(CODE);

        this.init = init;
    }

    public void process() {
        init.openTag("report");
    }
}
