package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes PAPER_SIZE packets.
 */
final class PaperSizePacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "0024";

  private static final int SIZE = 8;

  /**
   * Width is 8 bytes at offset 4.
   */
  private static final int PAPER_WIDTH = SIZE / 2;

  /**
   * Height is 8 bytes at offset 12, right after the width.
   */
  private static final int PAPER_HEIGHT = 3 * PAPER_WIDTH;

  /**
   * Additional handler initialization function.
   */
  private final Initter init;

  /**
   * Constructs a PaperSizePacketHandler object.
   *
   * @param  initter  handler initialization function
   */
  PaperSizePacketHandler(final Initter initter) {
    super(CODE);

    init = initter;
  }

  public void process() {
    init.setVariable("paper-height", hexInt(PAPER_HEIGHT, SIZE) + "");
    init.setVariable("paper-width", hexInt(PAPER_WIDTH, SIZE) + "");
  }
}
