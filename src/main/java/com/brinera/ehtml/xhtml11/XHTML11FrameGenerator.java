/*
 * Builds a frameset page in a reusable buffer and writes it through the ReportWriter given at
 * construction. The setters store the border, TOC flag and navigation bar height that gen reads,
 * so they affect only later gen calls. gen picks one inner layout, fills it, then wraps it in the
 * FRAMEFILE template with the title, row heights and border.
 */
package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.generator.FrameGenerator;
import com.brinera.ehtml.io.ReportWriter;

import java.text.MessageFormat;

final class XHTML11FrameGenerator
    implements
    FrameHTML,
    FrameGenerator {
  private static final int HTML_SIZE = 1024;
  private String border = "0"; //$NON-NLS-1$
  private boolean hasTableOfContents = false;
  private final StringBuffer html;
  private int navigationBarHeight = 0;
  private String title = null;
  private String name = null;
  private String blankPage = null;
  private ReportWriter w = null;

  XHTML11FrameGenerator(
      final ReportWriter writer ) {
    w = writer;
    name = writer.getReportName();
    html = new StringBuffer( HTML_SIZE );
  }

  public void gen(
      final String pageTitle ) {
    // Cleared first so a second gen call does not append to the previous page.
    html.setLength( 0 );
    blankPage = w.iconGif( 25 );

    this.title = pageTitle;
    // A zero height wins over the TOC flag: with no navigation bar, only a single report frame is
    // written.
    if ( navigationBarHeight == 0 ) {
      reportOnly();
    } else if ( hasTableOfContents ) {
      fullFrame();
    } else {
      noToc();
    }
    w.write( html.toString() );
  }

  /**
   * Sets if the frames have a border
   * 
   * @param hasBorder
   *          if the frames have a border
   * 
   * @see com.brinera.ehtml.generator.FrameGenerator#setHasBorder
   *      (boolean)
   */
  public void setHasBorder(
      final boolean hasBorder ) {
    border = hasBorder ? "1" : "0"; //$NON-NLS-1$//$NON-NLS-2$
  }

  public void setHasTableOfContents(
      final boolean hasToc ) {
    hasTableOfContents = hasToc;
  }

  /**
   * Size in pixels
   * 
   * @see com.brinera.ehtml.generator.FrameGenerator
   *      #setNavigationBarHeight(int)
   */
  public void setNavigationBarHeight(
      final int h ) {
    navigationBarHeight = h;
  }

  private void fullFrame() {
    // Built by concatenation, so height 40 gives "40,*"; passing the int to MessageFormat could
    // add grouping separators, as in "1,200".
    final String rowHeights =
        navigationBarHeight + ",*"; //$NON-NLS-1$

    html.append( MessageFormat.format( WITHTOC,
        name,
        border,
        blankPage ) );

    // The format call reads the buffer's current inner frames before replace runs, so the buffer
    // ends up holding them nested in FRAMEFILE.
    html.replace( 0, html.length(), MessageFormat.format( FRAMEFILE,
        title,
        rowHeights,
        border,
        html ) );
  }

  private void noToc() {
    final String rowHeights =
        navigationBarHeight + ",*"; //$NON-NLS-1$

    html.append( MessageFormat.format( WITHNAVBAR,
        name,
        border,
        blankPage ) );

    html.replace( 0, html.length(), MessageFormat.format( FRAMEFILE,
        title,
        rowHeights,
        border,
        html ) );
  }

  private void reportOnly() {
    html.append( MessageFormat.format(
        "<frame src=\"{0}\" id=\"report\" name=\"report\" title=\"Report\" longdesc=\"Report\" frameborder=\"{1}\" />", //$NON-NLS-1$
        w.firstReportFile(), border ) );

    html.replace( 0, html.length(), MessageFormat.format( FRAMEFILE,
        title,
        "*",//$NON-NLS-1$
        border,
        html ) );
  }
}
