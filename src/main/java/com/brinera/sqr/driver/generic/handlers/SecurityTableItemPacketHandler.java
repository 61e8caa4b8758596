/*
 * Registers packet code 0452 without an Initter; process only writes a message to the debug file
 * and changes no shared state.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

final class SecurityTableItemPacketHandler extends PacketHandler {

    private static final String CODE = "0452";

    SecurityTableItemPacketHandler() {
        super(CODE);
    }

    public void process() {
        DebugFile.message(this, "This should never get called directly");
    }
}
