/*
 * For packet 085E, reads the four-wide number at offset 4 with hexInt and stores it as decimal
 * text in the wrap-height variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnWrapHeightHandler extends PacketHandler {
	private static final String CODE = "085E";
	private static final int SIZE = 4;
	private static final int WRAP_HEIGHT_OFFSET = 4;
	private final Initter init;
	TblOutColumnWrapHeightHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		init.setVariable("wrap-height", ""+hexInt(WRAP_HEIGHT_OFFSET, SIZE));
	}
}
