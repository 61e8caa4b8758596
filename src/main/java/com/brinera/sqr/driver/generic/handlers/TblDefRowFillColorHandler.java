/*
 * Sets row-fill-color from the 8-character field at offset 4, read in encoding 'A'.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefRowFillColorHandler extends PacketHandler {
	private static final String CODE = "080B";
	
	private static final int FILL_RGB_OFFSET = 4;
	private static final int COLOR_SIZE = 8;
	
	private final Initter init;
	
	TblDefRowFillColorHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {
		String color = string(FILL_RGB_OFFSET, COLOR_SIZE, 'A');
		
		String rgb;
		// A 00 prefix is stripped, e.g. 00FFFFFF to FFFFFF; otherwise none is stored.
		if ( color.substring(0,2).equals("00") ) {
			rgb = color.substring(2);
		} else {
			rgb = "none";
		}
		
		init.setVariable("row-fill-color", rgb);	
	}
}
