package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Handle end of print.
 */
final class EndPrintPacketHandler extends PacketHandler {
    private final Initter init;

    private static final String CODE = "0022";

    /**
     * Create an instance.
     * @param initter the initter
     */
    EndPrintPacketHandler(Initter initter) {
        super(CODE);
        init = initter;
    }

    /**
     * Closes the report tag first, then raises endPrint, so the event runs after the tag is
     * closed.
     */
    public void process() {
        init.closeTag("report");
        init.getReport().callEvent("endPrint");
    }
}
