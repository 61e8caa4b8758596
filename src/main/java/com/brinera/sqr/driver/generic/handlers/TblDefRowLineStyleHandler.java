/*
 * Maps a key at offset 4, width 4, to a line-style name and stores it as row-line-style.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefRowLineStyleHandler extends PacketHandler {
	private static final String CODE = "080A";
	private static final int SIZE = 4;
	private static final int ROW_LINE_STYLE_OFFSET = 4;
	
	/**
	 * Key 0 is solid and 5 is long-dash; any key outside 0 to 7 throws
	 * ArrayIndexOutOfBoundsException before the variable is set.
	 */
	private static final String[] LineStyles = {
		"solid", "round-dot", "square-dot", "dash", "dash-dot", 
		"long-dash", "long-dash-dot", "long-dash-dot-dot"
	};
	
	private final Initter init;
	
	TblDefRowLineStyleHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {		
		int lineStyleKey = hexInt(ROW_LINE_STYLE_OFFSET, SIZE);
		init.setVariable("row-line-style", LineStyles[lineStyleKey]);		
	}

}
