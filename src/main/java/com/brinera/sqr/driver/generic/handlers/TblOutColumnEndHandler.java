/*
 * On packet 0869 it opens the wrap, column-line and row-line tags, then closes "output-column" to
 * end the current column's output.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnEndHandler extends PacketHandler {
  private static final String CODE = "0869";

  private final Initter init;

  TblOutColumnEndHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    init.openTag("wrap");
    init.openTag("column-line");
    init.openTag("row-line");
    init.closeTag("output-column");
  }

}
