/*
 * Holds one text string, pText; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_SEC_ITEM extends SPFPacket
	{
	String pText;

	public String toString()
		{
		return "SPF_PKT_SEC_ITEM pText="
		    + pText;
		}
	};
