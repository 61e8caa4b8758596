package com.brinera.sqr.driver.generic.handlers;

/**
 * This class takes care of the direct packet.
 *
 */
/* package */ final class DirectPacketHandler extends DirectPacketBaseHandler {
  /**
   * Constructs a new DirectPacketHandler
   */
  /* package */ DirectPacketHandler(Initter initter) {
    super(CODE, initter);
  } // DirectPacketHandler()

  /**
   * Processes the next packet from the input stream.
   */
  @Override
  public void process() {
    // The length field is 4 wide at offset 6, so the encoding char is at 10 and the text at 11,
    // four places earlier than in the big variant.
    super.process(hexInt(TYPE, 2), string(TEXT,  hexInt(LENGTH, SIZE),
                  charAt(ENCODING)));
  } // process

  private static final String CODE = "010B";
  private static final int SIZE = 4;
  private static final int TYPE = 4;
  private static final int LENGTH = 6;
  private static final int ENCODING = 10;
  private static final int TEXT = 11;

} // class DirectPacketHandler
