package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.report.DoubleBuffer;
import com.brinera.ehtml.report.Report;

/**
 * CSS Segment for generation rules that use run time values to generate
 * the CSS statements used in the report.
 */
final class ReportCSSGenerator extends CSSRules implements CSSLine {

   ReportCSSGenerator( Report report, HTMLFontMap fontMap, ReportWriter w ) {
      super( report, fontMap, w );
      reportWriter = w;
      buffer = new StringBuffer( "" );
      // The margins are read at each call, so an id reflects the margins current when its block is
      // built.
      scaledLeftMargin = report.getDoubleBuffer( "scaledLeftMargin" );
      scaledTopMargin = report.getDoubleBuffer( "scaledTopMargin" );
   }

   /**
    * Returns the style id for a block with the specified height.
    */
   String block( double height ) {
      // The one buffer is cleared at the start of every builder method, e.g. a height of 792.0
      // yields "height: 792.0pt;".
      buffer.setLength( 0 );
      buffer.append( "height: " ).append( height ).append( "pt;" );
      return( idOf( buffer.toString() ));
   }

   /**
    * Returns the style id for a block with the specified height and width.
    */
   String block( double height, double width ) {
      buffer.setLength( 0 );
      buffer.append( "height: " ).append( height ).append( "pt; width: " );
      buffer.append( width ).append( "pt;" );
      return( idOf( buffer.toString() ));
   }

   /**
    * With pageBreak false the text matches marginBlock's. With true it adds page-break-before:
    * always, e.g. "height: 792.0pt; width: 612.0pt; margin-left: 36.0pt; margin-top: 36.0pt;
    * page-break-before: always;".
    */
   String block( double height, double width, boolean pageBreak ) {
      buffer.setLength( 0 );
      buffer.append( "height: " ).append( height ).append( "pt; width: " );
      buffer.append( width ).append( "pt; margin-left: " );
      buffer.append( scaledLeftMargin.getValue() ).append( "pt; margin-top: " );
      buffer.append( scaledTopMargin.getValue() );
      if ( pageBreak ) buffer.append( "pt; page-break-before: always;" );
      else buffer.append( "pt;" );
      return( idOf( buffer.toString() ));
   }

   /**
    * This writes a rule straight to the CSS output instead of returning an id. A null id writes
    * nothing.
    */
   void block( String id, double height ) {
      if ( id != null ) {
         reportWriter.writeCss( "#" );
         reportWriter.writeCss( id );
         reportWriter.writeCss( " { height: " );
         reportWriter.writeCss( Double.toString( height ));
         reportWriter.writeCssLine( "pt; }" );
      }
   }

   String marginBlock( double height, double width ) {
      buffer.setLength( 0 );
      buffer.append( "height: " ).append( height ).append( "pt; width: " );
      buffer.append( width ).append( "pt; margin-left: " );
      buffer.append( scaledLeftMargin.getValue() ).append( "pt; margin-top: " );
      buffer.append( scaledTopMargin.getValue() ).append( "pt;" );
      return( idOf( buffer.toString() ));
   }

   private static final double TWO = 2.0;

   /** String buffer for writing out CSS properties. */   
   private final StringBuffer buffer;
   /** Handle report writer for generating CSS rules. */
   private final ReportWriter reportWriter;
   /** Reusable reference to the scaled left margin property. */
   private final DoubleBuffer scaledLeftMargin;
   /** Reusable reference to the scaled top margin property. */
   private final DoubleBuffer scaledTopMargin;
      
} // end class ReportCSSGenerator
