/*
 * Stores the column count read from the packet as the column-count variable on the shared Initter.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnCountHandler extends PacketHandler {
	private static final String CODE = "0816";
	private static final int SIZE = 8;
	private static final int COUNT_OFFSET = 4;
	
	private final Initter init;

	TblDefColumnCountHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		// The int from hexInt at offset 4, width 8, is joined to an empty string so it is stored
		// as decimal text, e.g. 12 becomes "12".
		init.setVariable("column-count", "" + hexInt(COUNT_OFFSET, SIZE));		
	}

}
