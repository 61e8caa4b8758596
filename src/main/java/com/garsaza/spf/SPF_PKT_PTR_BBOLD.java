/*
 * Holds the single string pBeforeBold; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_BBOLD extends SPFPacket
	{
	String pBeforeBold;

	public String toString()
		{
		return "SPF_PKT_PTR_BBOLD pBeforeBold="
		    + pBeforeBold;
		}
	};
