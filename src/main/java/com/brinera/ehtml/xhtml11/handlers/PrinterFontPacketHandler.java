package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.DebugFile;

final class PrinterFontPacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0016";

   /** Single packet size */
   private static final int SIZE = 4;

   /** Text length field size */
   private static final int LENGTH = 4;

   /** Offset to encoding field */
   private static final int ENCODING = 8;

   /** Offset to text field */
   private static final int TEXT = 9;

   /** Report instance */
   private Report report = null;

   PrinterFontPacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
   }

   public void process() {
      // Length at offset 4, four wide; encoding character at 8; text from 9.
      final String font = string(TEXT,hexInt(LENGTH,SIZE),charAt(ENCODING));
      try {
         // The font must be a decimal integer; empty or non-numeric text is logged and defaultFont
         // keeps its previous value.
         report.setValue("defaultFont",Integer.parseInt(font));
      } catch (NumberFormatException nfe) {
         DebugFile.message(this, "Invalid number: " + font);
         DebugFile.exception(nfe);
      }
   }
}
