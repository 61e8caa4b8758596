/*
 * Packet 0857 carries a length-prefixed formulae text. The length is read four wide at offset 4,
 * the encoding is the character at offset 8, and the text begins at offset 9. The text is stored
 * unchanged as "column-formulae".
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnFormulaeHandler extends PacketHandler {
  private static final String CODE = "0857";
  private static final int LENGTH_SIZE = 4;  
  private static final int LENGTH_OFFSET = 4; 
  private static final int ENCODING_OFFSET = 8; 
  private static final int FORMULAE_OFFSET = 9; 
  
  private final Initter init;

  TblOutColumnFormulaeHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String formulae = string(FORMULAE_OFFSET, hexInt(LENGTH_OFFSET, LENGTH_SIZE), charAt(ENCODING_OFFSET));
    init.setVariable("column-formulae", formulae);
  }

}
