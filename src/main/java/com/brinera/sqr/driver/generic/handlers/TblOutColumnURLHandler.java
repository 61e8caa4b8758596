/*
 * Packet 0859 carries a length-prefixed URL. The length is read four wide at offset 4, the
 * encoding is the character at offset 8, and the URL text starts at offset 9. It is stored
 * unchanged as "column-url".
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnURLHandler extends PacketHandler {
  private static final String CODE = "0859";
  private static final int LENGTH_SIZE = 4;  
  private static final int LENGTH_OFFSET = 4; 
  private static final int ENCODING_OFFSET = 8; 
  private static final int URL_OFFSET = 9; 
  
  private final Initter init;

  TblOutColumnURLHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String url = string(URL_OFFSET, hexInt(LENGTH_OFFSET, LENGTH_SIZE), charAt(ENCODING_OFFSET));

    init.setVariable("column-url", url);
  }

}
