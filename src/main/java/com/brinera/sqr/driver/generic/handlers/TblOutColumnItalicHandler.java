/*
 * Appends "italic" to the space-separated "column-text-style" variable, so it combines with other
 * style packets.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnItalicHandler extends PacketHandler {
  private static final String CODE = "0855";

  private final Initter init;

  TblOutColumnItalicHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String style = init.getVariable("column-text-style");
    // With no style yet the result is "italic". "bold center" becomes "bold center italic".
    style = style == null ? "italic" : (style + " italic");
    init.setVariable("column-text-style", style);
  }

}
