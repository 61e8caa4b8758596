package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.report.DoubleBuffer;
import com.brinera.ehtml.report.FontList;
import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.PrintData;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.StringValueBuffer;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.EscapeEngine;
import com.brinera.ehtml.util.HTML;
import com.brinera.ehtml.xhtml11.direct.PrintDirect;
import com.brinera.ehtml.xhtml11.handlers.WidgetGenerator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A class which takes events from the SPF file and generates HTML
 * 
 */
abstract class WidgetGeneratorImpl extends PagedReportGenerator implements
    WidgetGenerator {
  /**
   * State variables objects which keep track of the state of the report
   * 
   */
  private static final class ReportState {
    /**
     * Each buffer is looked up once; later reads go through getValue(), so they see whatever the
     * buffer holds at that moment.
     */
    private DoubleBuffer scale = null;
    private DoubleBuffer drift = null;
    private DoubleBuffer imageDrift = null;
    private IntBuffer currentFontId = null;
    private IntBuffer currentFont = null;
    private DoubleBuffer currentFontSize = null;
    private IntBuffer xPosition = null;
    private IntBuffer yPosition = null;
    private IntBuffer xPositionOffset = null;
    private IntBuffer yPositionOffset = null;

    /**
     * Look up the state buffers in the report
     * 
     * @param report
     * 
     */
    ReportState(final Report report) {
      scale = report.getDoubleBuffer("scale"); //$NON-NLS-1$
      drift = report.getDoubleBuffer("drift"); //$NON-NLS-1$
      imageDrift = report.getDoubleBuffer("imageDrift"); //$NON-NLS-1$
      currentFontId = report.getIntBuffer("currentFontId"); //$NON-NLS-1$
      currentFont = report.getIntBuffer("currentFont"); //$NON-NLS-1$
      currentFontSize = report.getDoubleBuffer("currentFontSize"); //$NON-NLS-1$
      xPosition = report.getIntBuffer("xPosition"); //$NON-NLS-1$
      yPosition = report.getIntBuffer("yPosition"); //$NON-NLS-1$
      xPositionOffset = report.getIntBuffer("xPositionOffset"); //$NON-NLS-1$
      yPositionOffset = report.getIntBuffer("yPositionOffset"); //$NON-NLS-1$
    }
  }

  /**
   * Encapsulate the sub-generators
   * 
   */
  private static final class Generator {
    /**
     * The CSS generator comes from the XML generator, so both halves of a text element are written
     * by the same pair.
     */
    private ReportCSSGenerator css = null;
    private ReportXMLGenerator xmlGen = null;

    Generator(final ReportXMLGenerator xmlGenerator) {
      xmlGen = xmlGenerator;
      css = xmlGenerator.getRssGen();
    }
  }

  /**
   * Generates the CSS and XML for a piece of text.
   */
  private final class TextHandler {
    /**
     * Each character is estimated at half the font size, e.g. 4 chars at 10pt gives 20pt.
     */
    private static final double ONE_HALF = 1.0 / 2.0;
    private String colorBG = null;
    private String colorFG = null;
    private String id = null;
    private int mode = 0;
    private String parent = null;
    private String text = null;
    private int width = 0;

    /**
     * Estimated width of a number in points: font size * 1/2 per character.
     */
    double ptWidth = 0;

    private StringValueBuffer currentColor = null;
    private StringValueBuffer currentTextBackground = null;
    private boolean isNumber = false;
    private int options = 0;

    TextHandler() {
      currentColor = report.getStringValueBuffer("currentColor"); //$NON-NLS-1$
      currentTextBackground = report
          .getStringValueBuffer("currentTextBackground"); //$NON-NLS-1$

    }

    /**
     * Generate an XML number
     */
    private void generateNumber() {
      isNumber = true;
      // Math.round returns a whole number, e.g. "12345" at 9pt is 22.5, stored as 23.0.
      ptWidth = Math.round( text.length()
          * rs.currentFontSize.getValue()
          * ONE_HALF );

      // Generate the CSS
      id = gen.css.text( ptWidth, mode, colorFG, colorBG, true, 0 );

      // Generate the XML
      generateTextXML();
    }

    /**
     * Generate text, but first add it to the CSS
     */
    private void generateText() {
      // Generate the CSS
      id = gen.css.text( textWidth(), mode, colorFG, colorBG, false, options );

      // Generate the XML
      generateTextXML();
    }

    /**
     * Generate the text node using the calculated variables
     */
    private void generateTextXML() {
      // Actual cursor positions
      int x = rs.xPosition.getValue();
      // Integer division truncates toward zero: an offset of 25 gives 2, -15 gives -1.
      int xoffset = rs.xPositionOffset.getValue()
          / /* 1/10 of a char */10;
      double top = textY();
      final String inlineApplet =
          direct.getInlineApplet();

      // Convert to points
      double wkx = report.cSQRXUnitsToPt( x );
      // The offset is added after the conversion, so it is not scaled by cSQRXUnitsToPt.
      wkx += xoffset;

      // If this is an applet
      if ( inlineApplet != null
          && "%%crosstab%%".equalsIgnoreCase( text ) //$NON-NLS-1$
      ) {
        // handle any special inline applet functionality
        gen.xmlGen.inlineApplet( inlineApplet, wkx, top );
      } // If this is not an applet
      else {
        // Handle expands
        final double adjX =
            gen.xmlGen.expandButton(
                parent, expand.expandStack(), wkx, top );

        // Numbers use the overload that carries the estimated width; plain text lets the CSS width
        // decide.
        if ( isNumber ) {
          gen.xmlGen.text(
              id, text, ptWidth, data, adjX, top, options );
        } // If this is regular text
        else {
          // Send it to the XML
          gen.xmlGen.text( id, text, data, adjX, top, options );
        }
      }
      // generateText never clears this flag, so it must be reset here or the next plain text would
      // take the number path.
      isNumber = false;
    }

    /**
     * Set the fields needed for the text generation
     * 
     * @param w
     * @param m
     * @param t
     * @param parentExpandId
     */
    private void set(final int w, final int m, final String t, final String parentExpandId) {

      width = w;
      mode = m;
      text = t;
      parent = parentExpandId;
      colorFG =
          data.getColor(
              "foregroundColor",
              currentColor.getValue() );

      colorBG =
          data.getColor(
              "backgroundColor",
              currentTextBackground.getValue() );
      // The handler is reused for every string, so flags left from a previous five-argument call
      // must be cleared.
      options = 0;
    }

    /**
     * Set the fields needed for the text generation
     * 
     * @param w
     * @param m
     * @param t
     * @param parentExpandId
     * @param flags
     */
    private void set(
        final int w,
        final int m,
        final String t,
        final String parentExpandId,
        final int flags ) {

      width = w;
      mode = m;
      text = t;
      parent = parentExpandId;
      colorFG =
          data.getColor(
              "foregroundColor",
              currentColor.getValue() );

      colorBG =
          data.getColor(
              "backgroundColor",
              currentTextBackground.getValue() );
      options = flags;
    }

    /**
     * @return the correct textY
     */
    private double textY() {
      double top = 0;
      final int y = rs.yPosition.getValue();

      // Tenths of a character scaled by 0.8, then truncated: an offset of 25 gives 2, an offset of
      // 12 gives 0.
      final int yoffset =
          (int) (rs.yPositionOffset.getValue() * 0.8 / /* 1/10 of a char */10);

      // wky1 is the top of the next row, wky2 the top of this one; both carry the same offset.
      double wky1 = report.cSQRYUnitsToPt( y + 1 );
      double wky2 = report.cSQRYUnitsToPt( y );
      wky1 += yoffset;
      wky2 += yoffset;
      if ( isActive() ) {
        // If we are part of an active expand that is closed then 
        // the first row should be crammed right behind it. 
        // Otherwise, we should be placed in a location where we will be hidden.
        if ( !( direct.isHidden() || direct.hasFilterHide() ) ) {
          // Visible rows inside an active expand move up by the expand's offset, closing the gap
          // left by hidden rows.
          top = wky2 - rs.drift.getValue() - expand.getOffset();
        } else {
          // For a hidden row, top stays 0, and the offset becomes the next row's top.
          expand.setOffset( wky1 );
        }
      } else {
        top = wky2 - rs.drift.getValue();
      }
      return top;
    }

    /**
     * @return the text Width
     */
    private double textWidth() {
      // -1 when the column width equals the text length; otherwise the width is converted to
      // points.
      return
          width == text.length() ? -1 : report
              .cSQRXUnitsToPt( width );
    }
  }

  private final PrintData data;
  private final PrintDirect direct;
  private final ExpandSection expand;
  private final Generator gen;
  private final Report report;
  private final TextHandler textHandler;
  private final ReportState rs;
  private final IntBuffer minLine;
  private final IntBuffer maxLine;
  private final FontList fontList;

  /**
   * Create a WidgetGeneratorImpl
   * 
   * @param r
   *          the report
   * @param w
   *          the writer
   * @param args
   *          the arguments
   * @param ee
   *          the escape engine
   */
  WidgetGeneratorImpl(
      final Report r,
      final ReportWriter w,
      final Arguments args,
      final EscapeEngine ee ) {
    // The superclass must be constructed first; getPrintDirect, getExpand and getXMLGen read from
    // it below.
    super( r, w, args, ee );

    // Get everything we will need in performing the
    // write operations.
    report = r;
    direct = getPrintDirect();
    expand = getExpand();
    // TextHandler's constructor reads the report field, so report must be assigned above this
    // line.
    textHandler = new TextHandler();
    minLine = r.getIntBuffer( "minLine" ); //$NON-NLS-1$
    maxLine = r.getIntBuffer( "maxLine" ); //$NON-NLS-1$
    // The object buffer must hold a PrintData; any other type fails here with a
    // ClassCastException.
    data =
        (PrintData) r.getObjectBuffer(
            "printDataProcessor" ).getValue(); //$NON-NLS-1$
    gen = new Generator( getXMLGen() );
    // ReportState captures the buffers; the scale value is read later, when each font is set.
    rs = new ReportState( r );

    // Cache font list.
    fontList =
        (FontList) r.getObjectBuffer(
            "fontList" ).getValue(); //$NON-NLS-1$;

    // Set the print data override
    data.setOverride( direct
        .getOverride(), this );
  }

  /**
   * Throws IOException because WidgetGeneratorImpl must never be serialized
   * 
   * @param in
   * @throws IOException
   */
  private static final void readObject(
      final ObjectInputStream in ) throws java.io.IOException {
    in.close();
    throw new IOException(
        "Object cannot be deserialized" ); //$NON-NLS-1$
  }

  /**
   * Throws IOException because WidgetGeneratorImpl must never be serialized
   * 
   * @param out
   *          the OutputStream
   * @throws IOException
   */
  private static final void writeObject(
      final ObjectOutputStream out ) throws java.io.IOException {
    out.close();
    throw new IOException(
        "Object cannot be serialized" //$NON-NLS-1$
    );
  }

  public final void anchor(
      final int index ) {
    final int y = rs.yPosition.getValue();

    final int yoffset = 0;
    // Ids start at "t1": index 0 yields "t1".
    final String id = "t" + (index + 1); //$NON-NLS-1$
    double wky = report.cSQRYUnitsToPt( y );
    wky += yoffset;

    // Uses y in points, with the plain drift; the offset is always 0 here.
    double top = wky - rs.drift.getValue();

    // fixTocAnchor runs before the expand offset is applied to top.
    fixTocAnchor( index );

    if ( isActive() ) {
      top -= expand.getOffset();
    } else {
      // Same value as the initial top; kept so both branches set it explicitly.
      top = wky - rs.drift.getValue();
    }

    // If we are within an expand
    // then this should open parents,
    // otherwise, it should not.
    if ( expand.isOpen() ) {
      // Inside an open expand, top is forced to 0 whatever the drift or offset.
      top = 0.0;
    }

    gen.xmlGen.tocAnchor( id, expand.expandStack(), top );
  }

  public final void changeFont(
      final int font,
      final double fontSize ) {
    // Nothing happens if neither font nor size changed, so repeated calls with the same values are
    // cheap.
    if ( rs.currentFont.getValue() != font
        || fontSize != rs.currentFontSize
            .getValue() ) {
      // The CSS rule for a font and size pair is written only once per font list.
      if ( !fontList.hasFont( font, fontSize ) ) {
        final int fontId =
            fontList.fontId( font, fontSize );
        // The CSS size is scaled, e.g. 10pt at -scale 150 becomes 15pt; the stored size below
        // stays unscaled.
        gen.css.font( "f" + fontId, font, fontSize //$NON-NLS-1$
            * rs.scale.getValue() );
      }

      rs.currentFont.setValue( font );
      rs.currentFontSize
          .setValue( fontSize );
      // fontId is read again so the current id is recorded whether or not the CSS rule was just
      // written.
      rs.currentFontId.setValue( fontList
          .fontId( font, fontSize ) );
    }
  }

  public final void chart(
      final int x,
      final int y,
      final int h,
      final int w ) {
    String inlineApplet = null;

    double top = 0.0;

    // Charts use imageDrift, not the text drift, and start one print unit above y.
    inlineApplet =
        direct.getInlineApplet();
    // Calc the top and left coordinates
    top =
        report.cSQRYUnitsToPt( y - /* the print unit */1 )
            + rs.imageDrift.getValue();

    // If there is an active parent...
    if ( isActive() ) {
      // Minus the offset
      top -= expand.getOffset();
    }

    // If there is no applet
    if ( inlineApplet == null ) {
      // no applet, just use an image
      noApplet( x, top, h, w );
    }
    else {
      // Put the applet in the report
      gen.xmlGen.inlineApplet( inlineApplet,
          report.cSQRXUnitsToPt( x ), top );
    }
  }

  public final void directLine(
      final String s ) {
    // Generate a direct XML element
    gen.xmlGen.directLine( s );
  }

  /**
   * Links must be set before clickImage reads the href and anchor; height and width are widened by
   * one print unit before conversion to pixels.
   */
  public final void image(
      final int x,
      final int y,
      final int h,
      final int w,
      final String image ) {
    // Calc the top coordinate
    double top =
        report.cSQRYUnitsToPt( y - /* the print unit */1 )
            + rs.imageDrift.getValue();

    // Handle the links
    data.setLinks();

    // If there is an active parent...
    if ( isActive() ) {
      // Minus the offset
      top -= expand.getOffset();
    }

    // Handle the links
    gen.xmlGen.clickImage(
        data.getHref(), data.getAnchor() );

    // Output the image
    gen.xmlGen.image(
        image,
        report.cSQRXUnitsToPt( x ),
        top,
        Math.round( HTML.pointToPx( report
            .cSQRYUnitsToPt( h + /* the print unit */1 ) ) ),
        Math.round( HTML
            .pointToPx( report
                .cSQRXUnitsToPt( w + /* the print unit */1 ) ) ) );
  }

  /**
   * Dispatch to the correct page writing method
   * 
   * @param width
   * @param mode
   * @param number
   *          true for a number
   * @param text
   *          the text to write
   * 
   * @see com.brinera.ehtml.xhtml11.handlers.WidgetGenerator#writeText
   *      (int, int, boolean, java.lang.String)
   */
  public final void writeText(
      final int width,
      final int mode,
      final boolean number,
      final String text ) {
    // As opposed to charting this will be set every time
    // printing text out. For charting it only needs to be set
    // back to non if it is currently something else and a
    // 'normal' text write out occurs.
    data.setLinks();

    // Write the text unless it is blank and invisible
    if ( text.trim().length() != 0
        || !data.textIsInvisible( mode ) ) {
      // Skipped only when the text is all whitespace and its mode is invisible; blank visible text
      // is still written.
      text( width, mode, number, text );
    }
  }

  /**
   * Dispatch to the correct page writing method
   * 
   * @param width
   * @param mode
   * @param number
   *          true for a number
   * @param text
   *          the text to write
   * @param flags
   * 
   * @see com.brinera.ehtml.xhtml11.handlers.WidgetGenerator
   *      #writeText(int, int, boolean, java.lang.String, int)
   */
  public final void writeText(
      final int width,
      final int mode,
      final boolean number,
      final String text,
      final int flags ) {
    data.setLinks();

    if ( text.trim().length() != 0
        || !data.textIsInvisible( mode ) ) {
      // Write the text
      text( width, mode, number, text, flags );
    }
  }

  /**
   * @see com.brinera.ehtml.xhtml11.handlers.WidgetGenerator#isPrintable(int)
   */
  public final boolean isPrintable(
      final int y ) {
    final int min = minLine.getValue();
    final int max = maxLine.getValue();
    // min is inclusive and max exclusive; a max of 0 or less means no upper limit, e.g. min 3, max
    // 10 prints rows 3 to 9.
    return y >= min && (max <= 0 || y < max);
  }

  /**
   * Write all of the text
   * 
   * @param width
   *          the number of columns
   * @param mode
   *          the formatting mode
   * @param number
   *          true if it is a number
   * @param text
   *          the text to write
   */
  private void text(
      final int width,
      final int mode,
      final boolean number,
      final String text ) {
    // Get the current y value
    final int y = rs.yPosition.getValue();

    // Same offset rule as TextHandler.textY: tenths of a character times 0.8, truncated.
    final int yoffset =
        (int) (rs.yPositionOffset.getValue() * 0.8 / /* 1/10 of a char */10);
    // The parent expand is found after closeXML(), using this row's y and offset and the text
    // itself.
    String parentExpandId = null;

    // Set the data for this particular string
    data.setTemporaryFont();

    // Close any Expand
    expand.closeXML();

    // See who the parent expand id is
    parentExpandId =
        expand.getParentExpandID( y, yoffset, text );

    // Set up the text handler
    textHandler.set(
        width, mode, text, parentExpandId );

    // If it is a number
    if ( number ) {
      // Send the handler a number
      textHandler.generateNumber();
    }
    else {
      // Generate some regular text
      textHandler.generateText();
    }
    // Reset to the original print data
    data.returnFont();

    // Pairs with closeXML() above; the text is generated between the two calls.
    expand.open();
  }

  /**
   * Write all of the text
   * 
   * @param width
   *          the number of columns
   * @param mode
   *          the formatting mode
   * @param number
   *          true if it is a number
   * @param text
   *          the text to write
   * @param flags
   */
  private void text(
      final int width,
      final int mode,
      final boolean number,
      final String text,
      final int flags ) {
    // Get the current y value
    final int y = rs.yPosition.getValue();

    // Same offset rule as TextHandler.textY: tenths of a character times 0.8, truncated.
    final int yoffset =
        (int) (rs.yPositionOffset.getValue() * 0.8 / /* 1/10 of a char */10);
    String parentExpandId = null;

    // Set the data for this particular string
    data.setTemporaryFont();

    // Close any Expand
    expand.closeXML();

    // See who the parent expand id is
    parentExpandId =
        expand.getParentExpandID( y, yoffset, text );

    // Set up the text handler
    textHandler.set(
        width, mode, text, parentExpandId, flags );

    // If it is a number
    if ( number ) {
      // Send the handler a number
      textHandler.generateNumber();
    }
    else {
      // Generate some regular text
      textHandler.generateText();
    }
    // Reset to the original print data
    data.returnFont();

    // Pairs with closeXML() above; the text is generated between the two calls.
    expand.open();
  }

  private void noApplet(
      final int x,
      final double top,
      final int h,
      final int w ) {
    // Handle the links
    data.setLinks();
    // setLinks runs just before this, so the href and anchor reflect the current print data.
    gen.xmlGen.clickImage(
        data.getHref(), data.getAnchor() );

    // Output the image
    gen.xmlGen.image(
        null,
        report.cSQRXUnitsToPt( x ),
        top,
        Math.round(
            com.brinera.ehtml.util.HTML.pointToPx(
                report
                    .cSQRYUnitsToPt( h + /* the print unit */1 ) ) ),
        Math.round(
            com.brinera.ehtml.util.HTML.pointToPx(
                report
                    .cSQRXUnitsToPt( w + /* the print unit */1 ) ) ) );
  }

}
