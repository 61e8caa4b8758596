/*
 * Writes absolutely positioned XHTML fragments for a report page (text spans, anchors, expand
 * buttons, applets and images) straight to the ReportWriter, with positions in points. Text is
 * escaped, then wrapped in a link or anchor, then placed in a span whose class pairs the font id
 * read from the report's currentFontId buffer at write time with an element id. The security
 * object is taken from the report each time burstOptionsSet fires, and imagePath uses it to pick
 * the chart include. clickImage and image share the closeHref flag, so a link opened by the first
 * is closed by the next image.
 */
package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.io.Security;
import com.brinera.ehtml.io.graphics.ImageFile;
import com.brinera.ehtml.report.DoubleBuffer;
import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.PrintData;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.EscapeEngine;

import java.text.MessageFormat;

final class ReportXMLGenerator extends BlockXMLGenerator {
  /**
   * Added to the x that expandButton returns when a button is written, and passed to iconGif after
   * the button markup.
   */
  private static final int BUTTON_HEIGHT = 18;

  private final EscapeEngine ee;
  /**
   * Queried on every write, so text and links use the font id current at that moment, not the one
   * at construction.
   */
  private final IntBuffer currentFontId;
  private final DoubleBuffer pageHeight;
  private final DoubleBuffer pageWidth;
  private final ReportCSSGenerator rssGen;
  private final Report report;
  private final ReportWriter writer;
  /**
   * Set by clickImage when it leaves a link open, and cleared by the next image call once it has
   * written the closing tag.
   */
  private boolean closeHref = false;
  /**
   * Null until the report raises burstOptionsSet; after that, imagePath passes its access list to
   * includeChart for chart images.
   */
  private Security security = null;
  /**
   * Wrapper element for text and table-of-contents anchors; this class never reassigns it or
   * endTag.
   */
  private String startTag = "<span";
  private String endTag = "</span>";

  ReportXMLGenerator(Report r, ReportWriter w, EscapeEngine e, Arguments args) {
    super(r, w);
    this.report = r;
    this.writer = w;
    this.ee = e;
    this.rssGen = new ReportCSSGenerator(report, new HTMLFontMap(args), w);
    this.currentFontId = r.getIntBuffer("currentFontId");
    this.pageHeight = r.getDoubleBuffer("scaledPageHeight");
    this.pageWidth = r.getDoubleBuffer("scaledPageWidth");
    // Security is read again each time the event fires, so a later burst setting replaces the
    // earlier one.
    r.addEventListener("burstOptionsSet", new ReportStateListener() {
      public void update() {
        security = (Security) (report.getObjectBuffer("security")).getValue();
      }
    });
  }

  /**
   * Writes an empty anchor that carries the id as both id and name, e.g. id p3 gives <a class="a
   * p" id="p3" name="p3"></a>.
   */
  void anchor(String id) {
    writer.write("<a class=\"a p\" id=\"");
    writer.write(id);
    writer.write("\" name=\"");
    writer.write(id);
    writer.writeLine("\"></a>");
  }

  /**
   * Must come before image: with an href it leaves an <a> open for image to close, with only an
   * anchor it writes a self-closed anchor, and with neither it writes nothing.
   */
  void clickImage(String href, String anchor) {
    if (null != href) {
      writer.write("<a href=\"");
      writer.write(href);
      writer.write("\">");
      closeHref = true;
    } else {
      if (null != anchor) {
        writer.write("<a id=\"");
        writer.write(anchor);
        writer.write("\"/>");
      }
    }
  }

