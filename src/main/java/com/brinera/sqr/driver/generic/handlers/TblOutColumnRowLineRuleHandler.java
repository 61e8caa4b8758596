/*
 * Stores the integer read four wide at offset 4 of packet 0865 as "row-line-rule", in decimal
 * text, replacing any earlier value.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnRowLineRuleHandler extends PacketHandler {
  private static final String CODE = "0865";
  private static final int SIZE = 4;
  private static final int LINE_RULE_OFFSET = 4;
  
  private final Initter init;

  TblOutColumnRowLineRuleHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    init.setVariable("row-line-rule",""+ hexInt(LINE_RULE_OFFSET, SIZE));
  }

}
