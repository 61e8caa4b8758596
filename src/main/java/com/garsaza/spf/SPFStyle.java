/*
 * Holds one text style, set through refresh, and turns it into HTML font tags or CSS text. fontTag
 * builds the opening tags and caches them until the next refresh. invokation gives either a class
 * reference or an inline style, and declaration gives the matching CSS rule. The font family is
 * resolved through an optional SPFSQRFontMap.
 */
package com.garsaza.spf;

import java.awt.Color;
import java.util.StringTokenizer;

class SPFStyle
{
	private static final int FONT_RANGE6 = 52;
	private static final int FONT_RANGE5 = 32;
	private static final int FONT_RANGE4 = 24;
	private static final int FONT_RANGE3 = 19;
	private static final int FONT_RANGE2 = 16;
	private static final int FONT_RANGE1 = 13;
	private static final double FOUR = 4.0;
	private static final double THREE = 3.0;
	private static final int ELEVEN = 11;

	static final String FONT3 = "Courier New, Courier, Monospace";
	static final String FONT4 = "Arial, Helvetica, Sans-serif";
	static final String FONT5 = "Times New Roman, Times, Serif";
	static final String FONT8 = "Palatino, Times New Roman, Times, Serif";
	static final String FONT11 = "Symbol, Fantasy";

	private int m_sqrFontNumber;
	private char m_fontType;
	private int m_fontSize;
	private boolean m_bold;
	private boolean m_underline;
	private boolean m_shade;

	private Color m_color;
	private Color m_bgColor;
	private String m_border;

	private String m_class;
	private String m_fontTagString;

	private SPFSQRFontMap m_fontMap;

	SPFStyle(SPFSQRFontMap fontMap)
	{
		m_fontMap = fontMap;
	}

	/**
	 * Clears both the class name and the cached font tag, so setClassName must be called again
	 * after each refresh if a class is wanted.
	 */
	void refresh(int sqrFontNumber, char fontType, int fontSize, boolean bold, boolean underline, boolean shade, Color color, 
			Color bgColor, String border)
	{
		m_sqrFontNumber = sqrFontNumber;
		m_fontType = fontType;
		m_fontSize = fontSize;
		m_bold = bold;
		m_underline = underline;
		m_shade = shade;
		m_class = null;
		m_fontTagString = null;

		m_color = color;
		m_bgColor = bgColor;
		m_border = border;
	}

	void setClassName(String name)
	{
		m_class = name;
	}

	/**
	 * Caches the opening tags (optional <b> and <u>, then <font> and <span>) and returns no
	 * closing tags. Only refresh clears the cache, and setClassName does not.
	 */
	String fontTag() 
	{
		if (m_fontTagString != null) return m_fontTagString;
		m_fontTagString = "";

		if (m_bold) m_fontTagString += "<b>";
		if (m_underline) m_fontTagString += "<u>";

		String colorString = SPFHtml.GenColor(m_color);
		m_fontTagString += "<font face=\"" + face() + "\" size=" + fontSize()  + colorString + ">" ;
		m_fontTagString += "<span style=\"font-size: " + pointSize() + "pt;" + SPFHtml.GenBGColor(m_bgColor) + "\">";


		return m_fontTagString;
	}

