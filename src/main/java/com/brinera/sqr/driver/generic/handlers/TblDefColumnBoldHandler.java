/*
 * Handles packet code 081E by adding bold to the column-text-style variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnBoldHandler extends PacketHandler {

    private static final String CODE = "081E";

    private final Initter init;

    TblDefColumnBoldHandler(final Initter init) {
        super(CODE);

        this.init = init;
    }

    public void process() {
        final String existing = init.getVariable("column-text-style");
        // Appends rather than replaces, keeping other styles: null gives "bold", "italic" gives
        // "italic bold", and a repeated packet adds bold again.
        final String style = existing == null ? "bold" : existing + " bold";

        init.setVariable("column-text-style", style);
    }
}
