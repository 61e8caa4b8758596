/*
 * Builds a stylesheet for a report. addBoxStyle registers a positioned box style in a BoxStyleList
 * and returns its class name. writeCSS writes a body rule, the SPF styles, the box styles and
 * fixed link rules to the base name plus .css. Defaults from setDefaults and font names from the
 * SQRIni decide whether a box needs a font or size of its own, so setIniFile and setDefaults
 * should come before addBoxStyle, and setAttributes must come before writeCSS. Each stylesheet
 * written without error is added to the file list.
 */
package com.garsaza.spf;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Vector;

class ExternalCSS {

	/**
	 * Left margin threshold in decipoints (36 pt). Margins at or below it get a fixed 3px; above
	 * it only the excess is converted.
	 */
	private final static int MARGIN_THRESHOLD = 360;
	private final static int FONT_11 = 11;
	private String m_basename;
	private String m_fname;
	private String m_targetDir;
	private BufferedWriter m_cssfile;
	private SPFAttributes m_attributes;
	private BoxStyleList m_boxList;
	private String m_defaultFont;
	private int m_defaultFontNum;
	private char m_defaultFontType;
	private String m_defaultPointSize;
	private SQRIni m_sqrini = null;
	private List m_cssfiles;
	private final static boolean DEBUG = false;
	
	ExternalCSS() {
		m_targetDir = null;
		m_attributes = null;
		m_boxList = new BoxStyleList();
		m_cssfiles = new Vector();
		m_defaultPointSize = null;
	}
	
	/**
	 * Sets a new base name and refreshes the box list; the target directory and the written-file
	 * list are kept.
	 */
	void refresh(String name) {
		m_basename = name;
		m_boxList.refresh();
	}
	
	/**
	 * Null colour, background or border leave the BoxStyle's own values. The returned name comes
	 * from registering the box in setBoxFont.
	 */
	String addBoxStyle(int left, int width, int top, int height, int xAlign, int yAlign,
			boolean underline, boolean bold, boolean shaded,
			int fontnum, String pointsize, char fonttype, Color color, Color backgroundColor, String border) {
		BoxStyle m_box = new BoxStyle(left, width, top, height, xAlign, yAlign);
		m_box.setBold(bold);
		m_box.setUnderline(underline);
		m_box.setShaded(shaded);
		if (null != color) {
			m_box.setColor(color);
		}
		if (null != backgroundColor) {
			m_box.setBackgroundColor(backgroundColor);
		}
		if (null != border) {
			m_box.setBorder(border);
		}
		return setBoxFont(m_box, pointsize, fontnum, fonttype);
	}

	/**
	 * Size and font are set on the box only when they differ from the body defaults, so matching
	 * boxes inherit them from the body rule. A font also needs an ini and a positive font number.
	 */
	private String setBoxFont(BoxStyle m_box, String pointsize, int fontnum, char fonttype) {
		if (null != pointsize && !pointsize.equals(m_defaultPointSize)) {
			m_box.setFontSize(pointsize);
		}
		if ((fontnum != m_defaultFontNum || fonttype != m_defaultFontType) && m_sqrini != null && fontnum > 0) {
			String f = m_sqrini.getFontName(fontnum, fonttype);
			if (null != f) {
				// Empty or partial names of the standard fonts get the full font family list
				switch (fontnum) {
				case 3:
					if(f.length() == 0 || "Courier New, Courier, Monospace".startsWith(f))
						f = "Courier New, Courier, Monospace";
					break;
				case 4:
					if(f.length() == 0 || "Arial, Helvetica, Sans-serif".startsWith(f))
						f = "Arial, Helvetica, Sans-serif";
					break;
				case 5:
					if(f.length() == 0 || "Times New Roman, Times, Serif".startsWith(f))
						f = "Times New Roman, Times, Serif";
					break;
				case 8:		
					if(f.length() == 0 || "Palatino, Times New Roman, Times, Serif".startsWith(f))
						f = "Palatino, Times New Roman, Times, Serif";
					break;
				case 11:
					if(f.length() == 0 || "Symbol, Fantasy".startsWith(f))
						f = "Symbol, Fantasy";
					break;
				default:				
				}
				m_box.setFont(f);				
			}
		}
		String name = m_boxList.addBoxStyle(m_box);
		return name;
	}

	private void close() throws IOException {
		m_cssfile.close();
		// The name is recorded only after close succeeds.
		m_cssfiles.add(m_fname);
	}
	
	Vector getFileList() {
		// Returns the list itself, created as a Vector, so later writes show up in it.
		return (Vector)m_cssfiles;
	}

	String getName() {
		// The name only, without the target directory.
		return m_basename + ".css";
	}

	void setAttributes(SPFAttributes attributes) {
		m_attributes = attributes;
	}

