/*
 * Holds one index on the print packet base; toString shows only lIndice, not the base fields.
 */
package com.garsaza.spf;

class SPF_PKT_TOC_TAG extends SPFPrintPacket
	{
	long lIndice;

	public String toString()
		{
		return "SPF_PKT_TOC_TAG lIndice="
		    + lIndice;
		}
	};
