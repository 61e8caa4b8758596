/*
 * Sets column-line-fg from the 8-character color at offset 4, read in encoding 'A'.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnLineFGHandler extends PacketHandler {
	private static final String CODE = "0813";
	
	private static final int FOREGROUND_RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	
	private final Initter init;
	
	TblDefColumnLineFGHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {
		String color = string(FOREGROUND_RGB_OFFSET, COLOR_SIZE, 'A');
		
		String rgb;
		// The two-character prefix decides the result: 00 keeps the rest, e.g. 00000000 gives
		// 000000, and anything else stores none.
		if ( color.substring(0,2).equals("00") ) {
			rgb = color.substring(2);
		} else {
			rgb = "none";
		}
		
		init.setVariable("column-line-fg", rgb);		
	}

}
