/*
 * For packet 083B, reads the four-wide number at offset 4 with hexInt and stores it as decimal
 * text in the column-line-rule variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowColumnLineRuleHandler extends PacketHandler {
	private static final String CODE = "083B";
	private static final int SIZE =4;
	private static final int LINE_RULE_OFFSET = 4;
	private final Initter init;
	TblOutRowColumnLineRuleHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		init.setVariable("column-line-rule", ""+hexInt(LINE_RULE_OFFSET, SIZE));
	}
}
