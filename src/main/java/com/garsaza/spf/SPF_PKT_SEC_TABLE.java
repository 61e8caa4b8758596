/*
 * Holds a single long count, lCount; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_SEC_TABLE extends SPFPacket
	{
	long lCount;

	public String toString()
		{
		return "SPF_PKT_SEC_TABLE lCount="
		    + lCount;
		}
	};
