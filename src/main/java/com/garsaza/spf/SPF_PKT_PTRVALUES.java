/*
 * Gathers a font type character with font, symbol set, point size and pitch strings in one packet;
 * toString renders all five fields in declaration order.
 */
package com.garsaza.spf;

class SPF_PKT_PTRVALUES
    extends SPFPacket
	{
	char cFontType;
	String pFont;
	String pSymbolSet;
	String pPointSize;
	String pPitch;

	public String toString()
		{
		return "SPF_PKT_PTRVALUES cFontType="
		    + cFontType
		    + " pFont="
		    + pFont
		    + " pSymbolSet="
		    + pSymbolSet
		    + " pPointSize="
		    + pPointSize
		    + " pPitch="
		    + pPitch;
	  }
	};
