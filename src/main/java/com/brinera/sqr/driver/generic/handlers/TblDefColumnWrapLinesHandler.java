/*
 * Stores the wrap line value read at offset 4, width 8, in decimal text as the wrap-lines
 * variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnWrapLinesHandler extends PacketHandler {
	private static final String CODE = "0823";
	private static final int SIZE = 8;
	private static final int WRAP_OFFSET = 4;
	
	private final Initter init;
	
	TblDefColumnWrapLinesHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		init.setVariable("wrap-lines", "" + hexInt(WRAP_OFFSET, SIZE));		
	}

}
