/*
 * For packet 0834, appends italic to the row-text-style variable and keeps any styles set before
 * it.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowItalicHandler extends PacketHandler {
	private static final String CODE = "0834";
	private final Initter init;
	TblOutRowItalicHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		String style = init.getVariable("row-text-style");
		// Null gives "italic". "bold center" becomes "bold center italic".
		style = (style == null) ? "italic" : style+" italic";
		init.setVariable("row-text-style", style);
	}
}
