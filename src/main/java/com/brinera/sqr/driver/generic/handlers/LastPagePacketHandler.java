package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes LAST_PAGE packets.
 */
final class LastPagePacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "0003";

  /**
   * Page count location.
   */
  private static final int LAST_PAGE = 4;

  /**
   * Page count has this many bytes.
   */
  private static final int LENGTH = 8;

  /**
   * Additional handler initialization function.
   */
  private final Initter initter;

  /**
   * Constructs a LastPagePacketHandler object.
   *
   * @param  init      handler initialization function
   */
  LastPagePacketHandler(final Initter init) {
    super(CODE);

    initter = init;
  }

  public void process() {
    // The 8-byte hex count at offset 4 is stored as decimal text, as REPORT_INFO does. The L_PAGE
    // handler writes it out.
    initter.setVariable("last-page", hexInt(LAST_PAGE, LENGTH) + "");
  }
}
