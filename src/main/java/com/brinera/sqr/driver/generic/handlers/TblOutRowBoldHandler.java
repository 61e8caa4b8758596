/*
 * For packet 0832, appends bold to the row-text-style variable and keeps any styles set before it.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowBoldHandler extends PacketHandler {
	private static final String CODE = "0832";
	private final Initter init;

	TblOutRowBoldHandler(final Initter parent) {
		super(CODE);
		init = parent;
	}

	public void process() {
		String style = init.getVariable("row-text-style");
		// Null gives "bold". An existing "italic" becomes "italic bold". A repeated packet adds
		// bold again.
		style = (style == null) ? "bold" : style + " bold";
		init.setVariable("row-text-style", style);
	}
}
