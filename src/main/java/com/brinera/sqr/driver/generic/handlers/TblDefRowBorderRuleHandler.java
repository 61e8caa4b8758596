/*
 * Stores the value at offset 4, width 4, as row-border-rule in decimal text on the shared Initter.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefRowBorderRuleHandler extends PacketHandler {
	private static final String CODE = "0803";
	private static final int SIZE = 4;
	private static final int RULE_OFFSET = 4;
	
	private final Initter init;
	
	TblDefRowBorderRuleHandler(Initter initter) {
		super(CODE);
		init = initter;
	}
	
	public void process() {
		init.setVariable("row-border-rule", "" + hexInt(RULE_OFFSET, SIZE));
	}

}
