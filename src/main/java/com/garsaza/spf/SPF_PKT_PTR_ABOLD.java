/*
 * Holds the single string pAfterBold; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_ABOLD extends SPFPacket
	{
	String pAfterBold;

	public String toString()
		{
		return "SPF_PKT_PTR_ABOLD pAfterBold="
		    + pAfterBold;
		}
	};
