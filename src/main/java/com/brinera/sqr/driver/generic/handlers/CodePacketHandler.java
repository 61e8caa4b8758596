package com.brinera.sqr.driver.generic.handlers;

/**
 * This class takes care of the code packet.
 *
 */
/* package */ final class CodePacketHandler extends CodePacketBaseHandler {
  /**
   * Constructs a new CodePacketHandler
   */
  /* package */ CodePacketHandler(Initter initter) {
    super(CODE, initter);
  } // CodePacketHandler()

  /**
   * Processes the next packet from the input stream.
   */
  @Override
  public void process() {
    // The length field is only 4 wide at offset 6, so the encoding char is at 10 and the text at
    // 11, unlike the big variant's 14 and 15.
    super.process(hexInt(TYPE, 2), string(TEXT,  hexInt(LENGTH, SIZE),
                  charAt(ENCODING)));
  } // process

  private static final String CODE = "0105";
  private static final int TYPE = 4;
  private static final int SIZE = 4;
  private static final int LENGTH = 6;
  private static final int ENCODING = 10;
  private static final int TEXT = 11;
} // class CodePacketHandler
