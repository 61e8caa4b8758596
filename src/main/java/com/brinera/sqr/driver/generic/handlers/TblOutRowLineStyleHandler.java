/*
 * Maps the four-wide key at offset 4 of packet 0846 to a line-style name and stores it as
 * row-line-style.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowLineStyleHandler extends PacketHandler {
	private static final String CODE = "0846";
	private static final int SIZE = 4;
	private static final int ROW_LINE_STYLE_OFFSET = 4;
	/**
	 * The array index is the key: 0 is solid, 2 is square-dot, 5 is long-dash.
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
	TblOutRowLineStyleHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		final int lineStyleKey = hexInt(ROW_LINE_STYLE_OFFSET, SIZE);
		// A key outside 0 to 7 throws ArrayIndexOutOfBoundsException, and then row-line-style is
		// not set.
		init.setVariable("row-line-style",LineStyles[lineStyleKey]);
	}
}
