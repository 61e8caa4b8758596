/*
 * Holds one text string; toString wraps it in ^ and $ so leading and trailing spaces stay visible.
 */
package com.garsaza.spf;

class SPF_PKT_PRINT_DATA extends SPFPacket
	{
	String pText;

	public String toString()
		{
		return "SPF_PKT_PRINT_DATA pText=^"
		    + pText
		    + "$";
		}
	};
