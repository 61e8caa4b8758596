/*
 * Applies a security id from each packet to the report's Security object. That object is fetched
 * from the security object buffer whenever the burstOptionsSet event fires. Until that event
 * fires, security stays null and packets only produce a debug message.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.io.Security;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.DebugFile;

final class SecurityTagPacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0450";

   /** Offset to the security id field */
   private static final int SID_INDEX = 4;

   /** Structure size */
   private static final int SIZE = 8;

   /** Engine reports repository */
   private Report report = null;

   /** Security settings repository. Valid after burstOptionsSet event */
   private Security security = null;

   SecurityTagPacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
      // The buffer is re-read on every burstOptionsSet, so a later event replaces the stored
      // reference.
      report.addEventListener("burstOptionsSet", new ReportStateListener() {
         public void update() {
            security = (Security)
               report.getObjectBuffer("security").getValue();
         }
      });
   }

   /**
    * Reads the id at offset 4, width 8, and passes it to restrictTo. A null security means no
    * restriction is applied for this packet.
    */
   public void process() {
      if (security == null) {
         DebugFile.message(this,"null security");
      } else {
         security.restrictTo(hexInt(SID_INDEX,SIZE));
      }
   }
}
