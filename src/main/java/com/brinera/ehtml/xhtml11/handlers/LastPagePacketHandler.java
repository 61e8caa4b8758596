/*
 * Copies the eight-character field at offset 4 of each 0003 packet into the report's lastPage
 * value, which LPagePacketHandler later prints.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class LastPagePacketHandler extends PacketHandler {
   private static final int SIZE = 8;
   private static final int LAST_PAGE = 4;
   private static final String CODE = "0003";
   
   private Report report = null;

   LastPagePacketHandler(Initter initter) {
      super(CODE);
      this.report = initter.getReport();
   }

   public void process() {
      this.report.setValue("lastPage", hexInt(LAST_PAGE, SIZE));
   }
}
