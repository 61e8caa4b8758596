/*
 * Sets column-fill-color from the 8-character field at offset 4, read with encoding 'A', keeping
 * the text after a leading 00 and storing none otherwise.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnFillColorHandler extends PacketHandler {
	private static final String CODE = "081D";
	
	private static final int FILL_RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	
	private final Initter init;
	
	TblDefColumnFillColorHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {
		String color = string(FILL_RGB_OFFSET, COLOR_SIZE, 'A');
		
		String rgb;
		// Only a 00 prefix counts as a color, so 000000FF stores 0000FF while FF000000 stores
		// none.
		if ( color.substring(0,2).equals("00") ) {
			rgb = color.substring(2);
		} else {
			rgb = "none";
		}
		
		init.setVariable("column-fill-color", rgb);	
	}
}
