package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.FileMap;

/**
 * Report generator used by the XHTML 1.1 driver.
 */
final class ReportGenerator 
   extends WidgetGeneratorImpl {
   
   ReportGenerator( Report r, ReportWriter w, Arguments args, XHTML11Driver d ) {
      super( r, w, args, d.getFrameSet().getEscapeEngine() );
      report = r;
      reportWriter = w;
      driver = d;
      readFileMap( args );
      r.setValue( "defaultPrinterType", HTML_PTR_TYPE );
      // Field initializers, listeners included, run only after the superclass constructor returns,
      // so these listeners can only be registered here.
      for ( int i = 0; i < listeners.length; i += 2 ) {
         r.addEventListener( (String)listeners[i], (ReportStateListener)listeners[i + 1] );
      }
   }
   
   /**
    * Sets a mark through the driver.
    */
   @Override
   protected void mark() {
      driver.mark();
   }
   
   /**
    * Rewinds the driver to the last mark.
    */
   @Override
   protected void rewind() {
      driver.rewind();
   }

   private void readFileMap( Arguments args ) {
      // Without a "-filemap" argument no "filemap" value is set.
      if ( args.hasValue( "-filemap" )) {
         report.setValue( "filemap", FileMap.readFileMap( args.getValue( "-filemap" )));
      }
   }

   /** XHTML 1.1 device driver for this generator. */
   private final XHTML11Driver driver;
   /** Report parent for this generator object. */
   private final Report report;
   /** Writer that can be used to write to a report. */
   private final ReportWriter reportWriter;
   /** Pairs of property names with event listeners that listen for these properties. */
   private final Object[] listeners = { "startReportOutput", new ReportStateListener() {
     
      public void update() {
         // The title is stored before startBurst, which creates the report header.
         report.setValue( "title", reportWriter.getReportName() );
         driver.reportPackets();
         startBurst();
      }
      
   }, "tocPagesStart", new ReportStateListener() {
      
      public void update() {
         driver.tocPackets();
      }
      
   }, "tocPagesEnd", new ReportStateListener() {
      
      public void update() {
         driver.reportPackets();
      }
      
   }, "endPrint", new ReportStateListener() {
      
      public void update() {
         end();
      }
      
   }, "addPTRPacketHandlers", new ReportStateListener() {
      
      public void update() {
         driver.addPrinterPackets();
      }
      
   }, "removePTRPacketHandlers", new ReportStateListener() {
      
      public void update() {
         driver.removePrinterPackets();
      }
      
   } };

   private static final int HTML_PTR_TYPE = 3;
   
} // end class ReportGenerator
