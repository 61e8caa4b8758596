package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes POSITION packets.
 */
final class PositionPacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "0100";

  // Field offsets and lengths are multiples of four...

  private static final int SIZE = 4;

  private static final int LINE = SIZE;

  private static final int COLUMN = 2 * SIZE;

  /**
   * Additional handler initialization function.
   */
  private final Initter initter;

  /**
   * Constructs a PositionPacketHandler object.
   *
   * @param  init  handler initialization function
   */
  PositionPacketHandler(final Initter init) {
    super(CODE);

    initter = init;
  }

  public void process() {
    initter.setVariable("line", hexInt(LINE, SIZE) + "");
    initter.setVariable("column", hexInt(COLUMN, SIZE) + "");
    // Zeroing the offsets keeps values from an earlier POSITION_EXTRA packet from carrying over.
    initter.setVariable("lineOffset", "0");
    initter.setVariable("columnOffset", "0");
    initter.setVariable("widthOffset", "0");
  }
}
