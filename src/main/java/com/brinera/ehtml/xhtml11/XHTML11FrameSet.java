/*
 * Provides the XHTML 1.1 frame set: it hands out frame, navigation-bar and table-of-contents
 * generators that all write through the one ReportWriter, Report and Arguments it was built with.
 * getProperties reads the template handler of the navigation-bar generator that
 * getNavigationBarGenerator last created and remembered, so it only has an answer after that call,
 * and each later call replaces the remembered generator.
 */
package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.generator.FrameGenerator;
import com.brinera.ehtml.generator.FrameSet;
import com.brinera.ehtml.generator.FrameSetProperties;
import com.brinera.ehtml.generator.OutputGenerator;
import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.EscapeEngine;

/**
 * The XHTML 1.1 frame set.
 *
 */

final class XHTML11FrameSet implements FrameSet {
   final private EscapeEngine escapeEngine;

   private XHTML11NavigationBarGenerator navGen = null;
   private XHTML11TocGenerator tocGen = null;
   final private ReportWriter writer;
   final private Report report;
   final private Arguments arguments;

   XHTML11FrameSet (Arguments args, Report r, ReportWriter rw){
      writer = rw;
      report = r;
      arguments = args;
      // Built once, with replacements for &, >, < and the double quote, and shared by every TOC
      // generator this frame set creates.
      escapeEngine = new EscapeEngine(new String[]{
         "&&amp;", ">&gt;", "<&lt;", "\"&quot;"
      });
   }

   public FrameGenerator getFrameGenerator (){
      return new XHTML11FrameGenerator(writer);
   }

   public OutputGenerator getNavigationBarGenerator (){
      navGen = new XHTML11NavigationBarGenerator(report, writer, arguments);
      return navGen;
   }

   public OutputGenerator createTocGenerator (){
      tocGen = new XHTML11TocGenerator(report, writer, escapeEngine);
      return tocGen;
   }

   public boolean needsNavigationBar() {
      int numberOfPages = report.getIntBuffer("numberOfPages").getValue();
      // True if any of icons 0 to 4 is present or the report has more than one page; a one-page
      // report with none of those icons gets no bar.
      if ( writer.isIconPresent(0) ||
           writer.isIconPresent(1) ||
           writer.isIconPresent(2) ||
           writer.isIconPresent(3) ||
           writer.isIconPresent(4) ||
           1 < numberOfPages
         ){
         return true;
      }

      return false;
   }

   public void open(int fileType){
      writer.open(fileType);
   }

   public void close(){
      writer.close();
   }

   public FrameSetProperties getProperties(){
      // Null until getNavigationBarGenerator has been called.
      return navGen == null ? null : navGen.getTemplateHandler();
   }

   //get the set escaping engine.
   EscapeEngine getEscapeEngine(){
      return escapeEngine;
   }
}
