/*
 * Holds one font type character; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_FTYPE extends SPFPacket
	{
	char cFontType;

	public String toString()
		{
		return "SPF_PKT_PTR_FTYPE cFontType="
		    + cFontType;
		}
	};
