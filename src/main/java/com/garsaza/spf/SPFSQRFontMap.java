/*
 * Loads numbered font definitions from the Fonts section of an ini file and answers lookups by
 * number. loadSQRINI passes each element to addFont, which parses the element and appends it.
 * Lookups scan the list in order and take the first entry with the number, so a repeated number
 * never overrides an earlier one. Unknown numbers fall back to Courier New, type 'P' and not bold.
 */
package com.garsaza.spf;

import com.brinera.ehtml.io.IniReader;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

final class SPFSQRFontMap
{
	private static final int FONTS = 32;
	private static final String DEFAULT_FONT_NAME = "Courier New";
	private List m_fonts = null;
	
	SPFSQRFontMap()
	{
		m_fonts = new Vector(FONTS);
	}
	
	/**
	 * Tests the first character without regard to case, and an empty string never matches.
	 */
	private static boolean firstCharIs(char testChar, String s)
	{
		if (s.length() > 0 && Character.toUpperCase(s.charAt(0)) == testChar)
		{
			return true;
		}

		return false;
	}

	public String toString ( ) 
	{ 
		int items = m_fonts.size();
		StringBuffer r = new StringBuffer("");
		for (int i = 0; i < items; i++)
		{
			r.append(((SPFSQRFont)(m_fonts.get(i))).toString());
		}

		return r.toString();
	}


	/**
	 * Entries are appended, so loading a second file keeps the first file's entries ahead in
	 * lookup.
	 */
	final void loadSQRINI(File SQRINIFile) throws IOException
	{
		IniReader ini = new IniReader(SQRINIFile, "Fonts");
		for (;ini.hasMoreElements();)
			addFont((String) ini.nextElement());
	}

	final String getFontName(int fontNum)
	{
		int items = m_fonts.size();
		String name = DEFAULT_FONT_NAME;
		for (int i = 0; i < items; i++)
		{
			SPFSQRFont f = (SPFSQRFont)m_fonts.get(i);
			if (fontNum == f.m_fontNum)
			{
				name = f.m_fontName;
				break;
			}
		}
		
		return name;
	}
 
	final char getFontType(int fontNum)
	{
		int items = m_fonts.size();
		char type = 'P';
		for (int i = 0; i < items; i++)
		{
			SPFSQRFont f = (SPFSQRFont)m_fonts.get(i);
			if (fontNum == f.m_fontNum)
			{
				type = f.m_fontType;
				break;
			}
		}
		
		return type;
	}

	final boolean isFontBolded(int fontNum)
	{
		int items = m_fonts.size();
		boolean bolded = false;
		for (int i = 0; i < items; i++)
		{
			SPFSQRFont f = (SPFSQRFont)m_fonts.get(i);
			if (fontNum == f.m_fontNum)
			{
				bolded = f.m_bolded;
				break;
			}
		}
		
		return bolded;
	}
	
	private void addFont(String s)
	{
		int fontNum = 0;
		boolean bolded = false;
		String fontName = null;
		char fontType = 'F';
		
		StringTokenizer st = null;
		// '=' and ',' act alike and empty tokens are skipped. "3=Arial,Proportional,Bold" gives 3,
		// Arial, 'P', bolded, while "4=Courier" gives 'F', not bold. A line with a single token is
		// ignored.
		st = new StringTokenizer(s, "=,");
		
		// Entries look like: <number>=<name>[,Fixed|Proportional[,Bold]]
		if (st.countTokens() > 1)
		{
			try
			{
				// Whitespace is not trimmed, so "3 =Arial" or a non-numeric number throws, and the
				// entry is logged and skipped.
				fontNum = Integer.parseInt(st.nextToken());
				fontName = st.nextToken();
				if (st.hasMoreTokens())
				{
					fontType = firstCharIs('P', st.nextToken()) ?
									'P' : 'F';
					bolded = st.hasMoreTokens() ? 
									firstCharIs('B', st.nextToken()) : false;
				}
				else
				{
					fontType = 'F';
					bolded = false;
				}
				
				m_fonts.add(new SPFSQRFont(fontNum, fontName, fontType, bolded));
			}
			catch (NumberFormatException e1)
			{
				DebugFile.message(this, "Bad font entry");
				DebugFile.exception(e1);
			}
		}
	}
}
