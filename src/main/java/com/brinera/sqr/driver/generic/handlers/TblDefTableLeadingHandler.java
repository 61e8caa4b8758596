/*
 * Stores the integer read eight wide at offset 4 of packet 080C in the "table-leading" variable,
 * as decimal text.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblDefTableLeadingHandler extends PacketHandler {
  private static final String CODE = "080C";
  private static final int SIZE = 8;
  private static final int LEADING_OFFSET = 4;
  
  private final Initter init;

  TblDefTableLeadingHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    init.setVariable("table-leading", ""+ hexInt(LEADING_OFFSET, SIZE));
  }

}
