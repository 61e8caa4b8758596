/*
 * Holds the single string pSymbolSet; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_SSET extends SPFPacket
	{
	String pSymbolSet;

	public String toString()
		{
		return "SPF_PKT_PTR_SSET pSymbolSet="
		    + pSymbolSet;
		}
	};
