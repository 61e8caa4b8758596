/*
 * On packet 0848, closes the output-columns tag and then the output-row tag, in that order.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowEndHandler extends PacketHandler {
	private static final String CODE = "0848";
	private final Initter init;
	TblOutRowEndHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		init.closeTag("output-columns");
		init.closeTag("output-row");
	}
}
