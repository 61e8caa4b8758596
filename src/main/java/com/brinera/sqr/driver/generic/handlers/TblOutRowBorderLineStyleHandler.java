/*
 * Maps the four-wide numeric key at offset 4 of packet 0842 to a line-style name and stores it as
 * row-border-line-style.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowBorderLineStyleHandler extends PacketHandler {
	private static final String CODE = "0842";
	private static final int SIZE = 4;
	private static final int ROW_LINE_STYLE_OFFSET = 4;
	/**
	 * The array index is the key: 0 is solid, 3 is dash, 7 is long-dash-dot-dot.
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
	TblOutRowBorderLineStyleHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		final int lineStyleKey = hexInt(ROW_LINE_STYLE_OFFSET, SIZE);
		// A key outside 0 to 7 throws ArrayIndexOutOfBoundsException, and then no value is stored.
		init.setVariable("row-border-line-style", LineStyles[lineStyleKey]);
			
	}
}
