/*
 * Reads a length-prefixed text field from packet 085A and stores it, unchanged, as the
 * column-url-target variable on the parent Initter.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnURLTargetHandler extends PacketHandler {
	private static final String CODE = "085A";
	private static final int LENGTH_SIZE = 4;
	private static final int LENGTH_OFFSET = 4;
	private static final int ENCODING_OFFSET = LENGTH_OFFSET + LENGTH_SIZE;
	private static final int URL_TARGET_OFFSET = ENCODING_OFFSET + 1;
	private final Initter init;
	TblOutColumnURLTargetHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		// Layout: a four-wide length at offset 4, one encoding character at offset 8, then the
		// text from offset 9. A length of 5 takes five units starting at offset 9.
		final int urlTargetLength = hexInt(LENGTH_OFFSET, LENGTH_SIZE);
		final char urlTargetEncoding = charAt(ENCODING_OFFSET);
		final String urlTarget= string(URL_TARGET_OFFSET,
									   urlTargetLength,
									   urlTargetEncoding);
		init.setVariable("column-url-target", urlTarget);
	}
}
