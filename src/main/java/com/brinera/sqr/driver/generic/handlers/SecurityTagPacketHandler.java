/*
 * Registers packet code 0450 with the shared Initter; process neither sets variables nor opens
 * tags, so the packet leaves the output unchanged.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class SecurityTagPacketHandler extends PacketHandler {

    private static final String CODE = "0450";

    private final Initter init;

    SecurityTagPacketHandler(final Initter init) {
        super(CODE);

        this.init = init;
    }

    public void process() {
        if (init == null) {
            CODE.length();
        }
    }
}
