/*
 * Reads a length-prefixed text field and stores it as the wrap-on variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnWrapOnHandler extends PacketHandler {
	private static final String CODE = "0824";
	
	private static final int LENGTH_SIZE = 4;
	private static final int LENGTH_OFFSET = 4;	
	private static final int ENCODING_OFFSET = 8;
	private static final int WRAP_ON_OFFSET = 9;	

	private final Initter init;	
	
	TblDefColumnWrapOnHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {		
		// Same layout as the other text fields: length at offset 4 (width 4), encoding character
		// at offset 8, and text from offset 9 for that many characters.
		String wrapOn =string(WRAP_ON_OFFSET, hexInt(LENGTH_OFFSET, LENGTH_SIZE), charAt(ENCODING_OFFSET));
		init.setVariable("wrap-on", wrapOn);	
	}

}
