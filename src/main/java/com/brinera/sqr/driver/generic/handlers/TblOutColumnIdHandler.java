/*
 * Stores the integer read eight wide at offset 4 of packet 084B as the "column-id" variable, in
 * decimal text.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnIdHandler extends PacketHandler {
  private static final String CODE = "084B";
  private static final int SIZE = 8;  
  private static final int ID_OFFSET = 4;
  
  private final Initter init;

  TblOutColumnIdHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    init.setVariable("column-id",""+ hexInt(ID_OFFSET, SIZE));
  }

}
