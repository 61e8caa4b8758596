/*
 * Handles code 010D by writing the last page number as text and moving the shared x position past
 * it. The handler listens for printable/notPrintable and suppressOutput/unsuppressOutput events
 * and writes only while printable and not suppressed. lastPage, xPosition and xPositionOffset are
 * shared report buffers, so values set by other handlers feed this one.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.DebugFile;

final class LPagePacketHandler extends PacketHandler {
   private static final String CODE = "010D";

   private WidgetGenerator helper = null;
   private IntBuffer lastPage = null;
   private IntBuffer xPosition = null;
   private IntBuffer xPositionOffset = null;
   private boolean suppress = false;
   private boolean printable = true;
   private Report report = null;

   LPagePacketHandler(Initter initter) {
      super(CODE);
      this.report = initter.getReport();
      this.lastPage = this.report.getIntBuffer("lastPage");
      this.xPosition = this.report.getIntBuffer("xPosition");
      this.xPositionOffset = this.report.getIntBuffer("xPositionOffset");
      this.helper = initter.getXMLGenerator();
      this.addPrintableListener();
      this.addSuppressedListener();
   }

   public void process() {
      if (!this.suppress && this.printable) {
         String pageText = Integer.toString(this.lastPage.getValue());
         double x = 0.0D;
         this.report.callEvent("setSecurity");
         this.helper.writeText(0, 0, false, pageText);
         // The new x is the old x, plus the text length scaled by current over default font size
         // and rounded up, plus a tenth of the offset using integer division. For example, x=100,
         // ratio 1.5, text "12" and offset 25 give 100+3+2=105.
         x = (double)this.xPosition.getValue() + Math.ceil(this.report.getDoubleBuffer("currentFontSize").getValue() / this.report.getDoubleBuffer("defaultFontSize").getValue() * (double)pageText.length()) + (double)(this.xPositionOffset.getValue() / 10);
         // The double is stored only when it fits in an int; otherwise xPosition keeps its old
         // value and the overflow is logged.
         if (Integer.MAX_VALUE >= x && Integer.MIN_VALUE <= x) {
            this.xPosition.setValue((int)x);
         } else {
            DebugFile.message(this, "X position out of range");
         }
      }

   }

   private void addSuppressedListener() {
      this.report.addEventListener("suppressOutput", new ReportStateListener() {
         public void update() {
            suppress = true;
         }
      });
      this.report.addEventListener("unsuppressOutput", new ReportStateListener() {
         public void update() {
            suppress = false;
         }
      });
   }

   private void addPrintableListener() {
      this.report.addEventListener("printable", new ReportStateListener() {
         public void update() {
            printable = true;
         }
      });
      this.report.addEventListener("notPrintable", new ReportStateListener() {
         public void update() {
            printable = false;
         }
      });
   }
}
