/*
 * Handler for code 0401 whose process only writes a debug message.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

final class TocTableItemPacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0401";

   TocTableItemPacketHandler() {
      super(CODE);
   }

   public void process() {
      DebugFile.message(this,"This should never get called directly");
   }
}
