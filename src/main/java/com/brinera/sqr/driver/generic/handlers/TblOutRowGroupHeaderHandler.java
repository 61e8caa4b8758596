/*
 * Sets has-group-header to yes when the two-wide flag at offset 4 of packet 082C is above zero.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowGroupHeaderHandler extends PacketHandler {
	private static final String CODE = "082C";
	private static final int SIZE =2;
	private static final int HEADER_OFFSET = 4;
	private final Initter init;
	TblOutRowGroupHeaderHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		final int hasGroupHeader = hexInt(HEADER_OFFSET, SIZE);

		// A zero flag stores nothing, leaving any previous has-group-header value as it was.
		if (hasGroupHeader > 0){
			init.setVariable("has-group-header", "yes");
		}

	}
}
