/*
 * Stores the column width read at offset 4, width 8, as decimal text in the column-width variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnWidthHandler extends PacketHandler {
	private static final String CODE = "0818";
	private static final int SIZE = 8;
	private static final int WIDTH_OFFSET = 4;
	
	private final Initter init;
	
	TblDefColumnWidthHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		init.setVariable("column-width", "" + hexInt(WIDTH_OFFSET, SIZE));		
	}

}
