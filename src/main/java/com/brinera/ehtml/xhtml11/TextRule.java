/*
 * Builds one inline CSS declaration string for a text element from TextModes flags and from the
 * calls made between resets. reset clears the style and writes bold, underline and italic, and the
 * other methods append declarations in call order. toString adds the width in points only when
 * rightJustify or setColor has set the fix flag, the width is positive, and no later reset or
 * fixWidth(int) has cleared the flag.
 */
package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.report.PrintData;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.DebugFile;

import java.util.StringTokenizer;

final class TextRule implements TextModes {
  private static final int BORDER_FIELDS = 4;
  private static final int COLOR_FIELD_LENGTH = 7;
  private final StringBuffer style;
  private final Report report;
  private final PrintData data;
  private boolean fixWidth = false;
  private int mode = MODE_NORMAL;
  private double width = 0.0;

  TextRule(Report r) {
    report = r;
    data = (PrintData)r.getObjectBuffer("printDataProcessor").getValue();
    style = new StringBuffer(0);
  }

  public String toString() {
    if (fixWidth && 0.0 < width) {
      return (style.toString() + "width: " + width + "pt;").trim();
    }

    return style.toString().trim();
  }

  /**
   * Shading wins: with MODE_SHADE only the grey fill is written; otherwise a used color or boxed
   * mode gives a transparent background, which setBackgroundColor may replace with a fill color.
   */
  void fixBackground(boolean colorUsed) {
    if ((mode & MODE_SHADE) > 0) {
      shade();
    } else {
      if (colorUsed || (mode & MODE_BOXED) > 0) {
        setBackgroundColor("transparent");
      }
    }
  }

  void reset(double w, int m) {
    this.fixWidth = false;
    style.setLength(0);
    width = w;
    mode = m;

    if ((mode & MODE_BOLD) > 0) {
      bold();
    }

    if ((mode & MODE_UNDERLINE) > 0) {
      underline();
    }

    if ((mode & MODE_ITALIC) > 0) {
      italics();
    }
  }

  void rightJustify() {
    fixWidth = true;
    style.append("text-align: right; ");
  }

  /**
   * Boxed text uses the print data's boxFillColor first, then the report fillColor when
   * transparent was asked for and no box fill is set, and finally the given color.
   */
  void setBackgroundColor(String color) {
    if ((mode & MODE_BOXED) > 0) {
      String fillColor = data.getColor("boxFillColor", null);
      if ("transparent".equals(color) && null == fillColor) {
        fillColor = report.getStringValueBuffer("fillColor").getValue();
      }
      if (null == fillColor) {
        fillColor = color;
      }
      style.append("background-color: ").append(fillColor).append("; ");
    } else {
      style.append("background-color: ").append(color).append("; ");
    }
  }

  /**
   * A null border draws the box (in boxed mode only) and returns 0. Otherwise exactly four tokens
   * split on commas or spaces are required: a color cut to seven characters, a style, a width, and
   * an integer that is returned, e.g. "#336699,solid,2px,2" returns 2. Any other count is logged
   * and returns 0.
   */
  int setBorder(String border) {
    StringTokenizer str = null;
    int borderWidth = 0;

    if (null == border) {
      box();
    } else {
      str = new StringTokenizer(border, ", ");

      if (BORDER_FIELDS == str.countTokens()) {
        border(str.nextToken().substring(0, COLOR_FIELD_LENGTH), str.nextToken(), str.nextToken());
        borderWidth = Integer.parseInt(str.nextToken());
      } else {
        DebugFile.message(this, "illegal border");
      }
    }

    return borderWidth;
  }

  void setColor(String color) {
    fixWidth = true;
    style.append("color: ").append(color).append("; ");
  }

  /**
   * Writes a width in pixels and clears the flag, so toString no longer appends the width in
   * points.
   */
  void fixWidth(int w) {
    fixWidth = false;

    if (0.0 < w) {
      style.append("width: ").append(w).append("px;");
    }
  }

  private void bold() {
    style.append("font-weight: 700; ");
  }

  private void border(String color, String type, String width) {
    style.append("border-color: ").append(color).append("; ");
    style.append("border-style: ").append(type).append("; ");
    style.append("border-width: ").append(width).append("; ");
  }

  private void box() {
    if ((mode & MODE_BOXED) > 0) {
      // The report lineColor is passed along to getColor, and black is used when the result is
      // null.
      String lineColor = data.getColor("boxLineColor", report.getStringValueBuffer("lineColor").getValue());
      if (null == lineColor) {
        lineColor = "black";
      }
      style.append("border: 1px solid ").append(lineColor).append("; ");
    }
  }

  private void shade() {
    style.append("background-color: #e0e0e0; ");
  }

  private void underline() {
    style.append("text-decoration: underline; ");
  }

  private void italics() {
    style.append("font-style: italic; ");
  }
}
