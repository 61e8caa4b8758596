/*
 * Reads a font code, a symbol set word and a font size word from consecutive positions in the
 * packet, then stores the code, its translated font name and the size as variables.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes PTR_CHAR packets.
 */
final class PTRValuesPacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "010F";

  private static final int SIZE = 4;

  private static final int LENGTH = SIZE;

  private static final int FONT = 2 * SIZE + 1;

  private static final int ENCODING = 2 * SIZE;

  private static final int RECORD_LENGTH = FONT + 1;

  /**
   * Additional handler initialization function.
   */
  private final Initter init;

  /**
   * Constructs a PTRValuesPacketHandler object.
   *
   * @param  initter  handler initialization function
   */
  PTRValuesPacketHandler(final Initter initter) {
    super(CODE);

    init = initter;
  }

  public void process() {
    int substituteW = 0;
    double fontSize = 0;
    int nameStart = 0;

    // The code starts at 9, so 10 plus its length skips one separator byte: code "AB" fills 9 and
    // 10, and the symbol set starts at 12; with symbol set "8U", the size starts at 12 + 1 + 2 =
    // 15.
    nameStart = RECORD_LENGTH;

    String fontCode = null;
    String symbolSet = null;

    fontCode = string(FONT, hexInt(LENGTH, SIZE), charAt(ENCODING));
    nameStart += fontCode.length();
    symbolSet = word(nameStart);
    substituteW = nameStart + 1 + symbolSet.length();

    // A size word that is not numeric makes parseDouble throw NumberFormatException.
    fontSize = Double.parseDouble(word(substituteW));
    init.setVariable("font-ID", fontCode);
    init.setVariable("font", init.translateFont(fontCode));
    init.setVariable("font-size", fontSize + "");
  }
}
