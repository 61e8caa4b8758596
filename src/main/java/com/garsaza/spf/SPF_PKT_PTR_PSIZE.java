/*
 * Holds the single string pPointSize; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_PSIZE extends SPFPacket
	{
	String pPointSize;

	public String toString()
		{
		return "SPF_PKT_PTR_PSIZE pPointSize="
		    + pPointSize;
		}
	};
