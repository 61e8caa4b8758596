/*
 * For packet 083F, reads the four-wide number at offset 4 with hexInt and stores it as decimal
 * text in the row-border-rule variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowBorderRuleHandler extends PacketHandler {
	private static final String CODE = "083F";
	private static final int SIZE = 4;
	private static final int RULE_OFFSET = 4;
	private final Initter init;
	TblOutRowBorderRuleHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		init.setVariable("row-border-rule", ""+hexInt(RULE_OFFSET, SIZE));
	}
}
