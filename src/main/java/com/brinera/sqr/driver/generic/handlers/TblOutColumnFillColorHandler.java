/*
 * Turns the eight-character color at offset 4 of packet 0852 into "column-fill-color". It keeps
 * the trailing six characters when the leading pair is "00" and uses "none" otherwise.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnFillColorHandler extends PacketHandler {
  private static final String CODE = "0852";
  private static final int FILL_RGB_OFFSET = 4;
  private static final int COLOR_SIZE = 8;
  
  private final Initter init;

  TblOutColumnFillColorHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String color = string(FILL_RGB_OFFSET, COLOR_SIZE, 'A');  
    String background;
    // For example "00FFFFFF" gives "FFFFFF"; "10FFFFFF" gives "none".
    if (color.substring(0, 2).equals("00")) background = color.substring(2);
    else background = "none";
    
    init.setVariable("column-fill-color", background);
  }

}
