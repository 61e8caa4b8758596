/*
 * Holds the single string pTopMargin; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_TMARG extends SPFPacket
	{
	String pTopMargin;

	public String toString()
		{
		return "SPF_PKT_PTR_TMARG pTopMargin="
		    + pTopMargin;
		}
	};
