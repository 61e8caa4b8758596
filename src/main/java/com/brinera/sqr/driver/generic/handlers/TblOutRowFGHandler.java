/*
 * Converts the eight-character colour field at offset 4 of packet 0830 into the row-foreground
 * variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowFGHandler extends PacketHandler {
	private static final String CODE = "0830";
	private static final int RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	private final Initter init;

	TblOutRowFGHandler(final Initter parent) {
		super(CODE);
		init = parent;
	}

	public void process() {
		final String color = string(RGB_OFFSET, COLOR_SIZE, 'A');

		final String rgb;

		// Only a field beginning with 00 is kept, minus that prefix. "00336699" gives "336699",
		// and anything else gives "none".
		if (color.substring(0, 2).equals("00"))
			rgb = color.substring(2);
		else
			rgb = "none";

		init.setVariable("row-foreground", rgb);
	}
}