  /**
   * A button is written only when parentExpandId has at least two characters, and its id drops the
   * first and last of them, e.g. "(7)" gives ids b7b and b7i; expandStack must not be null in that
   * case.
   */
  double expandButton(String parentExpandId, String expandStack, double x, double y) {
    boolean showExpandButton = false;
    String expandId = null;
    double resize = x;

    if (null != parentExpandId && 1 < parentExpandId.length()) {
      showExpandButton = true;
      expandId = parentExpandId.substring(1, parentExpandId.length() - 1);
    }

    // Placeholder 1 is expandStack, or tl when it is empty; 2 and 3 are top from y and left from
    // x; 4 is the icon URL from iconGif(19).
    if (showExpandButton) {
      // MessageFormat treats a single quote as an escape, so the doubled quotes produce literal
      // quotes in onclick. The positions are passed as strings so no locale number format applies.
      writer.writeLine(MessageFormat.format("<a id=\"b{0}b\" href=\"#b{0}b\" " +
                                            "class=\"{1}\" style=\"top: {2}pt; left: {3}pt;\" " +
                                            "onclick=\"return n.td(''b{0}'',this)\">" +
                                            "<img class=\"r\" alt=\"\" id=\"b{0}i\" src=\"{4}\" " +
                                            "width=\"15\" height=\"15\" /></a>",
                                            expandId,
                                            expandStack.length() > 0 ? expandStack : "tl",
                                            Double.toString(y),
                                            Double.toString(x),
                                            writer.iconGif(19)));

      // Example: x of 10.0 returns 28.0 after a button, and 10.0 unchanged when none is written.
      resize += BUTTON_HEIGHT;

      writer.iconGif(BUTTON_HEIGHT);
    }

    return resize;
  }

  ReportCSSGenerator getRssGen() {
    return rssGen;
  }

  /**
   * Positions the image by top and left in points, sets height and width as plain attributes, and
   * takes its source from imagePath, so a null src selects a chart.
   */
  void image(String src, double x, double y, long height, long width) {
    writer.write("<img style=\"top: "); writer.write(Double.toString(y));
    writer.write("pt; left: "); writer.write(Double.toString(x)); writer.write("pt;");
    writer.write("\" src=\""); writer.write(imagePath(src));
    writer.write("\" height=\""); writer.write(Long.toString(height));
    writer.write("\" width=\""); writer.write(Long.toString(width));
    writer.writeLine("\" alt=\"\" />");

    // Closes the link clickImage opened, so that link wraps only this one image.
    if (closeHref) {
      writer.write("</a>");
      closeHref = false;
    }
  }

  /**
   * Places the applet markup, unchanged, in a span that sets only left and top.
   */
  void inlineApplet(String appletCode, double left, double top) {
    writer.write("<span style=\"left: "); writer.write(Double.toString(left));
    writer.write("pt; top: "); writer.write(Double.toString(top)); writer.writeLine("pt;\">");
    writer.writeLine(appletCode);
    writer.writeLine("</span>");
  }

  /**
   * Page image with no top offset, sized in pixels; z-index -2 places it under content that has a
   * higher stack level.
   */
  void oldgraphic(ImageFile pageImage) {
    writer.write("<img src=\"");
    writer.write(pageImage.getName());
    writer.write("\" style=\"height:" + pageImage.getHeight());
    writer.write("px; width:" + pageImage.getWidth());
    writer.writeLine("px; z-index: -2;\"/>");
  }

  /**
   * Same markup as oldgraphic, plus a top offset in points.
   */
  void graphic(ImageFile pageImage) {
    final DoubleBuffer drift = report.getDoubleBuffer("drift");
    double top = 0.0;
    final double wky = pageImage.getY();
    final double pty = report.cSQRYUnitsToPt(pageImage.getY() + 1);

    // An image at y 0 stays at the top; otherwise y+1 is converted to points and the current drift
    // is subtracted, e.g. 100pt with a drift of 20 gives a top of 80.
    if (wky == 0.0) {
      top = 0.0;
    } else {
      top = pty - drift.getValue();
    }
    writer.write("<img src=\"");
    writer.write(pageImage.getName());
    writer.write("\" style=\"top:" + top);
    writer.write("pt; height:" + pageImage.getHeight());
    writer.write("px; width:" + pageImage.getWidth());
    writer.writeLine("px; z-index: -2;\"/>");
  }

  /**
   * Escapes the text and wraps it for the print data's link or anchor, then writes it positioned;
   * the second overload also fixes the width in points.
   */
  void text(String id, String text, PrintData d, double x, double y, int options) {
    writeText(id, encodeText(id, text, d.getHref(), d.getAnchor()), y, x, options);
  }

  void text(String id, String text, double ptWidth, PrintData d, double x, double y, int options) {
    writeText(id, encodeText(id, text, d.getHref(), d.getAnchor()), ptWidth, y, x, options);
  }

