/*
 * Holds the single font string pFont; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_FONT extends SPFPacket
	{
	String pFont;

	public String toString()
		{
		return "SPF_PKT_PTR_FONT pFont="
		    + pFont;
		}
	};
