/*
 * Handles packets registered under code 021B by drawing an image through the WidgetGenerator
 * unless output is suppressed. The constructor subscribes to the report's suppressOutput and
 * unsuppressOutput events, which toggle a flag that process checks on every packet. When not
 * suppressed, addImage reads the image's position, size and name, lets substituteImage swap the
 * name for a later entry in the packet, fires setSecurity and hands the result to the helper. When
 * suppressed, process fires clearPrintData instead.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;

final class ImagePacketHandler extends PacketHandler {
   private static final int EIGHT_BYTES = 8;
   private static final int FOUR_BYTES = 4;
   private static final int BASE_IMAGE_LENGTH = ImageOffset.NAME + 4;
   private static final String CODE = "021B";
   private static final int SUB_IMAGE_LENGTH = 13;

   private WidgetGenerator helper = null;
   private boolean suppress = false;
   private String image = null;
   private Report report = null;

   ImagePacketHandler(Initter initter) {
      super(CODE);
      this.report = initter.getReport();
      this.helper = initter.getXMLGenerator();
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

   public void process() {
      if (this.suppress)
         this.report.callEvent("clearPrintData");
      else
         addImage();
   }

   private void addImage() {
      int y = this.hexInt(ImageOffset.Y, EIGHT_BYTES);

      // Images whose y the helper does not accept as printable are skipped entirely, with no
      // security event.
      if (this.helper.isPrintable(y)) {
         this.image = string(ImageOffset.NAME, this.hexInt(ImageOffset.LENGTH, FOUR_BYTES), this.charAt(ImageOffset.ENCODING));
         substituteImage(hexInt(ImageOffset.NAME + this.fieldLength(ImageOffset.LENGTH), FOUR_BYTES));
         this.report.callEvent("setSecurity");
         this.helper.image(this.hexInt(ImageOffset.X, EIGHT_BYTES), y,
            this.hexInt(ImageOffset.HEIGHT, EIGHT_BYTES), this.hexInt(ImageOffset.WIDTH, EIGHT_BYTES), this.image);
      }
   }

   private void substituteImage(int count) {
      int i = 0;

      if (count > 0) {
         // Entries begin four characters past the end of the name field. count first holds the
         // number of entries, then is reused as the offset of the current entry.
         for(i = count, count = BASE_IMAGE_LENGTH + this.fieldLength(ImageOffset.LENGTH); i > 0; --i) {
            // An entry whose leading four-character field equals 3 supplies the replacement name:
            // its length is 8 characters in, its encoding at 12 and its text at 13.
            if (this.hexInt(count, FOUR_BYTES) == 3) {
               this.image = this.string(count + SUB_IMAGE_LENGTH, this.hexInt(count + EIGHT_BYTES, FOUR_BYTES), this.charAt(count + 12));
               break;
            }

            count += SUB_IMAGE_LENGTH + this.fieldLength(count + EIGHT_BYTES);
         }
      }

   }
}
