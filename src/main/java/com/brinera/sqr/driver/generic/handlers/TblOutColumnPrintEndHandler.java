/*
 * Closes the "column-print" tag on packet 0874, pairing with packet 0849, which opens it.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnPrintEndHandler extends PacketHandler {
  private static final String CODE = "0874";

  private final Initter init;

  TblOutColumnPrintEndHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    init.closeTag("column-print");
  }

}
