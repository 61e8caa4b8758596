/*
 * Converts the eight-character background colour at offset 4 of packet 0841 into the row-border-bg
 * variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowBorderBGHandler extends PacketHandler {
	private static final String CODE = "0841";
	private static final int BACKGROUND_RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	private final Initter init;
	
	TblOutRowBorderBGHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		final String color = string(BACKGROUND_RGB_OFFSET,
									COLOR_SIZE, 'A');
		final String rgb;
		
		// A leading 00 marks a usable colour and its last six characters are kept. "00112233"
		// stores "112233", and any other prefix stores "none".
		if (color.substring(0,2).equals("00"))
			rgb = color.substring(2);
		else rgb = "none";
		
		init.setVariable("row-border-bg",rgb);
	}
}
