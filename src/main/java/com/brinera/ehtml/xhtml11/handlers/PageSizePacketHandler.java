/*
 * Handles code 000B by storing the page height and width, then on the next startPrint event
 * converting them to points in the report's pageHeight and pageWidth.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;

final class PageSizePacketHandler extends PacketHandler {
   private static final int SIZE = 4;
   private static final int WIDTH = SIZE;
   private static final int HEIGHT = SIZE + 4;
   private static final String CODE = "000B";

   private Report report = null;
   private int height = 0;
   private int width = 0;

   PageSizePacketHandler(Initter initter) {
      super(CODE);
      this.report = initter.getReport();
   }

   public void process() {
      this.height = this.hexInt(HEIGHT, SIZE);
      this.width = this.hexInt(WIDTH, SIZE);
      // A new listener is added on every packet, so each 000B packet seen before startPrint adds
      // another. All of them read the shared fields when they fire, so the last size read is the
      // one written.
      this.report.addEventListener("startPrint", new ReportStateListener() {
         public void update() {
            // cSQR*UnitsToPt already applies the scale, so it is divided out here; the report
            // scales pageHeight and pageWidth itself.
            final double scale = report.getDoubleBuffer("scale").getValue();
            report.setValue("pageHeight", report.cSQRYUnitsToPt(height) / scale);
            report.setValue("pageWidth", report.cSQRXUnitsToPt(width) / scale);
         }

      });
   }
}
