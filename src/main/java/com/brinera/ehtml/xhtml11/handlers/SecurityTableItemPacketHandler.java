/*
 * Handler for code 0452, the same code SecurityTablePacketHandler reads itself via readNextPacket.
 * Its process only writes a debug message.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

final class SecurityTableItemPacketHandler extends PacketHandler {

   /** This packet handler's code */
   private static final String CODE = "0452";

   SecurityTableItemPacketHandler() {
      super(CODE);
   }

   public void process() {
      DebugFile.message(this,"This should never get called directly");
   }
}
