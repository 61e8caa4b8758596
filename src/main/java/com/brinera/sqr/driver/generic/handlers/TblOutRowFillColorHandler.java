/*
 * Converts the eight-character fill colour at offset 4 of packet 0847 into the row-fill-color
 * variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowFillColorHandler extends PacketHandler {
	private static final String CODE = "0847";
	private static final int FILL_RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	private final Initter init;
	TblOutRowFillColorHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		final String color = string(FILL_RGB_OFFSET,
									COLOR_SIZE ,
									'A');
		final String rgb;
		
		// A leading 00 keeps the remaining six characters, so "00C0C0C0" gives "C0C0C0". Any other
		// first pair stores "none".
		if (color.substring(0,2).equals("00"))
			rgb = color.substring(2);
		else rgb = "none";
		
		init.setVariable("row-fill-color", rgb);
	}
}
