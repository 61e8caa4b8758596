/*
 * Holds the single string pLeftMargin; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_LMARG extends SPFPacket
	{
	String pLeftMargin;

	public String toString()
		{
		return "SPF_PKT_PTR_LMARG pLeftMargin="
		    + pLeftMargin;
		}
	};
