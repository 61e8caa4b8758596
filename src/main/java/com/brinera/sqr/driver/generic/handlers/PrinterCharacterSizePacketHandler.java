package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes PRINTER_CHARACTER_SIZE packets.
 */
final class PrinterCharacterSizePacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "0012";

  private static final int CHARACTER_SIZE = 4;

  /**
   * Constructs a PrinterCharacterSizePacketHandler object.
   *
   * @param  init  handler initialization function
   */
  PrinterCharacterSizePacketHandler(final Initter init) {
    super(CODE);

    initter = init;
  }

  /**
   * Additional handler initialization function.
   */
  private final Initter initter;

  public void process() {
    // Applies only to the default printer. "printer-type" must already be set, or equals throws.
    if (initter.getVariable("printer-type").equals(initter.getVariable("default-printer-type"))) {
      // The word at offset 4 is stored as text.
      initter.setVariable("character-size", word(CHARACTER_SIZE));
    }
  }
}
