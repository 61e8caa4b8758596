/*
 * Reads a font size at offset 4 with asciiDouble and writes that one value to both currentFontSize
 * and defaultFontSize. Each such packet therefore resets the current size to the new default.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class PrinterPointSizePacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0013";

   private static final int FONT_SIZE = 4;

   /** Report instance */
   private Report report = null;

   PrinterPointSizePacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
   }

   public void process() {
      double fontSize = 0.0;

      // The 0.0 initial value is always replaced here before use.
      fontSize = asciiDouble(FONT_SIZE);

      report.setValue("currentFontSize",fontSize);
      report.setValue("defaultFontSize",fontSize);
   }
}
