/*
 * Maps a line-style key read at offset 4, width 4, to a style name and stores it as
 * column-line-style.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnLineStyleHandler extends PacketHandler {
	private static final String CODE = "0815";
	private static final int SIZE = 4;
	private static final int LINE_STYLE_OFFSET = 4;
	
	/**
	 * Indexed by the key directly: 0 is solid, 3 is dash, 7 is long-dash-dot-dot; a key outside 0
	 * to 7 throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] LineStyles = {
		"solid", "round-dot", "square-dot", "dash", "dash-dot", 
		"long-dash", "long-dash-dot", "long-dash-dot-dot"
	};
	
	private final Initter init;
	
	TblDefColumnLineStyleHandler(Initter initter) {
		super(CODE);
		init = initter;
	}

	public void process() {
		int lineStyleKey = hexInt(LINE_STYLE_OFFSET, SIZE);
		init.setVariable("column-line-style", LineStyles[lineStyleKey]);
	}

}
