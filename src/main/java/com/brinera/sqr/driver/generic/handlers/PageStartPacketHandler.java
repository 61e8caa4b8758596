package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes PSTART packets.
 */
final class PageStartPacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "0112";

  private static final int PAGE_NUMBER = 4;

  private static final int SIZE = 8;

  private static final int PAGE_TYPE_OFFSET = 4 + SIZE;

  /**
   * Additional handler initialization function.
   */
  private final Initter init;

  /**
   * Constructs a PageStartPacketHandler object.
   *
   * @param  initter  handler initialization function
   */
  PageStartPacketHandler(final Initter initter) {
    super(CODE);

    init = initter;
  }

  public void process() {
    // Only a 2-byte value of 1 at offset 12 marks a table of contents page; anything else is a
    // report page.
    init.setVariable("page-type", ((1 == hexInt(PAGE_TYPE_OFFSET, 2)) ?
        "table-of-contents" : "report"));
    // The page number is 8 bytes at offset 4.
    init.setVariable("page-number", hexInt(PAGE_NUMBER, SIZE) + "");
    init.setVariable("region", "data");
    // The N_PAGE handler closes this tag.
    init.openTag("page");
  }
}
