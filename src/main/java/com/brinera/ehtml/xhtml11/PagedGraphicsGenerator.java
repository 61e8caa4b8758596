package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.io.graphics.ImageFile;
import com.brinera.ehtml.io.graphics.UniqueImageGenerator;
import com.brinera.ehtml.report.DoubleBuffer;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.DebugFile;
import com.brinera.ehtml.util.HTML;
import com.brinera.ehtml.xhtml11.handlers.GraphicGenerator;

import java.awt.Color;
import java.io.IOException;

/**
 * Draws the boxes, lines, ellipses and polygons of a page into one picture
 * per page. SQR columns and lines, with their offsets in points, are placed
 * in pixels the way text is placed on the page.
 */
abstract class PagedGraphicsGenerator 
   implements GraphicGenerator {
   
   PagedGraphicsGenerator( String reportBaseName, Report r ) {
      report = r;
      drift = r.getDoubleBuffer( "drift" );
      images = new UniqueImageGenerator( reportBaseName );
   }

   /**
    * Returns the picture of what was drawn since the last call, or null when
    * nothing was drawn. Pages that look the same share one picture.
    */
   final ImageFile imageFile() {
      ImageFile pageImage = null;
      
      try {
         pageImage = images.imageFile();
      } catch ( IOException e ) {
         DebugFile.message( this, "Unable to write the page image" );
         DebugFile.exception( e );
      }
      return( pageImage );
   }
   
   /**
    * The rule is in points and the colour is 0xRRGGBB; a null pattern draws a
    * solid line.
    */
   public final void setLineStyle( float rule, int rgb, float[] pattern ) {
      halfRule = HTML.pointToPx( rule ) / 2.0;
      images.setLineStyle( (float)HTML.pointToPx( rule ), new Color( rgb ), pattern );
   }

   public final void addBox( int x, int y, int width, int depth ) {
      addBox( x, 0.0F, y, 0.0F, width, 0.0F, depth, 0.0F );
   }

   public final void addBox( int x, int y, int width, int depth, int color ) {
      addBox( x, 0.0F, y, 0.0F, width, 0.0F, depth, 0.0F, color );
   }

   public final void addBox( int x, float xAdjust, int y, float yAdjust, int width,
         float widthAdjust, int depth, float depthAdjust ) {
      images.addBox( left( x, xAdjust ), top( y, yAdjust ),
            width( width, widthAdjust ), depth( depth, depthAdjust ), null );
   }

   public final void addBox( int x, float xAdjust, int y, float yAdjust, int width,
         float widthAdjust, int depth, float depthAdjust, int fillRGBValue ) {
      images.addBox( left( x, xAdjust ), top( y, yAdjust ),
            width( width, widthAdjust ), depth( depth, depthAdjust ), new Color( fillRGBValue ));
   }

   public final void addLine( int x1, int y1, int x2, int y2 ) {
      addLine( x1, 0.0F, y1, 0.0F, x2, 0.0F, y2, 0.0F );
   }

   public final void addLine( int x1, float x1Offset, int y1, float y1Offset,
         int x2, float x2Offset, int y2, float y2Offset ) {
      images.addLine( left( x1, x1Offset ), top( y1, y1Offset ),
            left( x2, x2Offset ), top( y2, y2Offset ));
   }

   public final void addElipse( int x, int y, int width, int depth ) {
      addElipse( x, 0.0F, y, 0.0F, width, 0.0F, depth, 0.0F );
   }

   public final void addElipse( int x, int y, int width, int depth, int color ) {
      addElipse( x, 0.0F, y, 0.0F, width, 0.0F, depth, 0.0F, color );
   }

   public final void addElipse( int x, float xOffset, int y, float yOffset,
         int width, float widthOffset, int depth, float depthOffset ) {
      images.addElipse( left( x, xOffset ), top( y, yOffset ),
            width( width, widthOffset ), depth( depth, depthOffset ), null );
   }

   public final void addElipse( int x, float xOffset, int y, float yOffset,
         int width, float widthOffset, int depth, float depthOffset, int fillColor ) {
      images.addElipse( left( x, xOffset ), top( y, yOffset ),
            width( width, widthOffset ), depth( depth, depthOffset ), new Color( fillColor ));
   }

   public final void addPolygon( int x, int y, int[] pts ) {
      addPolygon( x, 0.0F, y, 0.0F, pts );
   }

   public final void addPolygon( int x, int y, int[] pts, int fillRGBValue ) {
      addPolygon( x, 0.0F, y, 0.0F, pts, fillRGBValue );
   }

   public final void addPolygon( int x, float x1, int y, float y1, int[] pts ) {
      polygon( x, x1, y, y1, pts, null );
   }

   public final void addPolygon( int x, float x1, int y, float y1, int[] pts,
         int fillRGBValue ) {
      polygon( x, x1, y, y1, pts, new Color( fillRGBValue ));
   }

   /**
    * (x, y) is the first corner. The packet gives each further corner line
    * first, so pts holds line and column pairs; both take the offsets of the
    * first corner.
    */
   private void polygon( int x, float xOffset, int y, float yOffset, int[] pts, Color fill ) {
      final int corners = ( pts.length >> 1 ) + 1;
      final int[] xs = new int[corners];
      final int[] ys = new int[corners];
      
      xs[0] = (int)Math.round( left( x, xOffset ));
      ys[0] = (int)Math.round( top( y, yOffset ));
      for ( int i = 1; i < corners; i++ ) {
         ys[i] = (int)Math.round( top( pts[( i - 1 ) << 1], yOffset ));
         xs[i] = (int)Math.round( left( pts[(( i - 1 ) << 1 ) + 1], xOffset ));
      }
      images.addPolygon( xs, ys, fill );
   }

   /**
    * Pixels from the left of the page for a column, as text is placed: e.g.
    * column 11 at 7.2 pt a column and 0.5 pt offset gives 72.5 pt, 96.67 px.
    */
   private double left( int column, float offset ) {
      return( HTML.pointToPx( report.cSQRXUnitsToPt( column ) + offset ));
   }

   /**
    * Pixels from the top of the page for a line, lifted by the drift as text
    * is, but with the whole line width below the top of the page, where the
    * picture starts.
    */
   private double top( int line, float offset ) {
      return( Math.max( halfRule, HTML.pointToPx( report.cSQRYUnitsToPt( line ) + offset - drift.getValue() )));
   }

   /** Pixels across the given number of columns. */
   private double width( int columns, float offset ) {
      return( HTML.pointToPx( report.cSQRXUnitsToPt( columns + 1 ) + offset ));
   }

   /** Pixels down the given number of lines. */
   private double depth( int lines, float offset ) {
      return( HTML.pointToPx( report.cSQRYUnitsToPt( lines + 1 ) + offset ));
   }

   /** Report whose units and drift place the graphics. */
   private final Report report;
   /** Drift that lifts text above its line; graphics follow it. */
   private final DoubleBuffer drift;
   /** Writes one picture for each page that has graphics. */
   private final UniqueImageGenerator images;
   /** Half the width of the lines drawn next, in pixels. */
   private double halfRule = 0.0;
   
} // end class PagedGraphicsGenerator
