/*
 * Emits the tag sequence that ends a column definition through the shared Initter.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnEndHandler extends PacketHandler {
	private static final String CODE = "0827";
	
	private final Initter init;

	TblDefColumnEndHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		// Order matters here: column-def, wrap and column-line are opened in turn, and only
		// column-def is then passed to closeTag.
		init.openTag("column-def");
		init.openTag("wrap");
		init.openTag("column-line");
		init.closeTag("column-def");
	}

}
