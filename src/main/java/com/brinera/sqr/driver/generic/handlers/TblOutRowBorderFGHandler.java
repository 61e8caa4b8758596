/*
 * Converts the eight-character foreground colour at offset 4 of packet 0840 into the row-border-fg
 * variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowBorderFGHandler extends PacketHandler {
	private static final String CODE = "0840";
	private static final int FOREGROUND_RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	private final Initter init;
	TblOutRowBorderFGHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		final String color = string(FOREGROUND_RGB_OFFSET,
									COLOR_SIZE ,
									'A');
		final String rgb;
		
		// Keeps the six characters after a leading 00, so "00AABBCC" gives "AABBCC". Any other
		// first two characters store "none".
		if (color.substring(0,2).equals("00"))
			rgb = color.substring(2);
		else rgb = "none";
		
		init.setVariable("row-border-fg",rgb);
	}
}
