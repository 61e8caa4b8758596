package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes N_PAGE packets.
 */
final class NPagePacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "0103";

  /**
   * Additional handler initialization function.
   */
  private final Initter init;

  /**
   * Constructs an NPagePacketHandler object.
   *
   * @param  initter  handler initialization function
   */
  NPagePacketHandler(final Initter initter) {
    super(CODE);

    init = initter;
  }

  public void process() {
    // Closes the page tag opened by the PSTART handler.
    init.closeTag("page");
  }
}
