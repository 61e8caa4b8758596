package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

/**
 * Error handler for Delay table item packet.
 *
 */
final class DelayTableItemPacketHandler extends PacketHandler {
  //Code this packet handler handles
  private static final String CODE = "0352";

  /**
   * Constructs a new <code>DelayTableItemPacketHandler</code> instance.
   *
   */
  DelayTableItemPacketHandler() {super(CODE);}

  /**
   * This handler should never be called directly.  Displays mesage in debug file.
   */
  public void process() {
    // DelayTablePacketHandler consumes 0352 items itself while reading a table. Reaching this
    // handler is only logged.
    DebugFile.message(this, "This should never get called directly");
  }//End process

}//End DelayTableItemPacketHandler class
