/*
 * Holds line, column, length and rule on the print packet base; toString shows the base text plus
 * sLength only.
 */
package com.garsaza.spf;

class SPF_PKT_VLINE extends SPFPrintPacket
	{
	int usLine;
	int usColm;
	int sLength;
	int sRule;

	public String toString()
		{
		return "SPF_PKT_VLINE"
		    + super.toString()
		    + " sLength="
		    + sLength;
		}
	};
