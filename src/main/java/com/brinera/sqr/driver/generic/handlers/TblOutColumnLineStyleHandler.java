/*
 * Maps the integer read four wide at offset 4 of packet 0864 to a name in LineStyles and stores it
 * as "column-line-style".
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnLineStyleHandler extends PacketHandler {
  private static final String CODE = "0864";
  private static final int SIZE = 4;
  private static final int LINE_STYLE_OFFSET = 4;
  private static final String LineStyles[] = {
    "solid",
    "round-dot",
    "square-dot",
    "dash",
    "dash-dot",
    "long-dash", 
    "long-dash-dot",
    "long-dash-dot-dot"
  };
  
  private final Initter init;

  TblOutColumnLineStyleHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    int lineStyleKey = hexInt(LINE_STYLE_OFFSET, SIZE);

    // Keys 0 to 7 are valid; for example 3 gives "dash". Any other key makes the array lookup
    // throw ArrayIndexOutOfBoundsException.
    init.setVariable("column-line-style", LineStyles[lineStyleKey]);
  }

}
