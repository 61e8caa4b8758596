package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class SPFVersionPacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0027";

   /** SPF version field offset */
   private static final int SPF_VERSION = 4;

   /** Size */
   private static final int SIZE = 8;

   /**
    * Lowest version that fires regionSupport.
    */
   private static final int MIN_REGION_SUPPORT_VERSION = 8;

   /** Engine reports repository */
   private Report report = null;

   /**
    * Creates an <code>SPFVersionPacketHandler</code> instance.
    *
    * @param initter receives reports.
    */
   SPFVersionPacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
   }

   public void process() {
      // Only versions of 8 or above fire regionSupport; version 7 fires nothing, and the event
      // fires again for each qualifying packet.
      if (hexInt(SPF_VERSION,SIZE) >= MIN_REGION_SUPPORT_VERSION) {
         report.callEvent("regionSupport");
      }
   }
}
