/*
 * Packet 084F carries the point size as length-prefixed text, not a number. The length is four
 * wide at offset 4, the encoding is at offset 8, and the text starts at offset 9. The text is
 * stored as read in "column-point-size".
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnPointSizeHandler extends PacketHandler {
  private static final String CODE = "084F";
  private static final int LENGTH_SIZE = 4;  
  private static final int LENGTH_OFFSET = 4; 
  private static final int ENCODING_OFFSET = 8; 
  private static final int POINTSIZE_OFFSET = 9; 
  
  private final Initter init;

  TblOutColumnPointSizeHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String pointSize = string(POINTSIZE_OFFSET, hexInt(LENGTH_OFFSET, LENGTH_SIZE), charAt(ENCODING_OFFSET));

    init.setVariable("column-point-size", pointSize);
  }

}
