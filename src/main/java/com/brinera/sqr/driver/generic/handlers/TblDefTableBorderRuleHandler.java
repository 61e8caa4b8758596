/*
 * Reads an integer four wide at offset 4 of packet 080D and stores its decimal text as the
 * "table-border-rule" variable on the shared Initter, replacing any earlier value.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefTableBorderRuleHandler extends PacketHandler {
  private static final String CODE = "080D";
  private static final int SIZE = 4;
  private static final int RULE_OFFSET = 4;
  
  private final Initter init;

  TblDefTableBorderRuleHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    init.setVariable("table-border-rule", ""+ hexInt(RULE_OFFSET, SIZE));
  }

}
