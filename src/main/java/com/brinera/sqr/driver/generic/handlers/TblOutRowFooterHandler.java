/*
 * Sets has-footer to yes when the two-wide flag at offset 4 of packet 082B is above zero.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowFooterHandler extends PacketHandler {
	private static final String CODE = "082B";
	private static final int SIZE = 2;
	private static final int FOOTER_OFFSET = 4;
	private final Initter init;

	TblOutRowFooterHandler(final Initter parent) {
		super(CODE);
		init = parent;
	}

	public void process() {
		final int hasFooter = hexInt(FOOTER_OFFSET, SIZE);

		// Zero or less leaves the variable as it was, so an earlier yes stays in place.
		if (hasFooter > 0) {
			init.setVariable("has-footer", "yes");
		}
	}
}
