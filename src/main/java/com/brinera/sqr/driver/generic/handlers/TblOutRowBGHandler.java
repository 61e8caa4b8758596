/*
 * Turns the eight-character colour field at offset 4 of packet 0831 into the row-background
 * variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowBGHandler extends PacketHandler {
	private static final String CODE = "0831";
	private static final int RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	private final Initter init;

	TblOutRowBGHandler(final Initter parent) {
		super(CODE);
		init = parent;
	}

	public void process() {
		final String color = string(RGB_OFFSET, COLOR_SIZE, 'A');

		final String rgb;

		// Only a field starting with 00 counts as a colour. "00FF8800" gives "FF8800", while
		// "01FF8800" gives "none".
		if (color.substring(0, 2).equals("00"))
			rgb = color.substring(2);
		else
			rgb = "none";

		init.setVariable("row-background", rgb);
	}
}
