/*
 * Reads the length-prefixed text of packet 085D and stores it unchanged in the wrap-strip variable
 * on the parent Initter.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnWrapStripHandler extends PacketHandler {
	private static final String CODE = "085D";
	private static final int LENGTH_SIZE = 4;
	private static final int LENGTH_OFFSET = 4;
	private static final int ENCODING_OFFSET = LENGTH_OFFSET + LENGTH_SIZE;
	private static final int WRAP_STRIP_OFFSET = ENCODING_OFFSET + 1;
	private final Initter init;
	TblOutColumnWrapStripHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		// The length is four wide at offset 4 and the encoding character sits at offset 8. The
		// text follows from offset 9, so a length of 3 reads three units.
		final int wrapStripLength = hexInt(LENGTH_OFFSET, LENGTH_SIZE);
		final char wrapStripEncoding = charAt(ENCODING_OFFSET);
		final String wrapStrip= string(WRAP_STRIP_OFFSET,
									   wrapStripLength,
									   wrapStripEncoding);
		init.setVariable("wrap-strip", wrapStrip);
	}
}