	/**
	 * A name from the map for fonts 3, 4, 5, 8 or 11 that is empty or a prefix of the built-in
	 * list is expanded to that full list. For example, "Arial" for font 4 returns FONT4. Any other
	 * mapped name is returned unchanged. Without a mapped name, the number picks the list, or else
	 * type F/f gives FONT3 and any other type gives FONT5.
	 */
	private String face()
	{
		if (m_fontMap != null)
		{
			String fontName = m_fontMap.getFontName(m_sqrFontNumber);
			if (fontName != null)
			{
				switch(m_sqrFontNumber) {
				case 3: if (fontName.length() == 0 || FONT3.startsWith(fontName)) return FONT3; break;
				case 4: if (fontName.length() == 0 || FONT4.startsWith(fontName)) return FONT4; break;
				case 5: if (fontName.length() == 0 || FONT5.startsWith(fontName)) return FONT5; break;
				case 8: if (fontName.length() == 0 || FONT8.startsWith(fontName)) return FONT8; break;
				case 11: if (fontName.length() == 0 || FONT11.startsWith(fontName)) return FONT11; break;
				}
				return fontName;
			}
		}
		switch (m_sqrFontNumber)
		{
			case 3: return FONT3;
			case 4: return FONT4;
			case 5: return FONT5;
			case 8: return FONT8;
			case ELEVEN: return FONT11;
			default: 
				switch(m_fontType)
				{

					case 'F':
					case 'f': return FONT3;
					default: return FONT5;
				}
		}
	}

	/**
	 * Scales by three quarters and rounds, so size 14 gives 10.5, which rounds to 11.
	 */
	private int pointSize()
	{
		return (int) Math.round(m_fontSize * THREE / FOUR);
	}

	/**
	 * Maps the size onto steps 1 to 7 using the FONT_RANGE thresholds as exclusive upper bounds.
	 * For example, 14 falls between 13 and 16 and gives 2, while 52 or more gives 7.
	 */
	private int fontSize()
	{
		if (m_fontSize < FONT_RANGE1) return 1;
		if (m_fontSize < FONT_RANGE2) return 2;
		if (m_fontSize < FONT_RANGE3) return 3;
		if (m_fontSize < FONT_RANGE4) return 4;
		if (m_fontSize < FONT_RANGE5) return 5;
		if (m_fontSize < FONT_RANGE6) return 6;
		return 7;
	}

	String invokation()
	{
		// Uses the class when one is set, and otherwise writes the same attributes inline.
		if (m_class != null) return "class=\"" + m_class + "\"";
		else return "style=\"" + attributes() + "\"";
	}

	/**
	 * Needs setClassName to have been called, or the selector becomes ".null".
	 */
	String declaration()
	{
		return "." + m_class + " { " + attributes() + " } ";
	}

	String attributes()
	{
		String result = "";
		if (face().endsWith("Italic")) result += "font-style: Italic;";

		if (m_color != null)
			result += " color: " + SPFHtml.colorToHex(m_color) + ";";

		if (m_border != null)
		{
			// The border string must hold at least three comma- or space-separated tokens: color,
			// style and width. The first token needs seven or more characters, so "#123456, solid,
			// 1px" yields border-color #123456.
			StringTokenizer tokenizer = new StringTokenizer(m_border, ", ");

			result += " border-color: ";
			result += tokenizer.nextToken().substring(0,7) + ";";
			result += " border-style: ";
			result += tokenizer.nextToken() + ";";
			result += " border-width: ";
			result += tokenizer.nextToken() + "; ";
		}

		return
			"font-size: " +
			pointSize() +
			"pt; line-height: " +
			pointSize() +
			"pt; " +
			(m_bold ?
				"font-weight: bold; " : "") +
			(m_underline ? 
				"text-decoration: underline; " : "") +
			"font-family: " +
			face() +
			"; " +
		
			result;
	}

	/**
	 * Compares every style field, treating the font type without regard to case and the colors and
	 * border through SPFStyleList helpers. The class name and the cached tag are not compared.
	 */
	boolean equals(SPFStyle x)
	{
		if (x.m_sqrFontNumber == m_sqrFontNumber &&
			Character.toUpperCase(x.m_fontType) == Character.toUpperCase(m_fontType) &&
			x.m_fontSize == m_fontSize &&
			x.m_bold == m_bold &&
			x.m_underline == m_underline &&
			x.m_shade == m_shade &&
			SPFStyleList.sameColor(x.m_color, m_color) &&
			SPFStyleList.sameColor(x.m_bgColor, m_bgColor) &&
			SPFStyleList.sameBorder(x.m_border, m_border)
			) return true;
		else return false;
	}
}
