/*
 * Marks the current column's text as centered by appending center to the column-text-style
 * variable shared through the Initter.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnCenterHandler extends PacketHandler {
	private static final String CODE = "081F";
	
	private final Initter init;
	
	TblDefColumnCenterHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {
		String style = init.getVariable("column-text-style");
		
		// With no earlier style the value is just center; after italic it becomes italic center,
		// and a repeated packet adds center again.
		style = (style == null) ? "center" : style + " center";
		init.setVariable("column-text-style", style);
	}

}
