/*
 * Handles code 0104 by writing a numeric text field through the WidgetGenerator after mapping
 * placeholder characters. Suppress and printable flags follow the report's
 * suppressOutput/unsuppressOutput and printable/notPrintable events. When suppressed, pending text
 * directives on the shared DirectProcessor are cleared instead; when only not printable, nothing
 * happens. The moneySign buffer, filled from the locale packet, supplies the currency character.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.report.StringValueBuffer;

final class PNumPacketHandler extends PacketHandler {
   private static final String CODE = "0104";

   private DirectProcessor direct = null;
   private WidgetGenerator helper = null;
   private Report report = null;
   private StringValueBuffer moneySign = null;
   private boolean suppress = false;
   private boolean printable = true;

   PNumPacketHandler(Initter initter) {
      super(CODE);
      this.report = initter.getReport();
      this.helper = initter.getXMLGenerator();
      this.direct = (DirectProcessor)this.report.getObjectBuffer("directProcessor").getValue();
      this.moneySign = this.report.getStringValueBuffer("moneySign");
      this.addPrintableListeners();
      this.addSuppressListeners();
   }

   public void process() {
      if (this.suppress)
         this.direct.clearTextDirectives();
      else if(this.printable)
         this.replaceChars();
   }

   private void replaceChars() {
      int maxLength = hexInt(8, 4);
      String text = this.string(PNumPacketOffset.TEXT, hexInt(PNumPacketOffset.LENGTH, 
         4), this.charAt(PNumPacketOffset.ENCODING));
      // Placeholders are mapped in order: backtick to space, | to *, ' to (, and _ to the first
      // money-sign character. For example, "_1|`" with sign "$" becomes "$1* ".
      text = text.replace('`', ' ');
      text = text.replace('|', '*');
      text = text.replace('\'', '(');
      // charAt(0) requires a non-empty moneySign value by the time a number is written.
      text = text.replace('_', this.moneySign.getValue().charAt(0));
      this.report.callEvent("setSecurity");
      // Skipped only when both the text and the max length are empty, so a blank field with a
      // nonzero max length is still written.
      if (text.length() > 0 || maxLength > 0) {
         int mode = hexInt(4, 4);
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
}
