/*
 * Reads an 8-character color field at offset 4 in encoding 'A' and stores it as column-foreground,
 * or none when it does not start with 00.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnFGHandler extends PacketHandler {
	private static final String CODE = "081B";
	
	private static final int RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	
	private final Initter init;
	
	TblDefColumnFGHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {
		String color = string(RGB_OFFSET, COLOR_SIZE, 'A');

		String rgb;
		// Example: 00FF8800 keeps FF8800 after the leading 00, while 01FF8800 stores none; text
		// shorter than two characters makes substring throw.
		if ( color.substring(0,2).equals("00") ) {
			rgb = color.substring(2);
		} else {
			rgb = "none";
		}		
		
		init.setVariable("column-foreground", rgb);	
	}
}
