/*
 * Holds page, line, level, file index, text and target index for one item; toString shows only
 * page, line, level and text.
 */
package com.garsaza.spf;

class SPF_PKT_TOC_ITEM extends SPFPacket
	{
	long lPage;
	long lLine;
	long lLevel;
	long lFileIndex;
	String pText;
	long lIndiceTarget;

	public String toString()
		{
		return "SPF_PKT_TOC_ITEM lPage="
		    + lPage
		    + " lLine="
		    + lLine
		    + " lLevel="
		    + lLevel
		    + " pText="
		    + pText;
		}
	};
