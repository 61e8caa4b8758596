package com.brinera.sqr.driver.generic.handlers;

/**
 * This class takes care of the direct packet.
 *
 */
/* package */ final class DirectBigPacketHandler extends DirectPacketBaseHandler {
  /**
   * Constructs a new DirectBigPacketHandler
   */
  /* package */ DirectBigPacketHandler(Initter initter) {
    super(CODE,initter);
  } // DirectBigPacketHandler()

  /**
   * Processes the next packet from the input stream.
   */
  @Override
  public void process() {
    // Same layout as the big code packet: an 8-wide length at offset 6, the encoding char at 14,
    // and the text from 15.
    super.process(hexInt(TYPE, 2), string(TEXT,  hexInt(LENGTH, SIZE),
                  charAt(ENCODING)));
  } // process

  private static final String CODE = "010C";
  private static final int TYPE = 4;
  private static final int LENGTH = 6;
  private static final int SIZE = 8;
  private static final int ENCODING = 14;
  private static final int TEXT = 15;

} // class DirectBigPacketHandler
