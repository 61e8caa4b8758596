package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes PRINTER_FONT packets.
 */
final class PrinterFontPacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "0016";

  private static final int SIZE = 4;

  /**
   * The length of the font identifier starts this many bytes after the beginning of the packet.
   */
  private static final int LENGTH = SIZE;

  /**
   * The encoding of the font identifier.
   */
  private static final int ENCODING = 2 * SIZE;

  /**
   * The font identifier starts this many bytes after the beginning of the packet.
   */
  private static final int TEXT = 2 * SIZE + 1;

  /**
   * Additional handler initialization function.
   */
  private final Initter initter;

  /**
   * Constructs a PrinterFontPacketHandler object.
   *
   * @param  init  handler initialization function
   */
  PrinterFontPacketHandler(final Initter init) {
    super(CODE);

    initter = init;
  }

  public void process() {
    // Applies only to the default printer. "printer-type" must already be set, or equals throws.
    if (initter.getVariable("printer-type").equals(initter.getVariable("default-printer-type"))) {
      // Length is 4 bytes at offset 4, the encoding char is at 8 and the font identifier starts at
      // 9.
      String font = string(TEXT, hexInt(LENGTH, SIZE), charAt(ENCODING));

      // Keeps the raw identifier next to its translated font name.
      initter.setVariable("default-font-ID", font);
      initter.setVariable("default-font", initter.translateFont(font));
    }
  }
}
