/*
 * Sets has-header to yes when the two-wide flag at offset 4 of packet 082A is above zero.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowHeaderHandler extends PacketHandler {
	private static final String CODE = "082A";
	private static final int SIZE = 2;
	private static final int HEADER_OFFSET = 4;
	private final Initter init;

	TblOutRowHeaderHandler(final Initter parent) {
		super(CODE);
		init = parent;
	}

	public void process() {
		final int hasHeader = hexInt(HEADER_OFFSET, SIZE);

		// Zero leaves has-header untouched and does not reset an earlier yes.
		if (hasHeader > 0) {
			init.setVariable("has-header", "yes");
		}
	}
}
