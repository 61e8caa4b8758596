package com.brinera.ehtml.xhtml11.handlers;

/**
* This packet handler handles the 010B NPS packet.
*
*/
final class DirectPacketHandler extends DirectPacketBaseHandler {
 //The packet code this packet handler handles
 private static final String CODE = "010B";
 //Packet format constants
 private static final int TEXT_OFFSET = 11;
 /**
  * The 4-wide length at 6 ends at 10, where the encoding char sits. The text starts at 11.
  */
 private static final int ENCODING = 10;
 private static final int TEXT_LENGTH_SIZE = 4;
 private static final int TEXT_LENGTH_OFFSET = 6;
 private static final int PTR_TYPE = 4;

 /**
  * Constructs a new <code>DirectPacketHandler</code> instance.
  *
  * @param initter an <code>Initter</code> instance.
  */
 DirectPacketHandler(Initter initter) {
   super(CODE, initter);
 }//End constructor

 /**
  * Handles the packet.
  */
 public void process() {
   // Packets whose PTR_TYPE field is not 3 are ignored. Security is updated before the directive
   // runs.
   if(hexInt(PTR_TYPE, 2) == 3) {
     super.setSecurity();
     super.process(string(TEXT_OFFSET, hexInt(TEXT_LENGTH_OFFSET,
                                              TEXT_LENGTH_SIZE),
                         charAt(ENCODING)));
   }//End if
  }//End process()

}//End class
