/*
 * Reads a type field and compares it with the report's defaultPrinterType buffer. It then raises
 * either addPTRPacketHandlers or removePTRPacketHandlers, so exactly one of the two events fires
 * per packet.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.Report;

final class PrinterTypePacketHandler extends PacketHandler {

   /** Packet code */
   private static final String CODE = "000C";

   /** Report instance */
   private Report report = null;

   /** Default printer type */
   private IntBuffer defaultPTRType = null;

   PrinterTypePacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
      defaultPTRType = report.getIntBuffer("defaultPrinterType");
   }

   public void process() {
      // Type field: offset 4, width 2.
      final int type = hexInt(4,2);
      final int defaultPrinterType = defaultPTRType.getValue();

      // Type 3 always adds; otherwise the type must equal the default and the default must be
      // below 3. Default 1 and type 1 adds, default 1 and type 2 removes, default 4 and type 4
      // removes.
      if (type == 3 || (type == defaultPrinterType && defaultPrinterType<3)) {
         report.callEvent("addPTRPacketHandlers");
      } else {
         report.callEvent("removePTRPacketHandlers");
      }
   }
}
