/*
 * Handles packet code 081C: turns the eight-character color at position 4 into the
 * column-background variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnBGHandler extends PacketHandler {

    private static final String CODE = "081C";

    private static final int RGB_OFFSET = 4;

    private static final int COLOR_SIZE = 8;

    private final Initter init;

    TblDefColumnBGHandler(final Initter init) {
        super(CODE);

        this.init = init;
    }

    public void process() {
        final String color = string(RGB_OFFSET, COLOR_SIZE, 'A');

        // E.g. "00FF8000" becomes "FF8000", while any color whose first two characters aren't
        // "00", such as "01FF8000", becomes none.
        String rgb;

        // Remove the first two digits (00).
        if (color.substring(0, 2).equals("00"))
            rgb = color.substring(2);
        else
            rgb = "none";

        init.setVariable("column-background", rgb);
    }
}
