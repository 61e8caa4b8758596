package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * 
 * <p>Title: TblDefTableStartHandler.java</p>
 * <p>Description: Open HTML table tag(s)</p>
 *
 */
final class TblDefTableStartHandler extends PacketHandler {
  private static final String CODE = "0800";
  private static final int SIZE = 4;  // size of the table name length field
  private static final int LENGTH = 4;
  private static final int ENCODING = 8;
  private static final int TEXT = 9;  // table name
  
  private final Initter init;

  TblDefTableStartHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    // The name starts at 9, right after the one-character encoding at 8. Its length comes from the
    // 4-wide field at 4.
    init.setVariable("table-name", string(TEXT, hexInt(LENGTH, SIZE), charAt(ENCODING)));
    init.openTag("table-def", null);
  }

}
