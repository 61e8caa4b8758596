/*
 * Handles packet code 0025: stores the hexInt results for two eight-character fields, as text, in
 * last-page and number-of-pages.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class ReportInfoPacketHandler extends PacketHandler {

    private static final String CODE = "0025";

    private static final int SIZE = 8;

    private static final int LAST_PAGE_OFFSET = 4;

    private static final int NUMBER_OF_PAGES_OFFSET = 12;

    private final Initter init;

    ReportInfoPacketHandler(final Initter init) {
        super(CODE);

        this.init = init;
    }

    public void process() {
        init.setVariable("last-page", hexInt(LAST_PAGE_OFFSET, SIZE) + "");
        // This field starts at 12, right where the first one ends (4 + 8), so the two offsets and
        // SIZE must change together.
        init.setVariable("number-of-pages", hexInt(NUMBER_OF_PAGES_OFFSET, SIZE) + "");
    }
}
