/*
 * Maps the four-wide key at offset 4 of packet 083E to a line-style name stored as
 * column-line-style.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowColumnLineStyleHandler extends PacketHandler {
	private static final String CODE = "083E";
	private static final int SIZE = 4;
	private static final int LINE_STYLE_OFFSET = 4;
	/**
	 * Position in the array is the key: 1 is round-dot, 4 is dash-dot.
	 */
	private static final String LineStyles[] = {
		"solid",
		"round-dot",
		"square-dot",
		"dash",
		"dash-dot",
		"long-dash",
		"long-dash-dot",
		"long-dash-dot-dot"
	};
	private final Initter init;
	TblOutRowColumnLineStyleHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		final int lineStyleKey = hexInt(LINE_STYLE_OFFSET, SIZE);
		// A key of 8 or more throws ArrayIndexOutOfBoundsException before anything is stored.
		init.setVariable("column-line-style",LineStyles[lineStyleKey]);
	}
}
