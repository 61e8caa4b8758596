/*
 * Builds the stylesheet for one report burst through the writer's CSS output. createBurstCss
 * writes the header template and the default font class. text and idOf then turn style strings
 * into class names "r0", "r1" and so on, reusing a name when the same rule text comes again.
 * endBurstCss writes the body background and resets the font list, rule cache and counter for the
 * next burst. Report values are read through the buffers held in ReportState at each use, and text
 * consumes textBackgroundLength by setting it back to 0.
 */
package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.report.DoubleBuffer;
import com.brinera.ehtml.report.FontList;
import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.StringValueBuffer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * Generates CSS rules.
 */
abstract class CSSRules {
  private static final int RULES = 16;
  /**
   * Length of a full "#RRGGBB" color, which checkColor pads shorter values up to.
   */
  private static final int COLOR_LENGTH = 7;
  private final HTMLFontMap fontMap;
  /**
   * Maps the full text of a rule to the class id given to it, so identical rules share one class.
   */
  private final Hashtable rules;
  private final TextRule textRule;
  private final ReportWriter writer;
  private final ReportState rs;
  /**
   * Holds report buffers looked up once by name; their values are read at each use, so later
   * changes in the report are seen.
   */
  private static final class ReportState {
    private IntBuffer textBackgroundLength = null;
    private DoubleBuffer scaledTopMargin = null;
    private StringValueBuffer background = null;
    private StringValueBuffer currentBorder = null;
    private StringValueBuffer currentColor = null;
    private StringValueBuffer textBackground = null;
    private IntBuffer defaultFont = null;
    private DoubleBuffer defaultFontSize = null;
    private FontList fontList = null;
    ReportState(Report report) {
      textBackgroundLength
      = report.getIntBuffer("textBackgroundLength");
      scaledTopMargin
      = report.getDoubleBuffer("scaledTopMargin");
      background
      = report.getStringValueBuffer("background");
      currentBorder
      = report.getStringValueBuffer("currentBorder");
      currentColor
      = report.getStringValueBuffer("currentColor");
      textBackground
      = report.getStringValueBuffer("currentTextBackground");
      defaultFont
      = report.getIntBuffer("defaultFont");
      defaultFontSize
      = report.getDoubleBuffer("defaultFontSize");
      fontList
      = (FontList) report.getObjectBuffer("fontList").getValue();
    }
  }
  /**
   * Next number for "r" class ids; it returns to 0 in endBurstCss, so every burst starts again at
   * r0.
   */
  private int ruleId = 0;

