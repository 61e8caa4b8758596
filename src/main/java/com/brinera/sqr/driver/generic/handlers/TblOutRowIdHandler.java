/*
 * For packet 0829, reads the eight-wide number at offset 4 with hexInt and stores it as decimal
 * text in row-id.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowIdHandler extends PacketHandler {
	private static final String CODE = "0829";
	private static final int SIZE = 8;
	private static final int ID_OFFSET = 4;
	private final Initter init;
	TblOutRowIdHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		init.setVariable("row-id", ""+hexInt(ID_OFFSET, SIZE));
	}
}
