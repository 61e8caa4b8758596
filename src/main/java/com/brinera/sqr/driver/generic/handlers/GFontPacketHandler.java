/*
 * Sets the current font from a font packet. It reads a font code whose length is at offset 4, then
 * the size after it, and stores the id, the translated font name and the size on the Initter.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

final class GFontPacketHandler extends PacketHandler {
    private static final String CODE = "010A";
    private static final int LENGTH = 4;
    private static final int SIZE = 4;
    private static final int ENCODING = 8;

    private static final int FONT = 9;
    private static final int FONT_SIZE = 10;

    private final Initter init;

    GFontPacketHandler(Initter initter) {
        super(CODE);
        init = initter;
    }

    public void process() {
        try {
            final String fontCode = string(FONT, hexInt(LENGTH, SIZE), charAt(ENCODING));
            // Parsing drops leading zeros, so code 012 is stored as 12; a non-numeric code goes to
            // the catch with no variables set.
            final String font = "" + Integer.parseInt(fontCode);
            // The size starts right after the code, so a 3-character code puts it at offset 13.
            final double fontSize = Double.parseDouble(word(FONT_SIZE + fontCode.length()));

            init.setVariable("font-ID", font);
            init.setVariable("font", init.translateFont(font));
            init.setVariable("font-size", "" + fontSize);
        }
        catch (NumberFormatException e) {
            DebugFile.message(this, "invalid font number");
            DebugFile.exception(e);
        }
    }
}
