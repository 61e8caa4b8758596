/*
 * Reads the number at offset 4 with asciiDouble and stores it unscaled in the report under
 * lineHeight.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class PrinterLineHeightPacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0014";

   /**
    * Offset of the line-height field; unlike the margin handlers, no scale factor is applied.
    */
   private static final int LINE_HEIGHT = 4;

   /** Report instance */
   private Report report = null;

   PrinterLineHeightPacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
   }

   public void process() {
      report.setValue("lineHeight",asciiDouble(LINE_HEIGHT));
   }
}
