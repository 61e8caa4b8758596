/*
 * Reads a font number at offset 4, width 8, and stores the Initter's translation of it as
 * column-font.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnFontHandler extends PacketHandler {
	private static final String CODE = "0819";
	private static final int SIZE = 8;
	private static final int FONT_OFFSET = 4;
	
	private final Initter init;
	
	TblDefColumnFontHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		// The number becomes decimal text before the lookup, so a value of 3 is passed to
		// translateFont as "3".
		String fontCode = "" + hexInt(FONT_OFFSET, SIZE);
		init.setVariable("column-font", init.translateFont(fontCode));
	}

}
