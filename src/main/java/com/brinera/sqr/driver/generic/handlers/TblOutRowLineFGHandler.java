/*
 * Converts the eight-character foreground colour at offset 4 of packet 0844 into the row-line-fg
 * variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowLineFGHandler extends PacketHandler {
	private static final String CODE = "0844";
	private static final int FOREGROUND_RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	private final Initter init;
	TblOutRowLineFGHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		final String color = string(FOREGROUND_RGB_OFFSET, COLOR_SIZE, 'A');

		final String rgb;
		
		// A leading 00 keeps the last six characters, so "00FF0000" gives "FF0000". Any other
		// prefix stores "none".
		if (color.substring(0,2).equals("00"))
			rgb = color.substring(2);
		else rgb = "none";
		
		init.setVariable("row-line-fg",rgb);
	}
}
