/*
 * Sets "column-foreground" from the eight-character color read at offset 4 of packet 0850. The
 * last six characters are kept when the first two are "00"; otherwise the value is "none".
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnFGHandler extends PacketHandler {
  private static final String CODE = "0850";
  private static final int RGB_OFFSET = 4;
  private static final int COLOR_SIZE = 8;
  
  private final Initter init;

  TblOutColumnFGHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String color = string(RGB_OFFSET, COLOR_SIZE, 'A');  
    String foreground;

    // For example "00000000" gives "000000" and "01000000" gives "none".
    if (color.substring(0, 2).equals("00")) foreground = color.substring(2);
    else foreground = "none";
    
    init.setVariable("column-foreground", foreground);
  }

}
