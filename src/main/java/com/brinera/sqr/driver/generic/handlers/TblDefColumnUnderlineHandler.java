/*
 * Appends underline to the shared column-text-style variable so it combines with center and italic
 * from the other style handlers.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnUnderlineHandler extends PacketHandler {
	private static final String CODE = "0821";
	
	private final Initter init;
	
	TblDefColumnUnderlineHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {
		String style = init.getVariable("column-text-style");
		
		// No earlier style gives underline alone; an existing center becomes center underline.
		style = (style == null) ? "underline" : style + " underline";
		init.setVariable("column-text-style", style);
	}

}
