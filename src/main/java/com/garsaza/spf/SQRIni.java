/*
 * Finds a readable sqr.ini, loads its font-number mapping through SPFSQRFontMap and reads the
 * key=value lines of its "[Enhanced-HTML]" section into a static settings map. The settings map
 * and the ini path are static, so all instances and the static accessors share them. The
 * constructor replaces that map with an empty one, so an instance must be built before loadSQRIni
 * and before any setting is read. getFontName turns a font number into an HTML font list: the
 * numbers 3, 4, 5, 8 and 11 expand to built-in lists, and other unmapped numbers fall back on the
 * font type.
 */
package com.garsaza.spf;

import com.brinera.ehtml.io.EncodedOutputFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Reads the SQR.INI file: the font number mapping and the settings of the
 * "[Enhanced-HTML]" section.
 */
final class SQRIni {  
  //default HTML font lists for the SQR font numbers
  private static final String FONT11 = "Symbol, Fantasy";
  private static final String FONT3 = "\"Courier New\", Courier, Monospace";
  private static final String FONT4 = "Arial, Helvetica, Sans-serif";
  private static final String FONT5 = "\"Times New Roman\", Times, Serif";
  private static final String FONT8 = "Palatino, \"Times New Roman\", Times, Serif";

  private SPFSQRFontMap m_fontmap = null;

  private static final int  SYMBOL_FONT = 11;
  
  private String m_homeDir = null;
  /**
   * Static and replaced by each constructor call; keys are always stored in lower case.
   */
  private static HashMap m_settings = null;

  /**
   * When set through setIniAbsPath before loadSQRIni, this path is tried first by sqrIniFile;
   * loadSQRIni then overwrites it with the canonical path of the file actually used.
   */
  private static String m_sqriniAbsPath = null;

  SQRIni() {
      m_fontmap = new SPFSQRFontMap();
      // Any settings loaded by an earlier instance are discarded here.
      m_settings = new HashMap(0);

      m_homeDir = null;
  }

  static String getSetting(String key) {
      // Null until the first instance exists. The key is lower-cased to match storage, so lookups
      // ignore case.
      return m_settings==null ? null : (String) m_settings.get(key.toLowerCase());
  }

  static void setSetting(String key, String value) {
      // Unlike readSettings, which keeps the case of values, this lower-cases the value too;
      // nothing is stored before an instance exists.
      if (m_settings!=null)
          m_settings.put(key.toLowerCase(), value.toLowerCase());
  }

  static boolean settingEqualsValue(String key, String value) {
      boolean equivalent = false;
      String setting = null;
      if (m_settings!=null) {
          setting = (String) m_settings.get(key.toLowerCase());
          // A missing key or an absent map yields false.
          if (setting!=null) equivalent = setting.equalsIgnoreCase(value);
      }
      return equivalent;
  }

  static String getSqriniAbsPath() {
    return m_sqriniAbsPath;
  }

  static void setIniAbsPath(String name) {
    m_sqriniAbsPath = name;
  }

  /**
   * Returns the default HTML font list for a default SQR font number when the
   * given font is empty or a prefix of that list; otherwise returns the font unchanged.
   */
  private static String defaultFont(int number, String font) {
  
      // A number of 4 with the font "Arial" becomes the full FONT4 list, because "Arial" is a
      // prefix of it. A number of 4 with "Verdana" stays "Verdana".
      if ( isFontSQRFont(number, font, 3, FONT3) ) font = FONT3;
      else
      if ( isFontSQRFont(number, font, 4, FONT4) ) font = FONT4;
      else
      if ( isFontSQRFont(number, font, 5, FONT5) ) font = FONT5;
      else
      if ( isFontSQRFont(number, font, 8, FONT8) ) font = FONT8;
      else
      if ( isFontSQRFont(number, font, SYMBOL_FONT, FONT11) ) font = FONT11;
  			  
      return font;
  }

  private static boolean isDefaultFont(int number) {
      return (number==3 ||
  	      number==4 ||
  	      number==5 ||
  	      number==8 ||
  	      number==SYMBOL_FONT
  	      );
  }

