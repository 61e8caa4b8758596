/*
 * Converts the eight-character background colour at offset 4 of packet 0845 into the row-line-bg
 * variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowLineBGHandler extends PacketHandler {
	private static final String CODE = "0845";
	private static final int BACKGROUND_RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	private final Initter init;

	TblOutRowLineBGHandler(final Initter parent) {
		super(CODE);
		init = parent;
	}

	public void process() {
		final String color = string(BACKGROUND_RGB_OFFSET, COLOR_SIZE, 'A');

		final String rgb;

		// A leading 00 keeps the last six characters, so "00808080" gives "808080". Any other
		// prefix stores "none".
		if (color.substring(0, 2).equals("00"))
			rgb = color.substring(2);
		else
			rgb = "none";

		init.setVariable("row-line-bg", rgb);
	}

}
