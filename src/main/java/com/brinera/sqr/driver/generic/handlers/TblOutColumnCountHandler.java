/*
 * Packet 084A starts an output row. It opens "output-row" and then the wrap, column-line, row-line
 * and row-border tags. Next it records the column count, read eight wide at offset 4, as decimal
 * text. Only then does it open "output-columns", so the count is already set when that tag opens.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnCountHandler extends PacketHandler {
  private static final String CODE = "084A";
  private static final int SIZE = 8;  
  private static final int COUNT_OFFSET = 4;
  
  private final Initter init;

  TblOutColumnCountHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    init.openTag("output-row");
    init.openTag("wrap", null);
    init.openTag("column-line", null);
    init.openTag("row-line", null);
    init.openTag("row-border", null);
    init.setVariable("column-count", ""+ hexInt(COUNT_OFFSET, SIZE));
    init.openTag("output-columns", null);
  }

}
