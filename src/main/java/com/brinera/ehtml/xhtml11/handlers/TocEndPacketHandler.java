/*
 * Raises the tocPagesEnd report event each time code 0405 is processed; no packet fields are read.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class TocEndPacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0405";

   private Report report = null;

   TocEndPacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
   }

   public void process() {
      report.callEvent("tocPagesEnd");
   }
}
