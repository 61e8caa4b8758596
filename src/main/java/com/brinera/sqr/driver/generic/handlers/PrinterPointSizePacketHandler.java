/*
 * Handles packet code 0013: when printer-type equals default-printer-type, stores the number
 * asciiDouble reads at position 4 as the point-size variable, in text form; other printer types
 * leave it untouched.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class PrinterPointSizePacketHandler extends PacketHandler {

    private static final String CODE = "0013";

    private static final int POINT_SIZE = 4;

    private final Initter init;

    PrinterPointSizePacketHandler(final Initter init) {
        super(CODE);

        this.init = init;
    }

    public void process() {
        final String printerType = init.getVariable("printer-type");
        final String defaultPrinterType = init.getVariable("default-printer-type");

        if (printerType.equals(defaultPrinterType)) {
            init.setVariable("point-size", asciiDouble(POINT_SIZE) + "");
        }
    }
}
