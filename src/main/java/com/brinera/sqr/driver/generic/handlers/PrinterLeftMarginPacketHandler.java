package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes PRINTER_LEFT_MARGIN packets.
 */
final class PrinterLeftMarginPacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "0010";

  private static final int LEFT_MARGIN = 4;

  /**
   * Additional handler initialization function.
   */
  private final Initter initter;

  /**
   * Constructs a PrinterLeftMarginPacketHandler object.
   *
   * @param  init  handler initialization function
   */
  PrinterLeftMarginPacketHandler(final Initter init) {
    super(CODE);

    initter = init;
  }

  public void process() {
    // Applies only to the default printer. "printer-type" must already be set, or equals throws.
    if (initter.getVariable("printer-type").equals(initter.getVariable("default-printer-type"))) {
      // The word at offset 4 is stored as text.
      initter.setVariable("left-margin", word(LEFT_MARGIN));
    }
  }
}
