/*
 * For packet 0856, adds the word underline to the column-text-style variable and keeps any styles
 * already there.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnUnderlineHandler extends PacketHandler {
	private static final String CODE = "0856";
	private final Initter init;
	TblOutColumnUnderlineHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		String style = init.getVariable("column-text-style");
		// A null value means no style is set yet, giving underline. An existing "bold" becomes
		// "bold underline".
		style = (style == null) ? "underline" : style+" underline";
		init.setVariable("column-text-style", style);
	}
}
