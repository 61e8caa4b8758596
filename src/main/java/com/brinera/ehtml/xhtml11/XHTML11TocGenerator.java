package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.generator.OutputGenerator;
import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.EscapeEngine;

import java.text.MessageFormat;

/**
 * Table of contents generator
 */
final class XHTML11TocGenerator implements XMLTemplate, TocHTML,
                OutputGenerator, TocParameterGenerator {

   private final EscapeEngine    ee;
   private final Report          report;
   private final ReportWriter    writer;
   /**
    * gen() sets both on each call, and title is never null after that.
    */
   private TocXMLGenerator       gen = null;
   private String                title = null;

   /**
    * Creates the table of contents generator.
    * @param report
    * @param writer
    * @param ee
    */
   XHTML11TocGenerator(Report report, ReportWriter writer, EscapeEngine ee) {
      this.report = report;
      this.writer = writer;
      this.ee     = ee;
   }

   /**
    * definition for the tocFile array for the Javascript toc to work.
    *
    * @param items int[]
    * @return String
    */
   public String fileArray(int[] items) {
      StringBuffer buf = new StringBuffer("var tocFile = new Array(");

      if (items == null || (items.length == 0)) {
         buf.append("0);");
      } else {
         if (1 != items.length) {
            buf.append(items[0]);
            for (int i = 1; i < items.length; i++) {
               buf.append(", ").append(items[i]);
            }
            buf.append(");");
         } else {
            // A single numeric argument to the JavaScript Array constructor sets the length, so
            // one item is written as a length-1 array and then assigned. {7} gives "new Array(1);
            // tocFile[0] = 7;" and {3, 5} gives "new Array(3, 5);".
            buf.append("1); tocFile[0] = " )
               .append(items[0]).append(";");
         }
      }
      return buf.toString();
   }

   /**
    * Table of contents driver
    */
   public void gen() {
      gen = new TocXMLGenerator();
      title = report.getStringValueBuffer("toc.title").getValue();
      if (title == null) {
         title = "";
      }
      // startToc reads title, so title must be set first. The following </div> closes the tt div
      // that startToc opens and leaves open.
      gen.startToc();
      writer.writeLine("</div>");
      gen.writeTocEntries();
      writer.writeLine(END_BODY);
      writer.writeLine(END_HTML);
   }

   /**
    * Does nothing for XHTML 1.1
    */
   public void generateNavVars() {
      StringBuffer vars = new StringBuffer("");

      vars.append("var tocTitle  = \"").append(title).append('"');
   }

   /**
    * Style for the toc items, built from toc.color and toc.itemBackground.
    * Empty when no toc.color is defined.
    *
    * @return String
    */
   public String itemStyle() {
      String color = report.getStringValueBuffer("toc.color").getValue();
      String itemStyle = "";
      String itemBackground = "";

      if (color != null) {
         itemBackground = report.getStringValueBuffer("toc.itemBackground")
                                .getValue();
         if (itemBackground != null) {
            // With color red and itemBackground #eee this gives " color: red; background: #eee;".
            // The background is ignored when no color is set.
            itemStyle = " background: "+itemBackground+';';
         }
         itemStyle = ' '+"color: "+color+';'+itemStyle;
      }
      return itemStyle;
   }

   /**
    * definition for the tocLevel array for the Javascript toc to work.
    *<p>
    * @param levelsValue int[]
    * @return String
    */
   public String levelArray(int[] levelsValue) {
      StringBuffer buf = new StringBuffer("var tocLevel = new Array(");

      if (levelsValue == null || (levelsValue.length == 0)) {
         buf.append("0);");
      } else {
         if (1 != levelsValue.length) {
            buf.append(levelsValue[0]);
            for (int i = 1; i < levelsValue.length; i++) {
               buf.append(", ").append(levelsValue[i]);
            }
            buf.append(");");
         } else {
            // Same single-argument rule as fileArray: {2} gives "new Array(1); tocLevel[0] = 2;".
            buf.append("1); tocLevel[0] = " )
                  .append(levelsValue[0]).append(";");
         }
      }

      return buf.toString();
   }

   /**
    * definition for the tocName array for the Javascript toc to work.
    * <p>
    * @param names String[]
    * @return String
    */
   public String nameArray(String[] names) {
      StringBuffer buf = new StringBuffer("var tocName = new Array(\"");

      if (names == null || (names.length == 0)) {
         buf.append("\");");
      } else {
         // No single-element case is needed here because a string argument becomes the element.
         // Null or empty input yields an array holding one empty string.
         buf.append(names[0]);
         for (int i = 1; i < names.length; i++) {
            buf.append("\", \"").append(names[i]);
         }
         buf.append("\");");
      }

      return buf.toString();
   }

   /**
    * definition for the tocNumber array for the Javascript toc to work.
    *<p>
    * @param number int n
    * @return String
    */
   public String numberArray(int number) {
      StringBuffer buf = new StringBuffer(
            "var tocNumber = new Array(");
      if (number == 0) {
         buf.append("0);");
      } else {
         if (1 != number) {
            for (int i = 1; i < number; i++) {
               buf.append(i).append(", ");
            }
            buf.append(number).append(");");
         } else {
            // A lone 1 would only set the length, so the element is assigned explicitly. For
            // number 3 the result is "new Array(1, 2, 3);".
            buf.append("1); tocNumber[0] = 1;");
         }
      }
      return buf.toString();
   }

   /**
    * Style for the toc title, built from toc.titleColor and
    * toc.titleBackground. Empty when no toc.titleColor is defined.
    *
    * @return String
    */
   public String titleStyle() {
      String titleColor = report.getStringValueBuffer("toc.titleColor")
                                .getValue();
      String titleStyle = "";
      String titleBackground = "";

      if (titleColor != null) {
         titleBackground = report.getStringValueBuffer("toc.titleBackground")
                                 .getValue();
         if (titleBackground != null) {
            titleStyle = " background: "+titleBackground+';';
         }
         // Same pattern as itemStyle, with a leading space so the result can follow other
         // declarations.
         titleStyle = ' '+"color: "+titleColor+';'+titleStyle;
      }
      return titleStyle;
   }

   /**
    * Returns the background for the TOC cascading style sheet.  The rules are:
    * toc.backgroundColor is used if defined, otherwise background, otherwise
    * white.  If toc.background is defined, it is used as an image url
    * together with that color.
    *<p>
    * @return String - the background attribute value
    */
   public String tocBackground() {
      String reportBackground = report.getStringValueBuffer("background")
                                      .getValue();
      String tocBackground = report.getStringValueBuffer("toc.background")
                                   .getValue();
      String tocBackgroundColor = report.getStringValueBuffer("toc.backgroundColor")
                                        .getValue();
      // default for toc is white
      String background = "white";

      if (tocBackgroundColor != null) {
         background = tocBackgroundColor;
      }
      else if (reportBackground != null) {
         background = reportBackground;
      }
      if (tocBackground != null) {
         // With toc.background bg.gif and no colors set, the result is "url(bg.gif) white".
         background = "url(" + tocBackground + ") "+background;
      }
      return background;
   }

   /**
    *  Table of Contents XML Generator Class
    */
   private final class TocXMLGenerator {

      private final int              tocItems;
      private final int              maxLevel;   // max TOC levels
      private final int[]            files;      // toc file number array
      private final int[]            indices;    // toc index array
      private final int[]            levels;
      private final String[]         labels;

      TocXMLGenerator() {
         // Values are read on each gen() call. labels and levels must hold at least tocItems
         // entries, while files and indices may be null or empty.
         tocItems   = report.getIntBuffer("toc.entries").getValue();
         maxLevel   = report.getIntBuffer("toc.maxLevel").getValue();
         labels     = (String[]) report.getObjectBuffer("toc.labels").getValue();
         files      = (int[]) report.getObjectBuffer("toc.files").getValue();
         indices    = (int[]) report.getObjectBuffer("toc.indices").getValue();
         levels     = (int[]) report.getObjectBuffer("toc.levels").getValue();
      }

      /**
       * Write the close html div tag.
       * @param divs - number of close div tags to write.
       */
      private void closeTocDivs(int divs) {
         // A count of zero or less writes nothing.
         for (int i = divs; i > 0; i--) {
            writer.writeLine("</div>");
         }
      }

      /**
       * Close a href with </div>
       * @param isParent
       * @param tocIndex
       */
      private void closeTocHREF(boolean isParent, int tocIndex) {
         // close the entry div
         writer.writeLine("</div>");
         // open the children div
         if(isParent) {
            // This child div holds the entries nested under this one. It stays open until
            // closeTocDivs closes it when a shallower level follows.
            writer.write("<div id=\"t"+tocIndex);
            writer.writeLine("c\" class=\"v\">");
         }
      }

      /**
       * write out the table of contents header information.
       */
      private void startToc() {

         writer.writeLine(MessageFormat.format(TOC_HEADER,
               new Object[] { writer.pathToFile(7), title,
                              tocBackground(), itemStyle(),
                              titleStyle()
         }));

         writer.writeLine("<div class=\"tt\">");
         // MessageFormat treats a single quote as an escape, so the doubled quotes produce 't0' in
         // the onclick call. Id t0 belongs to the title and cannot clash with entries without an
         // indices array, since getTocIndex then counts from 1.
         writer.writeLine(MessageFormat.format("<img alt=\"\" height=\"{0}\" width=\"{1}\" src=\"{2}\" id=\"t{3}i\" onclick=\"return n.td(''t{3}'')\" class=\"{4}\" />",
               new Object[] { "16", "16", writer.iconGif(14),
                              "0", "t0"
         }));
         writer.writeLine(title);
         writer.iconGif(11);
      }  // end startToc

      /**
       * Indent the toc level<p>
       * @param level int The level to indent
       */
      private void tocIndent(int level) {
         // Writes level minus one spacer images, so levels 0 and 1 add none beyond the root
         // spacer.
         for (int i=1; i < level; i++) {
            writer.write(MessageFormat.format("<img alt=\"\" height=\"{0}\" width=\"{1}\" src=\"{2}\" />",
                new Object[] { "16",
                               "16",
                               writer.iconGif(15)
            }));
         }
      }   // end tocIndent


      /**
       * Write out the Table of Contents folder image
       * @param index
       */
      private void writeFolder(int index) {
         Integer indexId = new Integer(index+1);
         writer.write(MessageFormat.format("<img alt=\"\" height=\"{0}\" width=\"{1}\" src=\"{2}\" id=\"t{3}i\" onclick=\"return n.td(''t{3}'')\" class=\"{4}\" />",
               new Object[] { "16", "16",
                              writer.iconGif(13), indexId, "o"
         }));
         writer.iconGif(10);
      }

      /**
       * Write out the Table of Contents folder structure
       * @param index int
       * @param isParent boolean
       */
      private void writeFolderStructure(int index, boolean isParent) {
         // closeTocHREF closes this div after the link is written.
         writer.writeLine("<div class=\"ti\">");
         // initial indentation - root level.
         writer.write(MessageFormat.format("<img alt=\"\" height=\"{0}\" width=\"{1}\" src=\"{2}\" />",
               new Object[] { "16",
                              "16",
                              writer.iconGif(15)
         }));
         // indent folder structure levels
         tocIndent(levels[index]);

         if (isParent) {
            writeFolder(index);
         } else {
            writeLeaf();
         }
      }

      /**
       * Write the image that represents the leaf of the TOC tree
       */
      private void writeLeaf() {
         writer.write(MessageFormat.format("<img alt=\"\" height=\"{0}\" width=\"{1}\" src=\"{2}\" />",
               new Object[] { "16", "16",
                              writer.iconGif(15)
         }));
      }

      /**
       * handles writing the table of contents entries.
       */
      private void writeTocEntries() {
         // per-level state, sized from the max toc level
         boolean[] isPastLastChild = new boolean[maxLevel+2];
         int previousLevel = 0;
         boolean isParent = false;

         writer.writeLine("<div id=\"l0d\">");

         // reset states values
         for (int i = maxLevel; i >= 0; i--) {
            isPastLastChild[i] = false;
         }

         for (int index = 0; index < tocItems; index++) {

            // close the divs of deeper levels
            closeTocDivs(previousLevel - levels[index]);
            previousLevel = levels[index];

            // An entry is a parent only when the next entry is deeper, so the last entry never is.
            isParent = index+1 < tocItems && levels[index] < levels[index+1];

            // write folder structure
            writeFolderStructure(index, isParent);

            // write out table of contents HREF
            writeTocHREF(index, isParent);
         }
         // With top-level entries at level 1, this closes each still-open child div plus the l0d
         // div. For levels {1, 2} it writes two closing tags.
         closeTocDivs(previousLevel);
      }  // end writeTocEntries

      /**
       * @param index
       * @param isParent
       */
      private void writeTocHREF(int index, boolean isParent) {
         String label     = labels[index];
         int    tocIndex  = 0;
         String name      = null;

         tocIndex = getTocIndex(index);

         // no label = null what appears in the toc
         label = (label.length() > 0) ? ee.escape(label) : "null";

         if (files != null && files.length > 0) {
            int number = files[index];
            // A file number above 1 selects a numbered output file: report name "r" with number 3
            // gives "r_3". Numbers 0 and 1 use the plain name.
            name = (1 < number) ?
                      (writer.getReportName() + '_'+number) :
                       writer.getReportName();
         } else {
            name = writer.reportName(index);
         }

         writer.writeLine(MessageFormat.format(TOC_HREF,
               new Object[] { new Integer(tocIndex), name,
                              label
         }));
         closeTocHREF(isParent, tocIndex);
      }  // end writeTocHREF

     /**
      * Method getTocIndex - Get the tag number for a toc element.
      * @param index
      * @return int
      */
      private int getTocIndex(int index) {
         // Without an indices array, entries are numbered from 1, so entry 0 gets tag 1.
         return (indices != null && indices.length > 0)    ?
                        indices[index]                     :
                        index+1;
      }  // end getTocIndex
   }     // end TocXMLGenerator
}
