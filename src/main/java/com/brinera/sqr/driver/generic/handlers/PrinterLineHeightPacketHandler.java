/*
 * Handles packet code 0014: when the shared printer-type variable equals default-printer-type,
 * stores the result of word at position 4 as line-height; for any other printer type the packet
 * changes nothing.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class PrinterLineHeightPacketHandler extends PacketHandler {

    private static final String CODE = "0014";

    private static final int LINE_HEIGHT = 4;

    private final Initter initter;

    PrinterLineHeightPacketHandler(final Initter initter) {
        super(CODE);

        this.initter = initter;
    }

    public void process() {
        final String printerType = initter.getVariable("printer-type");
        final String defaultPrinterType = initter.getVariable("default-printer-type");

        // Relies on printer-type having been set earlier, as the code 000C handler does.
        if (printerType.equals(defaultPrinterType)) {
            initter.setVariable("line-height", word(LINE_HEIGHT));
        }
    }
}
