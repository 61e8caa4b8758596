/*
 * For packet 0843, reads the four-wide number at offset 4 with hexInt and stores it as decimal
 * text in row-line-rule.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowLineRuleHandler extends PacketHandler {
	private static final String CODE = "0843";
	private static final int SIZE =4;
	private static final int ROW_LINE_RULE_OFFSET = 4;
	private final Initter init;
	TblOutRowLineRuleHandler ( final Initter parent ){
		super(CODE);
		init = parent;
	}

	public void process() {
		init.setVariable("row-line-rule", ""+ hexInt(ROW_LINE_RULE_OFFSET, SIZE));
	}
}
