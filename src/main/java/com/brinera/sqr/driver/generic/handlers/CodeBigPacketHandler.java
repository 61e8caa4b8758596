package com.brinera.sqr.driver.generic.handlers;

/**
 * This class takes care of the code packet.
 *
 */
/* package */ final class CodeBigPacketHandler extends CodePacketBaseHandler {
  /**
   * Constructs a new CodeBigPacketHandler
   */
  /* package */ CodeBigPacketHandler(Initter initter) {
    super(CODE, initter);
  } // CodeBigPacketHandler()

  /**
   * Processes the next packet from the input stream.
   */
  @Override
  public void process() {
    // Type is 2 wide at offset 4. The length field is 8 wide at 6, so the encoding char sits at 14
    // and the text starts at 15.
    super.process(hexInt(TYPE, 2), string(BEGIN, hexInt(LENGTH, SIZE),
        charAt(ENCODING)));
  } // process

  private static final String CODE = "0106";
  private static final int TYPE = 4;
  private static final int LENGTH = 6;
  private static final int SIZE = 8;
  private static final int ENCODING = 14;
  private static final int BEGIN = 15;
} // class CodeBigPacketHandler
