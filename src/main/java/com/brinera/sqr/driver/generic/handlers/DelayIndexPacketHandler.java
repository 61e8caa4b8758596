package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Delay;

/**
 * This class handles the delay index packet. It passes the index from the packet
 * to the setIndex() method of the Delay object.
 *
 */
/* package */ final class DelayIndexPacketHandler extends PacketHandler {
  private final Delay delay;

  /**
   * Constructs a new DelayIndexPacketHandler
   *
   */
  /* package */ DelayIndexPacketHandler(Initter initter) {
    super(CODE);
    // The Delay is fetched once, when the handler is built. The report's delay buffer must hold a
    // Delay by then, because the cast happens here. The index is 8 wide at offset 4.
    delay = (Delay)initter.getReport().getObjectBuffer("delay").getValue();
  } // DelayIndexPacketHandler()

  /**
   * Processes the next packet from the input stream.
   */
  @Override
  public void process() {
    delay.setIndex(hexInt(INDEX, SIZE));
  } // process()

  /**
   * The packet code.
   */
  private static final String CODE = "0350";
  private static final int INDEX = 4;
  private static final int SIZE = 8;
} // class DelayIndexPacketHandler
