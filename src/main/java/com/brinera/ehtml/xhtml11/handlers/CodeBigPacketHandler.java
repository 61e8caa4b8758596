package com.brinera.ehtml.xhtml11.handlers;

/**
 * Code big packet handler.
 *
 */
final class CodeBigPacketHandler extends CodePacketBaseHandler {
  //Code this handler handles
  private static final String CODE = "0106";
  //Packet format constants
  private static final int PTR_TYPE = 4;
  /**
   * The length field is 8 wide starting at 6, so it ends at 14, where the encoding char sits; the
   * text starts at 15.
   */
  private static final int LENGTH = 6;
  private static final int SIZE = 8;
  private static final int ENCODING = 14;
  private static final int BEGIN = 15;

  /**
   * Constructs a new <code>CodeBigPacketHandler</code> instance.
   *
   * @param initter an <code>Initter</code> instance.
   */
  CodeBigPacketHandler(Initter initter) {
    super(CODE, initter);
  }//End constructor

  /**
   * Handles a packet.
   */
  public void process() {
    // Packets whose PTR_TYPE field is not 3 are ignored. Security is updated before the text is
    // handled.
    if(hexInt(PTR_TYPE, 2) == 3) {
      super.setSecurity();
      super.process(string(BEGIN, hexInt(LENGTH, SIZE), charAt(ENCODING)));
    }//End if
  }//End method

}//End CodeBigPacketHandler class
