/*
 * Reads two fields of width 8 and stores them in the report: lastPage from offset 4 and
 * numberOfPages from offset 12.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class ReportInfoPacketHandler extends PacketHandler {

   /**
    * Packet code matched by this handler.
    */
   private static final String CODE = "0025";

   /** Offset of LastPage field */
   private static final int LAST_PAGE = 4;

   /** Field size */
   private static final int SIZE = 8;

   /** Offset of field numberOfPages */
   private static final int NUMBER_OF_PAGES_OFFSET = 12;

   /** Report instance */
   private Report report = null;

   ReportInfoPacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
   }

   public void process() {
      // The two fields are adjacent: 4 + 8 = 12, where numberOfPages begins.
      report.setValue("lastPage",hexInt(LAST_PAGE,SIZE));
      report.setValue("numberOfPages",hexInt(NUMBER_OF_PAGES_OFFSET,SIZE));
   }
}
