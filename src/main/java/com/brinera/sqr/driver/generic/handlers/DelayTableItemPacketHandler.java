package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

/**
 * This class handles the items in the delay table packet. This packet gives the data that is being set in the
 * delay group that this packet is a child of.
 *
 */
/* package */ final class DelayTableItemPacketHandler extends PacketHandler {

  /**
   * Constructs a new DelayTableItemPacketHandler
   *
   */
  /* package */ DelayTableItemPacketHandler() {
    super(CODE);
  } // DelayTableItemPacketHandler()

  /**
   * This shouldn't get called, because it is read as part of the DelayTablePacket.
   *
   */
  @Override
  public void process() {

    // Items with this code are consumed inline by DelayTablePacketHandler. Reaching this method
    // means an item arrived outside a table, so it is only logged.
    DebugFile.message(this, "This should never get called directly");
  } // process()

  /**
   * The packet code.
   */
  private static final String CODE= "0352";

} // class DelayTableItemPacketHandler
