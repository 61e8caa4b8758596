/*
 * Reads the length-prefixed text of packet 085C and stores it unchanged in the wrap-on variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnWrapOnHandler extends PacketHandler {
	private static final String CODE = "085C";
	private static final int LENGTH_SIZE = 4;
	private static final int LENGTH_OFFSET = 4;
	private static final int ENCODING_OFFSET = LENGTH_OFFSET + LENGTH_SIZE;
	private static final int WRAP_ON_OFFSET = ENCODING_OFFSET + 1;
	private final Initter init;
	TblOutColumnWrapOnHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		// The length is four wide at offset 4 and the encoding character is at offset 8. The text
		// starts at offset 9 and runs for that many units.
		final int wrapOnLength = hexInt(LENGTH_OFFSET, LENGTH_SIZE);
		final char wrapOnEncoding = charAt(ENCODING_OFFSET);
		final String wrapOn= string(WRAP_ON_OFFSET,
									   wrapOnLength,
									   wrapOnEncoding);
		
		init.setVariable("wrap-on",wrapOn);
	}
}
