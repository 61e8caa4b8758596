/*
 * Appends "bold" to the space-separated "column-text-style" variable, so style packets add to each
 * other rather than replace one another.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnBoldHandler extends PacketHandler {
  private static final String CODE = "0853";

  private final Initter init;

  TblOutColumnBoldHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String style = init.getVariable("column-text-style");
    // With no style yet the result is "bold". "italic" becomes "italic bold", and a repeated
    // packet appends "bold" again.
    style = style == null ? "bold" : (style + " bold");
    init.setVariable("column-text-style", style);
  }

}
