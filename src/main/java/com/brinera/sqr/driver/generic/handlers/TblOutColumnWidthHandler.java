/*
 * For packet 084D, reads the eight-wide number at offset 4 with hexInt and stores it as decimal
 * text in column-width.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnWidthHandler extends PacketHandler {
	private static final String CODE = "084D";
	private static final int SIZE = 8;
	private static final int WIDTH_OFFSET = 4;
	private final Initter init;
	TblOutColumnWidthHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		init.setVariable("column-width",""+hexInt(WIDTH_OFFSET, SIZE));
	}
}
