/*
 * Holds a single long index, lIndice; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_SEC_TAG extends SPFPacket
	{
	long lIndice;

	public String toString()
		{
		return "SPF_PKT_SEC_TAG lIndice="
		    + lIndice;
		}
	};
