/*
 * Packet 0858 carries length-prefixed text. The length is read four wide at offset 4, the encoding
 * is the single character at offset 8, and the text starts at offset 9. That text becomes the
 * "column-annotation" variable.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnAnnotationHandler extends PacketHandler {
  private static final String CODE = "0858";
  private static final int LENGTH_SIZE = 4;  
  private static final int LENGTH_OFFSET = 4; 
  private static final int ENCODING_OFFSET = 8; 
  private static final int ANNOTATION_OFFSET = 9; 
  
  private final Initter init;

  TblOutColumnAnnotationHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String annotation = string(ANNOTATION_OFFSET, hexInt(LENGTH_OFFSET, LENGTH_SIZE), charAt(ENCODING_OFFSET));
    init.setVariable("column-annotation", annotation);
  }

}
