/*
 * Stores the value read at offset 4 with width 4 as row-line-rule, in decimal text.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefRowLineRuleHandler extends PacketHandler {
	private static final String CODE = "0807";
	private static final int SIZE = 4;
	private static final int ROW_LINE_RULE_OFFSET = 4;
	
	private final Initter init;
	
	TblDefRowLineRuleHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		init.setVariable("row-line-rule", "" + hexInt(ROW_LINE_RULE_OFFSET, SIZE));
	}

}
