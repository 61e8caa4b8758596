package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.io.graphics.ImageFile;
import com.brinera.ehtml.report.DoubleBuffer;
import com.brinera.ehtml.report.FontKeeper;
import com.brinera.ehtml.report.FontList;
import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;
import com.brinera.ehtml.util.EscapeEngine;
import com.brinera.ehtml.xhtml11.direct.PrintDirect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Implementation of the report generator for jobs with pages. This handles the
 * pages, sections, bursts and print directs of a report.
 */
abstract class PagedReportGenerator 
   extends PagedGraphicsGenerator 
   implements FontKeeper {
   
   /**
    * State that is kept in the report for run time properties that are 
    * unique for paged reports.
    */
   private final class ReportState {

      /**
       * Each buffer is looked up by name once, but its value is read at each use, so later changes
       * made through the report are seen here.
       */
      ReportState() {
         minLine = report.getIntBuffer( "minLine" );
         maxLine = report.getIntBuffer( "maxLine" );
         maxPageY = report.getDoubleBuffer( "maxPageY" );
         scale = report.getDoubleBuffer( "scale" );
         currentFontSize = report.getDoubleBuffer( "currentFontSize" );
         scaledPageHeight = report.getDoubleBuffer( "scaledPageHeight" );
         scaledPageWidth = report.getDoubleBuffer( "scaledPageWidth" );
         imageDrift = report.getDoubleBuffer( "imageDrift" );
         currentFont = report.getIntBuffer( "currentFont" );
      }
   
      private IntBuffer minLine = null;
      private IntBuffer maxLine = null; 
      private DoubleBuffer maxPageY = null;
      private DoubleBuffer scaledPageHeight = null;
      private DoubleBuffer scaledPageWidth = null;
      private DoubleBuffer imageDrift = null;
      private IntBuffer currentFont = null;
      private DoubleBuffer scale = null;
      private DoubleBuffer currentFontSize = null;
   
   } // end class ReportState
   
   private final class BurstHandler {
      
      /**
       * This writes into rs, so rs must be built before the handler. Once set, sectionBurst is
       * never cleared in this class.
       */
      BurstHandler() {
         rs.minLine = report.getIntBuffer( "minLine" );
         rs.maxLine = report.getIntBuffer( "maxLine" );
         fontList = (FontList)report.getObjectBuffer( "fontList" ).getValue();
         report.addEventListener( "sectionBurst", new ReportStateListener() {
            public void update() {
               sectionBurst = true;
            }
         });
      }
      
      void fixTocAnchor( int index ) {
         reportWriter.fixTocAnchorBurst( index );
      }
      
      int getMaxY() {
         return( maxy );
      }
      
      int getMinY() {
         return( miny );
      }
      
      boolean isBursting() {
         return( !reportWriter.isNotBursting() );
      }

      /**
       * The header and burst CSS are written first, then the saved font is restored. The stored
       * font is set one below the saved one before changeFont asks for the saved font and size,
       * e.g. saved 4 is stored as 3 and then 4 is requested. rewind runs last.
       */
      void resetBurstState() {
         int font = 0;
         double fontSize = 0.0;
         gen.r.createReportHeader();
         gen.css.createBurstCss( rs.scale.getValue() );
         font = rs.currentFont.getValue();
         fontSize = rs.currentFontSize.getValue();
         rs.currentFont.setValue( font - 1 );
         changeFont( font, fontSize );
         rewind();
      }

      /**
       * maxy is reset to -1 on every call, meaning no burst end on this page. Without section
       * bursting, miny keeps its last value and the line buffers are left unchanged.
       */
      void setRange() {
         int pageNo = 0;

         maxy = -1;
         if ( sectionBurst ) {
            pageNo = page.getPageNumber();
            miny = reportWriter.minLine( pageNo );
            DebugFile.message( "burst", "miny=" + miny );
            rs.minLine.setValue( miny );
            if ( reportWriter.isBurstOnPage( pageNo )) {
               maxy = reportWriter.maxLine( pageNo );
               // A mark is set only when a burst ends on this page.
               mark();
            }
            rs.maxLine.setValue( maxy );
            DebugFile.message( "burst", "maxy=" + maxy );
         }
      }

      private boolean sectionBurst = false;
      private int maxy = -1;
      private int miny = 0;
      private FontList fontList = null;
      
   } // end class BurstHandler

   /** Pairs of property names with event listeners that listen for these properties. */
   private final Object[] listeners = { "burstOptionsSet", new ReportStateListener() {
      
      public void update() {
         if ( burstHandler.isBursting() ) {
            direct.setBursting();
         }
      }
      
   }, "closePage", new ReportStateListener() {
     
      public void update() {
         closePage();
      }
      
   }, "openPage", new ReportStateListener() {
      
      public void update() {
         openPage();
      }
      
   }, "newBurst", new ReportStateListener() {
      
      public void update() {
         newBurst();
      }
      
   }, "incrementPage", new ReportStateListener() {
      
      public void update() {
         page.incrementPage();
      }
      
   }, "activeReport", new ReportStateListener() {
      
      public void update() {
         active = true;
      }
      
   }, "sectionBurst", new ReportStateListener() {
      
      public void update() {
         burstHandler.sectionBurst = true;
      }
      
   } };

   /** Object that handles writing of direct print objects. */
   private final PrintDirect direct;
   /** Object that handles the page and section references for a single burst. */
   private final Page page;
   /** Report this generator is working on. */
   private final Report report;
   /** Object that is used to write to report resource lists. */
   private final ReportWriter reportWriter;
   /** Holder for the XML and CSS generators of the report. */
   private final Generator gen;
   /** Key reference to the BurstHandler object that manages burst state. */
   private final BurstHandler burstHandler;
   /** Set once the report has become active. */
   private boolean active = false;
   /** Object that handles the expansion of sections. */
   private final ExpandSection expand;
   /** Key reference to the ReportState object which holds transient state for this report. */
   private final ReportState rs;
   
   PagedReportGenerator( Report r, ReportWriter w, Arguments args, EscapeEngine ee ) {
      super( w.getReportName(), r );
      report = r;
      reportWriter = w;
      // Order matters: rs before the BurstHandler that writes into it, gen before page, and gen
      // and direct before expand.
      rs = new ReportState();
      gen = new Generator( new ReportXMLGenerator( r, w, ee, args ));
      burstHandler = new BurstHandler();
      page = new Page( gen.r );
      direct = new PrintDirect( r, w );
      expand = new ExpandSection( gen.css, direct, report, gen.r );
      // The page is published under "page" before any listener is registered.
      report.setValue( "page", page );
      // The array holds name and listener pairs, with names at even indexes. An odd length would
      // throw ArrayIndexOutOfBoundsException.
      for ( int i = 0; i < listeners.length; i += 2 ) {
         report.addEventListener( (String)listeners[i], (ReportStateListener)listeners[i + 1] );
      }
   }

   private static final void readObject( ObjectInputStream in ) throws IOException {
      in.close();
      throw( new IOException( "Object cannot be deserialized" ));
   }

   private static final void writeObject( ObjectOutputStream out ) throws IOException {
      out.close();
      throw( new IOException( "Object cannot be serialized" ));
   }

   /**
    * Starts up a report burst. This will open the first page, or the first
    * section when the burst starts below the top of the page.
    */
   final void startBurst() {
      int miny = 0;
      int maxy = -1;
      double height = 0.0;

      burstHandler.resetBurstState();
      burstHandler.setRange();
      miny = burstHandler.getMinY();
      maxy = burstHandler.getMaxY();
      // A positive maxy limits the block to the burst end; zero or -1 uses the full scaled page
      // height. Drift is added and the start line taken off, e.g. height 720.0, drift 0.0 and miny
      // worth 100.0 pt give 620.0.
      height = ( maxy > 0 ) ? report.cSQRYUnitsToPt( maxy ) : rs.scaledPageHeight.getValue();
      height += rs.imageDrift.getValue() - ( miny > 0 ? report.cSQRYUnitsToPt( miny ) : 0.0 );
      // A positive miny means the burst starts partway down the page, so a section with margins is
      // opened there. Otherwise a page block is opened with no page break before it.
      if ( miny > 0 ) {
         page.openSection( gen.css.marginBlock( height, rs.scaledPageWidth.getValue() ), miny );
      } else {
         page.openPage( gen.css.block( height, rs.scaledPageWidth.getValue(), false ));
      }
   }
   
   /**
    * mark is called when a burst ends on the current page, and rewind when burst state is reset.
    */
   abstract void mark();
   
   abstract void rewind();
   
   final void fixTocAnchor( int index ) {
      burstHandler.fixTocAnchor( index );
   }
   
   /** 
    * End the report. This will close off any open page and block elements.
    * This will also add in a pad element to compensate for any elements
    * that overflow past the page end, and writes the closing report tags.
    */
   final void end() {
      int pageNumber = 0;
      String filler = null;

      // The open block and expansion CSS are closed only when the report became active.
      if ( active ) {
         gen.r.closeBlock();
         expand.closeCSS();
      }
      if ( page.hasOpenPage() ) {
         page.closePage();
         // Output that ran past the page end gets a pad block, e.g. maxPageY 800.0, page height
         // 720.0 and drift 5.0 give 85.0 pt, with id "ppe3" on page 3.
         if ( rs.maxPageY.getValue() > rs.scaledPageHeight.getValue() ) {
            pageNumber = page.getPageNumber();
            filler = gen.css.block( rs.maxPageY.getValue() - rs.scaledPageHeight.getValue()
                    + rs.imageDrift.getValue(), rs.scaledPageWidth.getValue());
            gen.r.openBlock( new StringBuilder("ppe").append( pageNumber ).toString(), filler );
            gen.r.closeBlock();
         }
      }
      gen.css.endBurstCss();
      gen.r.createReportFooter();
   }
   
   final ExpandSection getExpand() { return( expand ); }
   
   final boolean isActive() { return( active ); }
   
   final PrintDirect getPrintDirect() { return( direct ); }
   
   final ReportXMLGenerator getXMLGen() { return( gen.r ); }
   
   private void newBurst() {
      // The footer of the current burst is written before the next burst writes its header.
      endBurst();
      startBurst();
   }
   
   /** 
    * Opens a new page sized for the current burst range.
    */
   private void openPage() {
      int maxy = -1;
      double height = 0.0;

      if ( report == null ) return;
      if ( page == null ) return;
      burstHandler.setRange();
      maxy = burstHandler.getMaxY();
      // The page uses the burst end when one is set, else the full height, and it always breaks
      // before.
      height =  ( maxy > 0 ) ? report.cSQRYUnitsToPt( maxy ) : rs.scaledPageHeight.getValue();
      height += rs.imageDrift.getValue();
      page.openPage( gen.css.block( height, rs.scaledPageWidth.getValue(), true ));
   }

   /** 
    * Adds any page images, closes the current section and page, and updates
    * the burst line range when section bursting on an inactive report.
    */
   private void closePage() {
      int maxy = -1;
      int miny = 0;
      int pageNo = 0;

      // Page images are added before the section closes, so they fall inside it.
      addGraphicFeatures();
      page.closeSection();
      if ( !active && burstHandler.sectionBurst ) {
         pageNo = page.getPageNumber();
         miny = reportWriter.minLine( pageNo );
         rs.minLine.setValue( miny );
         if ( reportWriter.isBurstOnPage( pageNo )) {
            maxy = reportWriter.maxLine( pageNo );
            mark();
         }
         rs.maxLine.setValue( maxy );
         DebugFile.message( "burst", "maxy=" + maxy );
      }
      page.closePage();
      // This is reset to zero so that end only pads overflow from the page still open.
      rs.maxPageY.setValue( 0 );
   }

   private void endBurst() {
      gen.css.endBurstCss();
      gen.r.createReportFooter();
      // resetSecurity fires only after the footer is written.
      report.callEvent( "resetSecurity" );
   }
   
   /**
    * Adds any page images into the report.
    */
   private void addGraphicFeatures() {
      ImageFile pageImages = imageFile();
      
      if ( pageImages != null ) {
         reportWriter.moveImage( pageImages.getName() );
         reportWriter.iconGif( 15 );
         gen.r.graphic( pageImages );
      }
   }

   private static final class Generator {
      
      /**
       * css is taken from the XML generator, so both always belong to one report.
       */
      Generator( ReportXMLGenerator rg ) { 
         r = rg;
         css = rg.getRssGen();
      }
      
      private ReportCSSGenerator css = null;
      private ReportXMLGenerator r = null;
      
   } // end class Generator
   
} // end class PagedReportGenerator
