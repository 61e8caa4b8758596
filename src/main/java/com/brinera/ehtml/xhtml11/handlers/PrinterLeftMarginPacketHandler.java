/*
 * Reads the left-margin number at offset 4 with asciiDouble, multiplies it by 72.05 and stores the
 * product in the report under leftMargin.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class PrinterLeftMarginPacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0010";

   private static final int LEFT_MARGIN = 4;

   /**
    * Scale factor applied to the field value before storing; PrinterTopMarginPacketHandler uses
    * the same factor.
    */
   private static final double SQR_MARGIN_SIZE_TO_POINT = 72.05;

   /** Report instance */
   private Report report = null;

   PrinterLeftMarginPacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
   }

   /**
    * Example: a field read as 2.0 stores 2.0 * 72.05 = 144.1 as leftMargin.
    */
   public void process() {
      report.setValue(
         "leftMargin",asciiDouble(LEFT_MARGIN) * SQR_MARGIN_SIZE_TO_POINT
      );
   }
}
