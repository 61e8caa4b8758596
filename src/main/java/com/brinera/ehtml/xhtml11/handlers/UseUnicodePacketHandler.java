package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * This class reads and processes extended HTML "useUnicode" packets.
 * EHTML packets are codified as follows:
 * <br>&nbsp;&nbsp;<li><b>00</b> indicates the code is for HTML generation
 * <br>&nbsp;&nbsp;<li><b>2A</b> indicates the code is for setting Unicode.
 * <br><br>
 * Hence the right code for report packets is defined as '002A'.
 */
final class UseUnicodePacketHandler extends PacketHandler {

// private constants
    private static final String CODE = "002A";

/**
 * Method process is responsible for processing the currently read packet.
 */
    public void process() {

        setUseUnicode();

    }

// constructor

    UseUnicodePacketHandler() {
        super(CODE);
    }
}