	/**
	 * Applies the same family-list expansion as setBoxFont. Without an ini, m_defaultFont keeps
	 * its previous value; the point size is stored in either case.
	 */
	void setDefaults(int fontnum, char fonttype, String pointsize) {
		m_defaultFontNum = fontnum;
		m_defaultFontType = fonttype;
		if (m_sqrini != null) {
			m_defaultFont = m_sqrini.getFontName(fontnum, fonttype);
			if (null != m_defaultFont) {
				switch (fontnum) {
				case 3:
					if(m_defaultFont.length() == 0 || "Courier New, Courier, Monospace".startsWith(m_defaultFont))
						m_defaultFont = "Courier New, Courier, Monospace";
					break;
				case 4:
					if(m_defaultFont.length() == 0 || "Arial, Helvetica, Sans-serif".startsWith(m_defaultFont))
						m_defaultFont = "Arial, Helvetica, Sans-serif";
					break;
				case 5:
					if(m_defaultFont.length() == 0 || "Times New Roman, Times, Serif".startsWith(m_defaultFont))
						m_defaultFont = "Times New Roman, Times, Serif";
					break;
				case 8:
					if(m_defaultFont.length() == 0 || "Palatino, Times New Roman, Times, Serif".startsWith(m_defaultFont))
						m_defaultFont = "Palatino, Times New Roman, Times, Serif";
					break;
				case 11:
					if(m_defaultFont.length() == 0 || "Symbol, Fantasy".startsWith(m_defaultFont))
						m_defaultFont = "Symbol, Fantasy";
					break;
				default:
				}
			}
		}
		m_defaultPointSize = pointsize;
	}

	void setFileName(String fname) {
		m_basename = fname;
	}

	void setIniFile(SQRIni ini) {
		m_sqrini = ini;
		if (m_sqrini != null) {
			// Re-reads the default font without the family-list expansion, so calling setDefaults
			// after this gives the expanded form. Before setDefaults the lookup uses font 0 and
			// type '\0'.
			m_defaultFont = m_sqrini.getFontName(m_defaultFontNum, m_defaultFontType);
		}
	}

	void setTargetDir(String targetDir) {
		m_targetDir = targetDir;
	}
	
	/**
	 * Failures are only printed here and leave m_cssfile null; writeCSS then throws.
	 */
	private void open() {
		if (m_targetDir == null) {
			m_fname = m_basename + ".css";
		} else {
			m_fname = m_targetDir + File.separator + m_basename + ".css";
		}
		m_cssfile = null;
		try {
			// If the UTF8 charset is unsupported, the fallback opens the file with the platform
			// default encoding.
			m_cssfile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m_fname), "UTF8"));
		} catch (UnsupportedEncodingException ecx) {
			try {
				System.out.println("Could not open file " + m_fname + " as UTF-8");
				m_cssfile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m_fname)));
			} catch (IOException ex) {
				System.out.println("Could not open file " + m_fname);				
			}
		} catch (IOException ex) {
			System.out.println("Could not open file " + m_fname);
		}
	}
	
	private void PrintLeftMargin() throws IOException{
		// Example: 720 decipoints gives (720 - 360) / 10 = 36.0 pt, passed to ptToPixel; 360 or
		// less gives 3px.
		if (m_attributes.m_LeftMarginDecPts > MARGIN_THRESHOLD) {
			int left_margin = m_attributes.ptToPixel((m_attributes.m_LeftMarginDecPts-MARGIN_THRESHOLD)/10.0);
			WriteStringLn("  margin-left: " + left_margin + "px;");
		} else {
			WriteStringLn("  margin-left: 3px;");
		}
	}

	/**
	 * Opens, writes and closes one file per call. If m_attributes is null, PrintLeftMargin throws
	 * NullPointerException. On an IOException the file is closed and the error rethrown, so the
	 * name is not recorded.
	 */
	void writeCSS(SPFStyleList SPFStyles) throws IOException{
		open();
		if (m_cssfile == null) {
			throw new IOException("Could not open file " + m_fname);
		}
		try {
			WriteStringLn("body {");
			WriteStringLn("  color: #000;");

			if (m_defaultFont != null) {
				WriteStringLn("  font-family: " + m_defaultFont+";");
			}
			if (m_defaultPointSize != null) {
				WriteStringLn("  font-size: " + m_defaultPointSize + "pt;");
			}		
			
			PrintLeftMargin();
			
			WriteStringLn("  margin-top: 8px;");
			
			WriteStringLn("}");

			for (int i=0; i<SPFStyles.size(); i++) {
				WriteStringLn(SPFStyles.getStyleDeclaration(i));
			}
			for(int i=0; i < m_boxList.size(); i++) {
				WriteStringLn(m_boxList.getStyleDeclaration(i));
			}
			// minimal-size class for otherwise empty DIVs
			WriteStringLn(".tiny { font-size: 1px; line-height: 1px; }");
			// override the default link styles
			WriteStringLn("A:link { color: #0000FF; text-decoration: none; }");
			WriteStringLn("A:visited { color: #0000FF; text-decoration: none; }");
			WriteStringLn("A:active { color: #0000FF; text-decoration: none; }");
			
			WriteStringLn("");
		} catch (IOException ex) {
			try {
				m_cssfile.close();
			} catch (IOException ignore) {
			}
			throw ex;
		}
		close();
	}
	
	/**
	 * Null values and an unopened file are skipped silently; newLine writes the platform line
	 * separator.
	 */
	protected void WriteStringLn(String value) throws IOException{
		if (value != null && m_cssfile != null) {
			m_cssfile.write(value, 0, value.length()); 
			m_cssfile.newLine(); 
		}
	}

	/**
	 * Same as WriteStringLn but without a line break.
	 */
	protected void WriteString(String value) throws IOException{
		if (value != null && m_cssfile != null) {
			m_cssfile.write(value, 0, value.length()); 
		}
	}
}
