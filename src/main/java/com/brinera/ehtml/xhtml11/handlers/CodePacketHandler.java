package com.brinera.ehtml.xhtml11.handlers;

/**
 * Code packet handler.
 *
 */
final class CodePacketHandler extends CodePacketBaseHandler {
  //Code this handler handles
  private static final String CODE = "0105";
  //Packet format constants
  private static final int PTR_TYPE = 4;
  /**
   * The length field is 4 wide starting at 6, so the encoding char is at 10 and the code text
   * starts at 11.
   */
  private static final int SIZE = 4;
  private static final int LENGTH = 6;
  private static final int ENCODING = 10;
  //Start of code data
  private static final int CODE_BEGIN = 11;

  /**
   * Constructs a new <code>CodePacketHandler</code> instance.
   *
   * @param initter an <code>Initter</code> instance.
   */
  CodePacketHandler(Initter initter) {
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
      super.process(string(CODE_BEGIN, hexInt(LENGTH, SIZE), charAt(ENCODING)));
    }//End if
  }//End method

}//End CodePacketHandler class
