/*
 * For packet 083A, reads the eight-wide number at offset 4 with hexInt and stores it as decimal
 * text in the row-leading variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowColumnLeadingHandler extends PacketHandler {
	private static final String CODE = "083A";
	private static final int SIZE = 8;
	private static final int LEADING_OFFSET =4;
	private final Initter init;
	TblOutRowColumnLeadingHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		init.setVariable("row-leading", ""+hexInt(LEADING_OFFSET, SIZE));
	}
}
