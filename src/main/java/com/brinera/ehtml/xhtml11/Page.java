package com.brinera.ehtml.xhtml11;

/**
 * Counts the pages of a report and writes the div of each page, or of the
 * section a burst starts with when it begins below the top of a page. One
 * page or section div is open at a time.
 */
final class Page {
   
   Page( ReportXMLGenerator g ) {
      gen = g;
   }

   /** Number of the current page, from 1. */
   int getPageNumber() { return( pageNumber ); }
   
   void incrementPage() { pageNumber++; }
   
   /** True while a page or section div is open. */
   boolean hasOpenPage() { return( pageOpen || sectionOpen ); }
   
   /**
    * Opens the div of the current page, e.g. id "p3" on page 3.
    */
   void openPage( String cssClass ) {
      gen.openBlock( new StringBuilder( "p" ).append( pageNumber ).toString(), cssClass );
      pageOpen = true;
   }
   
   /**
    * Opens the div of a page part that starts at the given line, e.g. id
    * "p3l20" for line 20 of page 3.
    */
   void openSection( String cssClass, int firstLine ) {
      gen.openBlock( new StringBuilder( "p" ).append( pageNumber ).append( 'l' ).
         append( firstLine ).toString(), cssClass );
      sectionOpen = true;
   }
   
   void closeSection() {
      if ( sectionOpen ) {
         gen.closeBlock();
         sectionOpen = false;
      }
   }
   
   /**
    * Closes whatever is open, so a second call for the same page writes
    * nothing.
    */
   void closePage() {
      closeSection();
      if ( pageOpen ) {
         gen.closeBlock();
         pageOpen = false;
      }
   }
   
   /** Generator that writes the divs. */
   private final ReportXMLGenerator gen;
   /** Current page number. */
   private int pageNumber = 1;
   /** Set while a page div is open. */
   private boolean pageOpen = false;
   /** Set while a section div is open. */
   private boolean sectionOpen = false;
   
} // end class Page
