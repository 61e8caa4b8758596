package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.util.Arguments;

import java.util.Collections;
import java.util.Iterator;

/**
 * Gives the links of the navigation bar widgets, and leaves out the widgets
 * that have nothing to work on in this report.
 */
final class LinkManager {
   /**
    * Extensions of the files an "extension" widget can link to; the position
    * is the icon id of the file.
    */
   private static final String[] EXTENSIONS = { "ps", "pdf", "csv", "bqd", "xml" };

   private final ReportWriter writer;
   private final Arguments arguments;
   private boolean hasPages = false;
   private boolean hasToc = false;

   LinkManager( ReportWriter w, Arguments args ) {
      writer = w;
      arguments = args;
   }

   void setHasPages( boolean pages ) {
      hasPages = pages;
   }

   /**
    * With -xtoc no table of contents frame is made, so its buttons are left
    * out too.
    */
   void setHasToc( boolean toc ) {
      hasToc = toc && !arguments.hasArg( "-xtoc" );
   }

   /**
    * Returns the links for a widget of the given type. An "extension" widget,
    * whose source names the extension, e.g. "pdf", gets the path of that file
    * when it is attached to the report. A JavaScript widget runs its source
    * itself, so it gets "#": a source that names the toc is a table of
    * contents button and needs entries, any other is a paging widget and
    * needs more than one page. Any other widget links to its source.
    */
   Iterator href( String source, String type ) {
      String link = null;
      
      if ( "extension".equals( type )) {
         final String extension = source.trim().toLowerCase();
         for ( int i = 0; i < EXTENSIONS.length; i++ ) {
            // e.g. "pdf" and ".pdf" both name icon 1
            if (( extension.equals( EXTENSIONS[i] ) || extension.equals( '.' + EXTENSIONS[i] )) 
                  && writer.isIconPresent( i )) {
               link = writer.pathToFile( i );
            }
         }
      } else if ( "JavaScript".equals( type )) {
         if ( -1 < source.toLowerCase().indexOf( "toc" ) ? hasToc : hasPages ) {
            link = "#";
         }
      } else {
         link = source;
      }
      
      return( null == link ? Collections.EMPTY_LIST.iterator() :
         Collections.singletonList( link ).iterator() );
   }
}
