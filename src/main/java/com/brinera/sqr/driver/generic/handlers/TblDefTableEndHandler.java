/*
 * Ends a table definition on packet 0801. It closes "column-defs" and emits a "table-attrib" block
 * holding a "table-border" tag. It then emits a "row-attrib" block holding "row-line" and
 * "row-border" tags. Last, it closes the "table-def" tag that the 0800 start packet opened.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * 
 * <p>Title: TblDefTableEndHandler.java</p>
 * <p>Description: Close HTML table tag(s)</p>
 *
 */
final class TblDefTableEndHandler extends PacketHandler {
  private static final String CODE = "0801";
  
  private final Initter init;

  TblDefTableEndHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    init.closeTag("column-defs");

    init.openTag("table-attrib", null);
    init.openTag("table-border", null);
    init.closeTag("table-attrib");  
    
    init.openTag("row-attrib", null);
    init.openTag("row-line", null);
    init.openTag("row-border", null);
    init.closeTag("row-attrib");
    
    init.closeTag("table-def");
  }

}
