/*
 * Sets column-line-bg from an 8-character color field at offset 4 read in encoding 'A'.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnLineBGHandler extends PacketHandler {
	private static final String CODE = "0814";
	
	private static final int BACKGROUND_RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	
	private final Initter init;
	
	TblDefColumnLineBGHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {
		String color = string(BACKGROUND_RGB_OFFSET, COLOR_SIZE, 'A');
		
		String rgb;
		// A leading 00 is dropped and the remaining characters kept, as in 00336699 to 336699; any
		// other prefix yields none.
		if ( color.substring(0,2).equals("00") ) {
			rgb = color.substring(2);
		} else {
			rgb = "none";
		}
		
		init.setVariable("column-line-bg", rgb);		
	}

}
