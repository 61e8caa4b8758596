/*
 * Reads an integer eight wide at offset 4 of packet 084E and turns it into decimal text. It passes
 * that code through Initter.translateFont and stores the translated result as "column-font".
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * 
 * <p>Title: TblOutColumnFontHandler.java</p>
 * <p>Description: Specify text font for current column output</p>
 *
 */
final class TblOutColumnFontHandler extends PacketHandler {
  private static final String CODE = "084E";
  private static final int SIZE = 8;  
  private static final int FONT_OFFSET = 4;
  
  private final Initter init;

  TblOutColumnFontHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String fontCode = ""+ hexInt(FONT_OFFSET, SIZE);
    
    init.setVariable("column-font", init.translateFont(fontCode));
  }
}
