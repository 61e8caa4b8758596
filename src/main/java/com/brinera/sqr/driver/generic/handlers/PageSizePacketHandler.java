package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes PAGE_SIZE packets.
 */
final class PageSizePacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "000B";

  // Field offsets and lengths are multiples of four...

  private static final int SIZE = 4;

  private static final int PAGE_WIDTH = SIZE;

  private static final int PAGE_HEIGHT = 2 * SIZE;

  /**
   * Additional handler initialization function.
   */
  private final Initter init;

  /**
   * Constructs a PageSizePacketHandler object.
   *
   * @param  initter  handler initialization function
   */
  PageSizePacketHandler(final Initter initter) {
    super(CODE);

    init = initter;
  }

  public void process() {
    // Both fields are 4 bytes: width at offset 4, height at offset 8.
    init.setVariable("page-height", hexInt(PAGE_HEIGHT, SIZE) + "");
    init.setVariable("page-width", hexInt(PAGE_WIDTH, SIZE) + "");
  }
}
