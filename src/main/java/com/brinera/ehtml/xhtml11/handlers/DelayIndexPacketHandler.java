package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Delay;
import com.brinera.ehtml.util.DebugFile;

/**
 * Delay index packet handler for XHTML.
 *
 */
final class DelayIndexPacketHandler extends PacketHandler {
  //Packet code this packet handler handles
  private static final String CODE = "0350";
  //Packet format constants
  private static final int INDEX = 4;
  /**
   * The delay index is read at offset 4, 8 wide.
   */
  private static final int INDEX_SIZE = 8;
  //The delay object to update
  private Delay delay = null;

  /**
   * Constructs a new <code>DelayIndexPacketHandler</code> instance.
   *
   * @param initter an <code>Initter</code> instance.
   */
  DelayIndexPacketHandler(Initter initter) {
    super(CODE);
    delay = (Delay) initter.getReport().getObjectBuffer("delay").getValue();
    // A missing delay table is only logged, and construction continues.
    if(delay == null) {
      DebugFile.message(this, "dealy table is null");
    }//End if
  }//End constructor

  /**
   * Sets in the delay table object which index to use.
   */
  public void process() {
    delay.setIndex(hexInt(INDEX, INDEX_SIZE));
  }//End method

}//End DelayIndexPacketHandler class
