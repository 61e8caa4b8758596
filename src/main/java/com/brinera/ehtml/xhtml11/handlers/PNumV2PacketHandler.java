/*
 * Handles code 0111, a variant of the number packet that escapes its text through an EscapeEngine
 * and can take that text from a shared Delay instead of the packet. When printable and not
 * suppressed, writeNumber reads mode and max length, picks the delayed value if its index is set,
 * fires setSecurity, then escapes and writes the text. Otherwise process clears the text
 * directives, the Delay and the print data. The engine is rebuilt from the money sign at
 * construction, whenever moneySign changes and on startPrint.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Delay;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.report.StringValueBuffer;
import com.brinera.ehtml.util.EscapeEngine;

final class PNumV2PacketHandler extends PacketHandler {
   private static final String CODE = "0111";

   private DirectProcessor direct = null;
   private WidgetGenerator helper = null;
   private Report report = null;
   private EscapeEngine escapeEngine = null;
   private StringValueBuffer moneySign = null;
   private boolean suppress = false;
   private boolean printable = true;
   private Delay delay = null;

   PNumV2PacketHandler(Initter initter) {
      super(CODE);
      this.report = initter.getReport();
      this.helper = initter.getXMLGenerator();
      this.direct = (DirectProcessor)this.report.getObjectBuffer("directProcessor").getValue();
      this.delay = (Delay)initter.getReport().getObjectBuffer("delay").getValue();
      this.moneySign = this.report.getStringValueBuffer("moneySign");
      this.addEscapeListeners();
      this.addPrintableListeners();
      this.addSuppressListeners();
      // Runs once here so an engine exists before the first packet; moneySign must already be
      // non-empty because charAt(0) is read.
      this.updateEscapeEngine();
   }

   public void process() {
      if (!this.suppress && this.printable) {
         writeNumber();
      } else {
         // Unlike PNumPacketHandler, the not-printable case also clears, and the Delay is cleared
         // along with the directives.
         this.direct.clearTextDirectives();
         this.delay.clear();
         this.report.callEvent("clearPrintData");
      }

   }

   private void updateEscapeEngine() {
      String moneySignValue = this.moneySign.getValue();
      // The last two entries embed the current money sign, first its first character and then its
      // whole value. This is why the engine is rebuilt whenever the sign changes.
      this.escapeEngine = new EscapeEngine(new String[]{"=-", "@ ", "|*", "#" + moneySignValue.charAt(0), "%(", '!' + moneySignValue});
   }

   private void writeNumber() {
      int mode = 0;
      int maxLength = 0;
      String text = null;
      mode = this.hexInt(PNumV2Offset.MODE, 4);
      maxLength = this.hexInt(PNumV2Offset.MAX_LENGTH, 4);
      // A set Delay index takes precedence over the packet's own text field.
      text = this.delay.isIndexSet() ? this.delay.getValue() : this.string(PNumV2Offset.TEXT, this.hexInt(PNumV2Offset.LENGTH, 4), this.charAt(PNumV2Offset.ENCODING));
      this.report.callEvent("setSecurity");
      text = this.escapeEngine.escape(text);
      // Skipped only when both the escaped text and the max length are empty.
      if (text.length() > 0 || maxLength > 0) {
         this.helper.writeText(maxLength, mode, true, text);
      }

   }

   private void addSuppressListeners() {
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

   private void addPrintableListeners() {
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

   private void addEscapeListeners() {
      this.moneySign.addListener(new ReportStateListener() {
         public void update() {
            updateEscapeEngine();
         }
      });
      this.report.addEventListener("startPrint", new ReportStateListener() {
         public void update() {
            updateEscapeEngine();
         }
      });
   }
}
