/*
 * Handles packet code 000F: for the default printer type only, sets the orientation variable from
 * the single character at position 4.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class PrinterOrientationPacketHandler extends PacketHandler {

    private static final String CODE = "000F";

    private static final int ORIENTATION = 4;

    private final Initter initter;

    PrinterOrientationPacketHandler(final Initter initter) {
        super(CODE);

        this.initter = initter;
    }

    public final void process() {
        final String printerType = initter.getVariable("printer-type");
        final String defaultPrinterType = initter.getVariable("default-printer-type");

        if (printerType.equals(defaultPrinterType)) {

            // Case is ignored, so 'L' or 'l' gives landscape, while any other character, such as
            // 'P' or 'p', gives portrait.
            if ('L' == Character.toUpperCase(charAt(ORIENTATION))) {
                initter.setVariable("orientation", "landscape");
            } else {
                initter.setVariable("orientation", "portrait");
            }
        }
    }
}
