/*
 * Opens the "column-print" tag on packet 0849; packet 0874 closes it.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnPrintStartHandler extends PacketHandler {
  private static final String CODE = "0849";

  private final Initter init;

  TblOutColumnPrintStartHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    init.openTag("column-print");
  }

}
