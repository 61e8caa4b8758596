/*
 * Sets "column-line-fg" from the eight-character color read at offset 4 of packet 0862. The
 * trailing six characters are kept when the leading two are "00"; otherwise it is "none".
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnLineFGHandler extends PacketHandler {
  private static final String CODE = "0862";
  private static final int FOREGROUND_RGB_OFFSET = 4;
  private static final int COLOR_SIZE = 8;
  
  private final Initter init;

  TblOutColumnLineFGHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String color = string(FOREGROUND_RGB_OFFSET, COLOR_SIZE, 'A');  
    String foreground;
    
    // For example "00800000" gives "800000", while "02800000" gives "none".
    if (color.substring(0, 2).equals("00")) {
      foreground = color.substring(2);
    } else {
      foreground = "none";
    }
    
    init.setVariable("column-line-fg", foreground);
  }

}
