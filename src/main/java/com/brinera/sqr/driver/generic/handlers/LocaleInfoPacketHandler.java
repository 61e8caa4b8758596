package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Processes LOCALE_INFO packets.
 */
final class LocaleInfoPacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "0110";

  private static final int FOUR_BYTES = 4;

  private static final int ENCODING = 2 * FOUR_BYTES;

  private static final int MONEY_SIGN = 2 * FOUR_BYTES + 1;

  /**
   * Additional handler initialization function.
   */
  private final Initter init;

  /**
   * Constructs a LocaleInfoPacketHandler object.
   *
   * @param  initter  handler initialization function
   */
  LocaleInfoPacketHandler(final Initter initter) {
    super(CODE);

    init = initter;
  }

  public void process() {
    // Money sign length is 4 bytes at offset 4. Its encoding char is at 8 and its text starts at
    // 9.
    int moneySignLength = hexInt(FOUR_BYTES, FOUR_BYTES);

    // PNUM handlers read this and use "$" when it is missing or empty.
    init.setVariable("money-sign", string(MONEY_SIGN, moneySignLength, charAt(ENCODING)));
  }
}
