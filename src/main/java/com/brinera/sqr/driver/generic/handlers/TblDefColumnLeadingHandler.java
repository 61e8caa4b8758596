/*
 * Stores the value read at offset 4, width 8, as column-leading, turned into decimal text before
 * it reaches the Initter.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnLeadingHandler extends PacketHandler {
	private static final String CODE = "0822";
	private static final int SIZE = 8;
	private static final int LEADING_OFFSET = 4;
	
	private final Initter init;
	
	TblDefColumnLeadingHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		init.setVariable("column-leading", "" + hexInt(LEADING_OFFSET, SIZE));		
	}

}
