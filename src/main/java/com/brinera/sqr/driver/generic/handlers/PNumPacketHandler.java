/*
 * Turns a PNUM packet into a number output tag, swapping placeholder characters in its text and
 * setting the output-type, width and mode variables first; the money sign comes from the
 * money-sign variable that the LOCALE_INFO handler sets. "$" is used when that variable is missing
 * or empty.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes PNUM packets.
 */
final class PNumPacketHandler extends PacketHandler implements PNumPacketOffset {
  /**
   * The packet code.
   */
  private static final String CODE = "0104";

  /**
   * Additional handler initialization function.
   */
  private final Initter initter;

  /**
   * Constructs a PNumPacketHandler object.
   *
   * @param  init  handler initialization function
   */
  PNumPacketHandler(final Initter init) {
    super(CODE);

    initter = init;
  }

  public void process() {
    int length = 0;
    String text = null;

    // The width field at offset 8 is separate from the text length at offset 12.
    length = hexInt(2 * FOUR_BYTES, FOUR_BYTES);
    text = string(TEXT, hexInt(LENGTH, FOUR_BYTES), charAt(ENCODING));

    String moneySign = initter.getVariable("money-sign");
    
    if (null == moneySign || 1 > moneySign.length()) {
      moneySign = "$";
    }
    
    text = text.replace('`', ' ').replace('|', '*').replace('\'', '(');
    // Only the first character of a multi-character money sign replaces each underscore.
    text = text.replace('_', moneySign.charAt(0));

    if (0 < text.length() || 0 < length) {
      initter.setVariable("output-type", "number");

      if (0 < length) {
        initter.setVariable("width", length + "");
      }

      initter.setModeVariables(hexInt(MODE, FOUR_BYTES));
      initter.openTag("output", text);
    }
  }
}
