/*
 * Raises startPrint and then startReportOutput, in that order, each time the packet is processed;
 * no packet fields are read.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class StartPrintPacketHandler extends PacketHandler {

   /** Packet code */
   private static final String CODE = "0021";

   /** Report instance */
   private Report report = null;

   StartPrintPacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
   }

   public void process() {
      report.callEvent("startPrint");
      report.callEvent("startReportOutput");
   }
}
