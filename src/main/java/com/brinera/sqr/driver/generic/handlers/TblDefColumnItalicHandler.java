/*
 * Adds italic to the shared column-text-style variable, combining it with any styles already set
 * for the column.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnItalicHandler extends PacketHandler {
	private static final String CODE = "0820";
	
	private final Initter init;
	
	TblDefColumnItalicHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {
		String style = init.getVariable("column-text-style");
		
		// A null value starts the list; otherwise a space separates the words, so underline
		// followed by italic gives underline italic.
		style = (style == null) ? "italic" : style + " italic";
		init.setVariable("column-text-style", style);
	}

}