  /**
   * Writes an empty positioned anchor as a jump target; the class "a" plus expandStack is added
   * only when expandStack is non-empty, and expandStack must not be null.
   */
  void tocAnchor(String id, String expandStack, double top) {
    writer.write(startTag + " style=\"top: ");
    writer.write(Double.toString(top));
    writer.write("pt;");
    if (expandStack.length() > 0) {
      writer.write("\" class=\"a ");
      writer.write(expandStack);
    }
    writer.write("\"><a id=\"");
    writer.write(id);
    writer.writeLine("\"> </a>" + endTag);
  }

  /**
   * A null src means a chart: once security is set, its current access list goes to includeChart,
   * otherwise the plain chart include is used; any other src goes through includeImage.
   */
  private String imagePath(String src) {
    return null == src ? (null != security && security.isSet() ?
                          writer.includeChart(security.getCurrentAccessList()) :
                          writer.includeChart()) :
                         writer.includeImage(src);
  }

  /**
   * Only the text is escaped, before any markup is added, so the link tags around it stay intact;
   * href wins over anchor, and with neither the escaped text is returned alone.
   */
  private String encodeText(String id, String text, String href, String anchor) {
    String s = ee.escape(text);

    if (null != href) {
      s = hrefText(id, s, href, anchor);
    } else {
      if (null != anchor) {
        StringBuffer buffer = new StringBuffer("<a class=\"f");
        buffer.append(currentFontId.getValue()).append(' ');
        buffer.append(id).append("\" id=\"").append(anchor);
        s = buffer.append("\">").append(s).append("</a>").toString();
      }
    }

    return s;
  }

  /**
   * Example: font 3, id r1, href h and no anchor give <a class="f3 r1" href="h">text</a>; an
   * anchor adds an id attribute after the href.
   */
  private String hrefText(String id, String text, String href, String anchor) {
    StringBuffer buffer = null;

    buffer = new StringBuffer("<a class=\"f");

    if (null != anchor) {
      buffer.append(currentFontId.getValue()).append(' ');
      buffer.append(id).append("\" href=\"").append(href);
      buffer.append("\" id=\"").append(anchor);
    } else {
      buffer.append(currentFontId.getValue()).append(' ');
      buffer.append(id).append("\" href=\"").append(href);
    }

    return buffer.append("\">").append(text).append("</a>").toString();
  }

  /**
   * The centered branch runs only when options equals 8192, since XOR with 8192 gives 0 only then;
   * e.g. 8193 gives 1, so the text is placed at left x instead.
   */
  private void writeText(String id, String text, double y, double x, int options) {
    int center = 8192;
    int centerTest = 0;

    centerTest = options ^ center;

    writer.write(startTag + " class=\"f"); writer.write(Integer.toString(currentFontId.getValue()));

    // Centered text always gets a second class, r0 when the id is empty; in other cases an empty
    // id adds no class.
    if (0 == centerTest || centerTest == options) {
      writer.write(" "); writer.write(id.length() > 0 ? id : "r0");
    } else {
      if (id.length() > 0) {
        writer.write(" "); writer.write(id);
      }
    }

    writer.write("\" style=\"top: "); writer.write(Double.toString(y));

    if (0 == centerTest || centerTest == options) {
      writer.write("pt; text-align:center; margin-top:0pt;\">");
    } else {
      writer.write("pt; left: "); writer.write(Double.toString(x)); writer.write("pt; margin-top:0pt;\">");
    }

    writer.write(text); writer.writeLine(endTag);
  }

  /**
   * Same class and centering rules as the other writeText, with the width in points written after
   * the position.
   */
  private void writeText(String id, String text, double ptWidth, double y, double x, int options) {
    int center = 8192;
    int centerTest = 0;

    writer.write(startTag + " class=\"f"); writer.write(Integer.toString(currentFontId.getValue()));

    centerTest = options ^ center;

    if (0 == centerTest || centerTest == options) {
      writer.write(" "); writer.write(id.length() > 0 ? id : "r0");
    } else {
      if (id.length() > 0) {
        writer.write(" "); writer.write(id);
      }
    }
    writer.write("\" style=\"top: "); writer.write(Double.toString(y));

    if (0 == centerTest || centerTest == options) {
      writer.write("pt; text-align:center;");
    } else {
      writer.write("pt; left: "); writer.write(Double.toString(x));
      writer.write("pt;");
    }

    writer.write(" width: "); writer.write(Double.toString(ptWidth));
    writer.write("pt; margin-top:0pt;\">");
    writer.write(text);
    writer.writeLine(endTag);
  }
}