  private static boolean isFontSQRFont(int number, String font, int num, String sqrFont) {
      // The font must be non-null; the empty string matches every list.
      return (number==num && (font.length()==0 || sqrFont.startsWith(font)));
  }

  /**
   * Loads the key=value settings of the "[Enhanced-HTML]" section of the given
   * ini file. Keys are stored in lower case; lines starting with ';' are comments.
   * The section ends at the next line starting with '['.
   */
  private static void loadSettings(File SQRINIFile) throws IOException {
      // An error while opening the file propagates to loadSQRIni. Read errors are logged and end
      // loading with the settings read so far.
      BufferedReader in = new BufferedReader(new FileReader(SQRINIFile));
      try {
          readSettings(in);
      } catch (IOException eio) {
          DebugFile.exception(eio);
          return;
      } finally {
          in.close();
      }
  
  }

  private static void readSettings(BufferedReader in) throws IOException {
      String line = null;
      StringTokenizer st = null;
      do {
          // Lines are skipped until the trimmed line equals the header, ignoring case; without the
          // header, no settings are loaded.
          line = in.readLine();
          if (line==null) return;
      } while(!"[Enhanced-HTML]".equalsIgnoreCase(line.trim()));
  
      line = in.readLine();
      // Empty lines are allowed; only a '[' in column 0 ends the section.
      while (line!=null && (line.length()==0 || line.charAt(0)!='[')) {
          st = new StringTokenizer(line, "=");
          if (st.countTokens()>1) {
              // The line "encodingmap = utf8=x" yields the key "encodingmap" and the value
              // "utf8=x". nextToken("") returns the rest of the line from the first '=', and
              // substring(1) drops that '='. A line such as "key=" has one token and is skipped.
              if (line.trim().charAt(0)!=';') m_settings.put(st.nextToken().trim().toLowerCase(), st.nextToken("").substring(1).trim());
          }
          line = in.readLine();
      }
  }

  SPFSQRFontMap getFontMap() {
    return m_fontmap;
  }

  String getFontName(int number, char fontType) {
      String f = null;
      if (number>0) {
          if (m_fontmap!=null) f = m_fontmap.getFontName(number);
          // Mapped names for default numbers are widened, too, when they are a prefix of the
          // built-in list.
          if (isDefaultFont(number))
              f = (f==null ? defaultFont(number,"") : defaultFont(number,f));
          else
              if (f==null)
                  f = (Character.toUpperCase(fontType)=='F' ? "\"Courier New\", Courier, Monospace" : "\"Times New Roman\", Times, Serif");
      }
      return f;
  }

  void loadSQRIni() {
      File f = sqrIniFile();
      if (f!=null) {
          // The font map is replaced only when a file is found.
          m_fontmap = new SPFSQRFontMap();
          try {
              m_sqriniAbsPath = f.getCanonicalPath();
              m_fontmap.loadSQRINI(f);
              loadSettings(f);
              // Passes null when the section has no encodingmap key.
              EncodedOutputFile.setMap(getSetting("encodingmap"));
          } catch (IOException ignore) {
              // An IOException skips the remaining steps.
              DebugFile.message(this,"Unable to find SQRIni file (Not Fatal)");
              DebugFile.exception(ignore);
          }
      }
  }

  void setHomeDir(String dir) {
      m_homeDir = dir;
  }

  // locates a readable sqr.ini: the configured path, then the home directory, then the current directory
  private File sqrIniFile() {
      File f = null;
      if (m_sqriniAbsPath!=null) f = new File(m_sqriniAbsPath);
  
      // Search order: the configured path, then sqr.ini in the home directory, then sqr.ini in the
      // current directory; null if none is readable.
      if ((f==null || !f.canRead()) && m_homeDir!=null) f = new File (m_homeDir, "sqr.ini");
  
      if (f==null || !f.canRead()) {
          f = new File("sqr.ini");
          if (!f.canRead()) f = null;
      }
  
      return f;
  }
}
