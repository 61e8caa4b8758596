/*
 * Stores the value read at offset 4 with width 4 as wrap-height; unlike most column settings, its
 * variable name has no column- prefix.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnWrapHeightHandler extends PacketHandler {
	private static final String CODE = "0826";
	private static final int SIZE = 4;
	private static final int WRAP_HEIGHT_OFFSET = 4;
	
	private final Initter init;
	
	TblDefColumnWrapHeightHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		init.setVariable("wrap-height", "" + hexInt(WRAP_HEIGHT_OFFSET, SIZE));
	}

}
