/*
 * Converts the eight-character background colour at offset 4 of packet 083D into the
 * column-line-bg variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowColumnLineBGHandler extends PacketHandler {
	private static final String CODE = "083D";
	private static final int BACKGROUND_RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	private final Initter init;
	TblOutRowColumnLineBGHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		final String color = string(BACKGROUND_RGB_OFFSET,
									COLOR_SIZE,
									   'A');
		final String rgb;
		
		// A leading 00 means the last six characters are stored, so "00FFFFFF" gives "FFFFFF".
		// Anything else stores "none".
		if (color.substring(0,2).equals("00"))
			rgb = color.substring(2);
		else rgb = "none";
		
		init.setVariable("column-line-bg",rgb);
	}
}
