/*
 * For packet 0828, records the eight-wide count at offset 4 as decimal text in row-count, then
 * opens the output-table tag.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowCountHandler extends PacketHandler {
	private static final String CODE = "0828";
	private static final int SIZE = 8;
	private static final int COUNT_OFFSET = 4;
	private final Initter init;
	TblOutRowCountHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		init.setVariable("row-count", ""+hexInt(COUNT_OFFSET, SIZE));
		// This call comes after row-count is set, so the variable already holds this packet's
		// count when the tag opens.
		init.openTag("output-table",null);
	}
}
