/*
 * Packet 085F carries a length-prefixed edit mask. The length is read four wide at offset 4, the
 * encoding is the character at offset 8, and the mask text begins at offset 9. The mask is stored
 * as "column-edit-mask".
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnEditMaskHandler extends PacketHandler {
  private static final String CODE = "085F";
  private static final int LENGTH_SIZE = 4;  
  private static final int LENGTH_OFFSET = 4; 
  private static final int ENCODING_OFFSET = 8; 
  private static final int MASK_OFFSET = 9; 
  
  private final Initter init;

  TblOutColumnEditMaskHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String editMask = string(MASK_OFFSET, hexInt(LENGTH_OFFSET, LENGTH_SIZE), charAt(ENCODING_OFFSET));

    init.setVariable("column-edit-mask", editMask);
  }

}
