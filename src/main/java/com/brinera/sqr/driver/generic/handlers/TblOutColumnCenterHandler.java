/*
 * Appends "center" to the space-separated "column-text-style" variable, so it combines with bold
 * or italic set by earlier packets.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnCenterHandler extends PacketHandler {
  private static final String CODE = "0854";

  private final Initter init;

  TblOutColumnCenterHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String style = init.getVariable("column-text-style");
    // With no style yet the result is "center". "bold" becomes "bold center".
    style = style == null ? "center" : (style + " center");
    init.setVariable("column-text-style", style);
  }

}
