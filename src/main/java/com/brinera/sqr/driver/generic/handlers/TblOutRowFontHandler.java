/*
 * Looks up the font numbered at offset 4 of packet 082E through the parent's translateFont and
 * stores the result as row-font.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowFontHandler extends PacketHandler {
	private static final String CODE = "082E";
	private static final int SIZE = 8;
	private static final int FONT_OFFSET = 4;
	private final Initter init;
	TblOutRowFontHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		// The number becomes decimal text because translateFont takes a String; 12 becomes "12".
		final String fontCode = ""+ hexInt(FONT_OFFSET, SIZE) ;
		
		init.setVariable("row-font", init.translateFont(fontCode));	
	}
}
