/*
 * Stores the column identifier read at offset 4, width 8, as decimal text in the column-id
 * variable on the shared Initter.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnIdHandler extends PacketHandler {
	private static final String CODE = "0817";
	private static final int SIZE = 8;
	private static final int ID_OFFSET = 4;
	
	private final Initter init;

	TblDefColumnIdHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		init.setVariable("column-id", "" + hexInt(ID_OFFSET, SIZE));		
	}

}
