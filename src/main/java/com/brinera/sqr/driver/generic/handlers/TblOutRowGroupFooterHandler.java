/*
 * Sets has-group-footer to yes when the two-wide flag at offset 4 of packet 082D is above zero.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowGroupFooterHandler extends PacketHandler {
	private static final String CODE = "082D";
	private static final int SIZE = 2;
	private static final int FOOTER_OFFSET = 4;
	private final Initter init;
	TblOutRowGroupFooterHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		final int hasFooter = hexInt(FOOTER_OFFSET, SIZE);

		// A zero flag writes nothing, so a yes from an earlier packet is not cleared.
		if (hasFooter > 0){
			init.setVariable("has-group-footer", "yes");
		}
	}
}
