/*
 * Registers packet code 0451; process calls processTable, which has an empty body, so the packet
 * sets no variables and opens no tags.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class SecurityTablePacketHandler extends PacketHandler {

    private static final String CODE = "0451";

    private final Initter init;

    SecurityTablePacketHandler(final Initter init) {
        super(CODE);

        this.init = init;
    }

    private static void processTable() {
    }

    public void process() {
        processTable();
    }
}
