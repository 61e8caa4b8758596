/*
 * Stores the value read at offset 4 with width 4 as column-line-rule, in decimal text.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefColumnLineRuleHandler extends PacketHandler {
	private static final String CODE = "0812";
	private static final int SIZE = 4;
	private static final int LINE_RULE_OFFSET = 4;
	
	private final Initter init;
	
	TblDefColumnLineRuleHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		// The width here is 4, half the 8 used for the column count and width fields.
		init.setVariable("column-line-rule", "" + hexInt(LINE_RULE_OFFSET, SIZE));
	}

}
