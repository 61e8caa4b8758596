package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * All this packet does is set the default printer type.
 *
 */
/* package */ final class DefaultPrinterTypePacketHandler extends PacketHandler {
  private final Initter init;
  /**
   * Construct a DefaultPrinterTypePacketHandler
   *
   */
  /* package */ DefaultPrinterTypePacketHandler(Initter initter) {
    super(CODE);
    init=initter;
  } // DefaultPrinterTypePacketHandler()

  /**
   * Processes this packet.
   */
  @Override
  public void process() {
    // Stores the two characters at offset 4, read with the 'A' encoding, as default-printer-type
    // without parsing them as a number.
    init.setVariable("default-printer-type", string(DEFAULT_TYPE, 2, 'A'));
  } // process()

  /**
   * The packet identifier.
   */
  private static final String CODE = "0004";
  private static final int DEFAULT_TYPE = 4;
} // class DefaultPrinterTypePacketHandler
