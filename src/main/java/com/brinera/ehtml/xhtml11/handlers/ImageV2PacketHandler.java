/*
 * Handles packets under code 0225, a variant of the image handler that also records a
 * four-character image type and can build a file name with an extension. suppressOutput and
 * unsuppressOutput events set a flag; while it is set, process fires clearPrintData. Otherwise
 * addImage reads the type and name into a reused buffer. substituteImage may replace both with a
 * type-3 entry, and fixName then decorates names whose type starts with 01. Before the helper
 * draws the image, setSecurity is fired.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.DebugFile;

import java.util.HashMap;
import java.util.Map;

final class ImageV2PacketHandler extends PacketHandler {
   private static final String CODE = "0225";
   private static final int SUB_IMAGE_LENGTH = 13;
   private static final String[] EXTENSION_MAPPINGS;



   private WidgetGenerator helper = null;
   private boolean suppress = false;
   /**
    * Reused across packets; it is cleared with setLength(0) before each new name is appended.
    */
   private final StringBuffer image;
   private String type = null;
   private Report report = null;
   /**
    * Built lazily by loadMap on first need from the paired EXTENSION_MAPPINGS array.
    */
   private Map extensionMap = null;

   ImageV2PacketHandler(Initter initter) {
      super(CODE);
      this.image = new StringBuffer("");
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
      int y = this.hexInt(ImageOffset.Y, 8);

      if (this.helper.isPrintable(y)) {
         this.type = this.string(ImageOffset.TYPE, 4, 'A');
         this.image.setLength(0);
         this.image.append(this.string(ImageOffset.NAME, this.hexInt(ImageOffset.LENGTH, 4), this.charAt(ImageOffset.ENCODING)));
         // substituteOffset depends on the current buffer contents, so the name must be appended
         // before this call.
         substituteImage(hexInt(substituteOffset(), 4));
         fixName();
         this.report.callEvent("setSecurity");
         this.helper.image(this.hexInt(ImageOffset.X, 8), y,
            this.hexInt(ImageOffset.HEIGHT, 8), this.hexInt(ImageOffset.WIDTH, 8), this.image.toString());
      }
   }

   private void substituteImage(int count) {
      int i = 0;

      if (count > 0) {
         for(i = count, count = 4 + substituteOffset(); i > 0; --i) {
            if (this.hexInt(count, 4) == 3) {
               // A type-3 entry replaces both the type (the four characters after the marker) and
               // the name.
               this.type = this.string(count + 4, 4, 'A');
               this.image.setLength(0);
               this.image.append(this.string(count + SUB_IMAGE_LENGTH, this.hexInt(count + 8, 4), this.charAt(count + 12)));
               break;
            }

            count += SUB_IMAGE_LENGTH + this.fieldLength(count + 8);
         }
      }

   }

   private void fixName() {
      if (this.type.startsWith("01")) {
         if (this.extensionMap == null) {
            loadMap();
         }

         this.image.append(this.getExtension());
         // Both inserts go at index 0, so the base name ends up before "_I_". For example, name
         // "logo" with type 0108 becomes <reportBaseName>_I_logo.png.
         this.image.insert(0, "_I_");
         this.image.insert(0, this.report.getStringValueBuffer("reportBaseName").getValue());
      } else {
         this.image.replace(0, this.image.length(), image.toString());
      }

   }

   private void loadMap() {
      this.extensionMap = new HashMap(EXTENSION_MAPPINGS.length);

      // Steps by two: each even index holds a type key and the following odd index holds its
      // extension.
      for(int i = 0; i < EXTENSION_MAPPINGS.length; i += 2) {
         this.extensionMap.put(EXTENSION_MAPPINGS[i], EXTENSION_MAPPINGS[i + 1]);
      }

   }

   private int substituteOffset() {
      int offset = 45;
      // With an empty name the offset is 44 (ENCODING). Otherwise it is 45 plus fieldLength(40),
      // which places it past the name.
      if (this.image.length() == 0) {
         --offset;
      } else {
         offset += this.fieldLength(40);
      }

      return offset;
   }

   private String getExtension() {
      // Fallback for types with no mapping; the miss is also written to the debug log.
      String extension = ".xxx";
      if (this.extensionMap.containsKey(this.type)) {
         extension = (String)this.extensionMap.get(this.type);
      } else {
         DebugFile.message(this, "Unknown image type");
      }

      return extension;
   }

   static {
      EXTENSION_MAPPINGS = new String[]{"0100", ".eps", "0101", ".hgl", "0102", ".bmp", "0103", ".tiff", "0106", ".gif", "0107", ".jpg", "0108", ".png", "0109", ".jp2"};

   }
}
