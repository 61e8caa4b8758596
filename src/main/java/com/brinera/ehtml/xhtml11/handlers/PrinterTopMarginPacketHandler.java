/*
 * Reads the top-margin number at offset 4 with asciiDouble, multiplies it by 72.05 and stores the
 * product in the report under topMargin.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class PrinterTopMarginPacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0011";

   private static final int TOP_MARGIN = 4;

   private static final double SQR_MARGIN_SIZE_TO_POINT = 72.05;

   /** Report instance */
   private Report report = null;

   PrinterTopMarginPacketHandler(Initter initter) {
      super(CODE);
      report = initter.getReport();
   }

   /**
    * Example: a field read as 1.5 stores 1.5 * 72.05 = 108.075 as topMargin.
    */
   public void process() {
      report.setValue(
         "topMargin",asciiDouble(TOP_MARGIN) * SQR_MARGIN_SIZE_TO_POINT
      );
   }
}
