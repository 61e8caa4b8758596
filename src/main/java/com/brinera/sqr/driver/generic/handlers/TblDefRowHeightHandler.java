/*
 * Stores the row height read at offset 4, width 8, as decimal text in row-height.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefRowHeightHandler extends PacketHandler {
	private static final String CODE = "0802";
	private static final int SIZE = 8;
	private static final int ROW_HEIGHT_OFFSET = 4;
	
	private final Initter init;
	
	TblDefRowHeightHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		init.setVariable("row-height", "" + hexInt(ROW_HEIGHT_OFFSET, SIZE));
	}

}
