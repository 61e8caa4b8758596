/*
 * Holds the single string pLineHeight; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_LSIZE extends SPFPacket
	{
	String pLineHeight;

	public String toString()
		{
		return "SPF_PKT_PTR_LSIZE pLineHeight="
		    + pLineHeight;
		}
	};
