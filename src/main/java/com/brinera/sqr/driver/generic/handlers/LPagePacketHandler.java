package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes L_PAGE packets.
 */
final class LPagePacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "010D";

  /**
   * Additional handler initialization function.
   */
  private final Initter initter;

  /**
   * Constructs an LPagePacketHandler object.
   *
   * @param  init      handler initialization function
   */
  LPagePacketHandler(final Initter init) {
    super(CODE);

    initter = init;
  }

  public void process() {
    // Relies on an earlier LAST_PAGE packet having set "last-page".
    initter.openTag("output", initter.getVariable("last-page"));
  }
}
