/*
 * Sets table-border-bg from the 8-character color field at offset 4, read in encoding 'A'.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefTableBorderBGHandler extends PacketHandler {
	private static final String CODE = "080F";
	private static final int BACKGROUND_RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	
	private final Initter init;
	
	TblDefTableBorderBGHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {
		
		String color = string(BACKGROUND_RGB_OFFSET, COLOR_SIZE, 'A');
		String rgb;
		
		// Example: 00112233 stores 112233; a field starting with anything but 00 stores none.
		if ( color.substring(0,2).equals("00") ) {
			rgb = color.substring(2);
		} else {
			rgb = "none";
		}
		
		init.setVariable("table-border-bg", rgb);
		
	}

}