  CSSRules(Report report, HTMLFontMap fontMap, ReportWriter writer) {
    rules = new Hashtable(RULES);
    textRule = new TextRule(report);
    this.fontMap = fontMap;
    this.writer = writer;
    rs = new ReportState(report);
  }
  /**
   * "0" becomes "#000000"; any other value gets a leading '#' if it lacks one and is padded with
   * '0' up to 7 characters. For example, "FF" becomes "#FF" and then "#FF0000". Longer values are
   * kept whole. The argument must be non-null and non-empty.
   */
  private static String checkColor(String colorString) {
    String color = colorString;
    if (!"0".equals(color)) {
      StringBuffer buffer = new StringBuffer(color);
      if ('#' != buffer.charAt(0)) {
        buffer.insert(0, '#');
      }
      for (int i = buffer.length() - COLOR_LENGTH; i < 0; i++) {
        buffer.append('0');
      }
      color = buffer.toString();
    } else {
      color = "#000000";
    }
    return color;
  }
  private static final void readObject(ObjectInputStream in)
  throws IOException {
    in.close();
    throw new IOException("Object cannot be deserialized");
  }
  private static final void writeObject(ObjectOutputStream out)
  throws IOException {
    out.close();
    throw new IOException("Object cannot be serialized");
  }
  /**
   * The header and the default font class both use the default size times scaleFactor; for
   * example, size 10 at scale 1.5 gives "15.0". Font numbers without an ini mapping fall back to
   * the fixed-width default.
   */
  final void createBurstCss(double scaleFactor) {
    final int defaultFontID
    = rs.fontList.fontId(rs.defaultFont.getValue(),
                 rs.defaultFontSize.getValue());
    String defaultFontString
    = fontMap.getFontString(rs.defaultFont.getValue());
    if (defaultFontString == null) {
      defaultFontString = HTMLFontMap.getDefaultFont();
    }
    writeCSSHeader(defaultFontString, rs.defaultFontSize.getValue(), scaleFactor);
    font("f" + defaultFontID, rs.defaultFont.getValue(),
         rs.defaultFontSize.getValue() * scaleFactor);
  }
  /**
   * The background rule is written only when the report set one. Clearing the cache and counter
   * keeps class ids from one burst out of the next.
   */
  final void endBurstCss() {
    if (rs.background.getValue() != null) {
      writer.writeCss("body { background: ");
      writer.writeCss(rs.background.getValue());
      writer.writeCssLine("; }");
    }
    rs.fontList.clearFontList();
    rules.clear();
    ruleId = 0;
  }
  /**
   * A null id writes nothing. A font number with no mapping uses the default font family but still
   * the given size.
   */
  final void font(String id, int font, double size) {
    if (id != null) {
      if (fontMap.hasFontString(font)) {
        writer.writeCss(".");
        writer.writeCss(id);
        writer.writeCss(" { ");
        writer.writeCss(fontMap.getFontString(font));
        writer.writeCss(" font-size: ");
        writer.writeCss(Double.toString(size));
        writer.writeCssLine("pt; }");
      } else {
        writer.writeCss(".");
        writer.writeCss(id);
        writer.writeCss(" { ");
        writer.writeCss(HTMLFontMap.getDefaultFont());
        writer.writeCss(" font-size: ");
        writer.writeCss(Double.toString(size));
        writer.writeCssLine("pt; }");
      }
    }
  }
  /**
   * A null or empty style yields "". The first time a style is seen, its rule is written and
   * cached; for example, "color: red;" first writes ".r0 { color: red; }" and returns "r0", and
   * later calls with the same text return "r0" without writing.
   */
  final String idOf(String style) {
    String id = "";
    if (style != null && style.length() > 0) {
      id = (String) rules.get(style);
      if (id == null) {
        id = "r" + ruleId;
        ruleId += 1;
        writer.writeCss(".");
        writer.writeCss(id);
        writer.writeCss(" { ");
        writer.writeCss(style);
        writer.writeCssLine(" }");
        rules.put(style, id);
      }
    }
    return id;
  }
  /**
   * Builds the rule in this order: reset, justify, border, colors, then width. A pending
   * textBackgroundLength takes precedence over the border width and is reset to 0, so it affects
   * only this one call.
   */
  final String text(double width, int mode, String color,
                    String backgroundColor, boolean justifyRight, int options) {
    int borderWidth = 0;
    textRule.reset(width, mode);
    if (justifyRight) {
      textRule.rightJustify();
    }
    borderWidth = textRule.setBorder(rs.currentBorder.getValue());
    textColor(color, backgroundColor);
    if (rs.textBackgroundLength.getValue() > 0) {
      textRule.fixWidth(rs.textBackgroundLength.getValue());
      rs.textBackgroundLength.setValue(0);
    } else if (borderWidth > 0) {
      textRule.fixWidth(borderWidth);
    }
    return idOf(textRule.toString());
  }
  /**
   * An explicit color wins over the current report color. The background comes from the explicit
   * value, else the current text background with a '#' added but no padding, else fixBackground is
   * told whether any color was set.
   */
  private void textColor(String color, String backgroundColor) {
    boolean colorUsed = false;
    if (color != null) {
      colorUsed = true;
      textRule.setColor(checkColor(color));
    } else if (rs.currentColor.getValue() != null) {
      colorUsed = true;
      textRule.setColor(checkColor(rs.currentColor.getValue()));
    }
    if (backgroundColor != null) {
      textRule.setBackgroundColor(checkColor(backgroundColor));
    } else if (rs.textBackground.getValue() != null) {
      textRule.setBackgroundColor("#" + rs.textBackground.getValue());
    } else {
      textRule.fixBackground(colorUsed);
    }
  }
  /**
   * {2} is the negated scaled top margin used by the ".p" rule; for example, a margin of 36.0
   * gives "-36.0".
   */
  private void writeCSSHeader(String defaultFontString,
                              double defaultFontSize, double scaleFactor) {
    writer.writeCssLine(MessageFormat.format(
      CSSTemplate.CSS_HEADER, new Object[] {
        defaultFontString,
        Double.toString(defaultFontSize * scaleFactor),
        Double.toString(0.0 - rs.scaledTopMargin.getValue()),
      }));
  }
}
