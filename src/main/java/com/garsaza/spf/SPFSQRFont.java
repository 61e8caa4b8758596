/*
 * Holds one font entry: number, name, type character and bold flag. toString renders font 3
 * "Arial", type 'P', bolded as "3: Arial ( P, bolded ) ".
 */
package com.garsaza.spf;

class SPFSQRFont
{
	int m_fontNum;
	String m_fontName;
	char m_fontType;
	boolean m_bolded;

	SPFSQRFont(int fontNum, String fontName, char fontType, boolean bolded)
	{
		this.m_fontNum = fontNum;
		this.m_fontName = fontName;
		this.m_fontType = fontType;
		this.m_bolded = bolded;
	}
	
	public String toString()
	{
		return "" + m_fontNum + ": " + m_fontName + " ( " + m_fontType + 
			(m_bolded ? ", bolded ) " : " ) ");
		
	}
}
