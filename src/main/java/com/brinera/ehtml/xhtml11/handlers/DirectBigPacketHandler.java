package com.brinera.ehtml.xhtml11.handlers;

/**
 * Implements handler for direct big packet.
 *
 */
final class DirectBigPacketHandler extends DirectPacketBaseHandler {
  /**
   * Code 010C. The 8-wide length at 6 puts the encoding at 14 and the text at 15, unlike the
   * 4-wide length in DirectPacketHandler.
   */
  private static final String CODE = "010C";
  private static final int PTR_TYPE = 4;
  private static final int TEXT_LENGTH = 6;
  private static final int TEXT_LENGTH_SIZE = 8;
  private static final int ENCODING_TYPE = 14;
  private static final int TEXT_OFFSET = 15;

  /**
   * Constructs a new <code>DirectBigPacketHandler</code> instance.
   *
   * @param initter an <code>Initter</code> instance.
   */
  DirectBigPacketHandler(Initter initter) {
    super(CODE, initter);
  }//End constructor

  /**
   * Handles a paket.
   */
  public void process() {
    // Packets whose PTR_TYPE field is not 3 are ignored. Security is updated first.
    if(hexInt(PTR_TYPE, 2) == 3) {
      setSecurity();
      super.process(string(TEXT_OFFSET, hexInt(TEXT_LENGTH, TEXT_LENGTH_SIZE),
                            charAt(ENCODING_TYPE)));
    }//End if
  }//End method

}//End DirectBigPacketHandler class
