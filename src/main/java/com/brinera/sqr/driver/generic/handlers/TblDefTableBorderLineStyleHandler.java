/*
 * Turns a key at offset 4, width 4, into a line-style name stored as table-border-line-style.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefTableBorderLineStyleHandler extends PacketHandler {
	private static final String CODE = "0810";
	private static final int SIZE = 4;
	private static final int LINE_STYLE_OFFSET = 4;
	
	/**
	 * Index 2 is square-dot and 6 is long-dash-dot; a key outside 0 to 7 throws
	 * ArrayIndexOutOfBoundsException, and nothing is stored.
	 */
	private static final String[] LineStyles = {
		"solid", "round-dot", "square-dot", "dash", "dash-dot", 
		"long-dash", "long-dash-dot", "long-dash-dot-dot"
	};		
	
	private final Initter init;
	
	TblDefTableBorderLineStyleHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {	
		int lineStyleKey = hexInt(LINE_STYLE_OFFSET, SIZE);				
		init.setVariable("table-border-line-style", LineStyles[lineStyleKey]);
	}

}
