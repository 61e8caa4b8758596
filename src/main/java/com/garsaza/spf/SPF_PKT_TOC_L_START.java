/*
 * Adds a line, column and index to the text packet base; toString appends them after the base
 * class text.
 */
package com.garsaza.spf;

class SPF_PKT_TOC_L_START extends SPFTextPacket
	{
	int usLine;
	int usColm;
	long lIndice;

	public String toString()
		{
		return "SPF_PKT_TOC_L_START"
		    + super.toString()
		    + " lIndice="
		    + lIndice
		    + " usLine="
		    + usLine
		    + " usColm="
		    + usColm;
		}
	};
