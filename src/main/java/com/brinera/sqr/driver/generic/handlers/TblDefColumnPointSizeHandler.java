/*
 * Reads a length-prefixed text field and stores it as column-point-size.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnPointSizeHandler extends PacketHandler {
	private static final String CODE = "081A";
	
	private static final int LENGTH_SIZE = 4;
	private static final int LENGTH_OFFSET = 4;	
	private static final int ENCODING_OFFSET = 8;
	private static final int POINTSIZE_OFFSET = 9;	

	private final Initter init;	
	
	TblDefColumnPointSizeHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {		
		// The length comes from offset 4 (width 4), the encoding character from offset 8, and the
		// text starts at offset 9; a length of 2 reads two characters.
		String pointSize = string(POINTSIZE_OFFSET, hexInt(LENGTH_OFFSET, LENGTH_SIZE), charAt(ENCODING_OFFSET));		
		init.setVariable("column-point-size", pointSize);		
	}

}
