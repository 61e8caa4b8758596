/*
 * Handles packet code 000C: records the two-character printer type at position 4 as printer-type,
 * and also as default-printer-type when it is "04".
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class PrinterTypePacketHandler extends PacketHandler {

    private static final String CODE = "000C";

    private static final int TYPE = 4;

    private static final String GENERIC_TYPE = "04";

    private final Initter init;

    PrinterTypePacketHandler(final Initter init) {
        super(CODE);

        this.init = init;
    }

    public void process() {
        final String type = string(TYPE, 2, 'A');

        // Written for every type, so the printer settings handlers compare against the latest one:
        // "04" sets both variables so they match, while "02" changes only printer-type.
        init.setVariable("printer-type", type);

        // If we're setting the value for the default printer:
        if (GENERIC_TYPE.equals(type))
            init.setVariable("default-printer-type", type);
    }
}
