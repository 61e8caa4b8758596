/*
 * For packet 0833, appends center to the row-text-style variable and keeps styles already set by
 * the other style packets.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowCenterHandler extends PacketHandler {
	private static final String CODE = "0833";
	private final Initter init;
	TblOutRowCenterHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		String style = init.getVariable("row-text-style");
		// Null gives "center". An existing "bold" becomes "bold center".
		style = (style == null) ? "center" : style+" center";
		init.setVariable("row-text-style", style);
	}
}
