/*
 * Handles packet code 0011: when printer-type equals default-printer-type, stores the number
 * asciiDouble reads at position 4 as the top-margin variable, in text form; other printer types
 * leave it untouched.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class PrinterTopMarginPacketHandler extends PacketHandler {

    private static final String CODE = "0011";

    private static final int TOP_MARGIN = 4;

    private final Initter init;

    PrinterTopMarginPacketHandler(final Initter init) {
        super(CODE);

        this.init = init;
    }

    public void process() {
        final String printerType = init.getVariable("printer-type");
        final String defaultPrinterType = init.getVariable("default-printer-type");

        if (printerType.equals(defaultPrinterType)) {
            init.setVariable("top-margin", asciiDouble(TOP_MARGIN) + "");
        }
    }
}
