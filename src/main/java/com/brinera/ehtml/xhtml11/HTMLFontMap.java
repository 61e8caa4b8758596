package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.io.IniReader;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.File;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Maps SQR font numbers to CSS rules.
 * <p>
 * The entries come from the "Fonts" section of the SQR ini file:
 *   a font number, followed by a comma separated list with the
 *   name of the font, a spacing flag ("P" for proportional,
 *   otherwise fixed-width) and a weight flag ("B" for bold).
 *   Fonts whose name ends in "italic" are set in italics.
 * </p>
 */
final class HTMLFontMap {
  /**
   * Fixed-width default font.
   */
  private static final String DEFAULT_FONT
  = "font-family: \"Courier New\", monospace;";
  /**
   * Keyed by Integer font number; a later entry with the same number replaces the earlier one.
   */
  private Map fonts = new TreeMap();

  HTMLFontMap(Arguments args) {
    SQRIni ini = new SQRIni(args);
    File iniFile = ini.getIniFile();
    IniReader iniReader = new IniReader(iniFile, "Fonts");
    while (iniReader.hasMoreElements()) {
      addSQRFont((String) iniReader.nextElement());
    }
  }
  static String getDefaultFont() {
    return DEFAULT_FONT;
  }
  private static String bold(StringTokenizer st) {
    String s = "";
    if (st.hasMoreTokens()) {
      final String t = st.nextToken();
      if (t.length() > 0
      && 'B' == Character.toUpperCase(t.charAt(0))) {
        s = " font-weight: 700;";
      }
    }
    return s;
  }
  private static String italics(String name) {
    String s = "";
    if (name.toLowerCase().endsWith("italic")) {
      s = " font-style: italic;";
    }
    return s;
  }
  private static String spacing(StringTokenizer st) {
    // A missing spacing flag, or any flag other than P, gives monospace.
    String s = "\", monospace";
    if (st.hasMoreTokens()) {
      final String t = st.nextToken();
      if (t.length() > 0
      && 'P' == Character.toUpperCase(t.charAt(0))) {
        s = "\", sans-serif";
      }
    }
    return s;
  }
  String getFontString(int font) {
    return (String) fonts.get(new Integer(font));
  }
  boolean hasFontString(int font) {
    return fonts.containsKey(new Integer(font));
  }
  private void addSQRFont(String s) {
    // Splits on '=' and ','; e.g. "3=Arial,P,B" gives tokens 3, Arial, P and B, and yields:
    // font-family: "Arial", sans-serif; font-weight: 700;
    StringTokenizer st = new StringTokenizer(s, "=,");
    // Needs at least a number and a name; shorter entries are skipped without a message.
    if (1 < st.countTokens()) {
      try {
        final int fontNum = Integer.parseInt(st.nextToken());
        final String name = st.nextToken();
        StringBuffer fontString = new StringBuffer("font-family: \"");
        fontString.append(name);
        // The spacing token must be read before the bold token, because the tokenizer hands them
        // out in order.
        fontString.append(spacing(st));
        fontString.append(";");
        fontString.append(italics(name));
        fontString.append(bold(st));
        fonts.put(new Integer(fontNum), fontString.toString());
      } catch (NumberFormatException e) {
        DebugFile.message(this, "Bad font entry: " + s);
        DebugFile.exception(e);
      }
    }
  }
}
