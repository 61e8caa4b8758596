/*
 * For packet 085B, reads the eight-wide number at offset 4 with hexInt and stores it as decimal
 * text in the wrap-lines variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnWrapLinesHandler extends PacketHandler {
	private static final String CODE = "085B";
	private static final int SIZE = 8;
	private static final int WRAP_OFFSET =4;
	private final Initter init;
	TblOutColumnWrapLinesHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		init.setVariable("wrap-lines",""+hexInt(WRAP_OFFSET, SIZE));
	}
}
