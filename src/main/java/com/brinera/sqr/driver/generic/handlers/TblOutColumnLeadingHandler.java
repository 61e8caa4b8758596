/*
 * Stores the integer read eight wide at offset 4 of packet 0860 as the "column-leading" variable,
 * in decimal text, replacing any earlier value.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnLeadingHandler extends PacketHandler {
  private static final String CODE = "0860";
  private static final int SIZE = 8;
  private static final int LEADING_OFFSET = 4;
  
  private final Initter init;

  TblOutColumnLeadingHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    init.setVariable("column-leading",""+ hexInt(LEADING_OFFSET, SIZE));
  }

}
