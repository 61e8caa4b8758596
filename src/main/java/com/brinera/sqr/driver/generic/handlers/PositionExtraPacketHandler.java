package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes POSITION_EXTRA packets.
 */
final class PositionExtraPacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "011C";

  // Field offsets and lengths are multiples of four...

  private static final int SIZE = 4;

  /**
   * Line and column are 4 bytes at 4 and 8. The offsets are 8 bytes each, at 12 and 20.
   */
  private static final int OFFSET_SIZE = 2 * SIZE;

  private static final int LINE = SIZE;

  private static final int COLUMN = 2 * SIZE;

  private static final int LINE_OFFSET = 3 * SIZE;

  private static final int COLUMN_OFFSET = 5 * SIZE;

  /**
   * Additional handler initialization function.
   */
  private final Initter initter;

  /**
   * Constructs a PositionExtraPacketHandler object.
   *
   * @param  init  handler initialization function
   */
  PositionExtraPacketHandler(final Initter init) {
    super(CODE);

    initter = init;
  }

  public void process() {
    initter.setVariable("line", hexInt(LINE, SIZE) + "");
    initter.setVariable("column", hexInt(COLUMN, SIZE) + "");
    initter.setVariable("lineOffset", hexInt(LINE_OFFSET, OFFSET_SIZE) + "");
    initter.setVariable("columnOffset", hexInt(COLUMN_OFFSET, OFFSET_SIZE) + "");
    // The width offset is always reset; this packet carries no width offset.
    initter.setVariable("widthOffset", "0");
  }
}
