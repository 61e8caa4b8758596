/*
 * Holds the single string pCharWidth; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_CSIZE extends SPFPacket
	{
	String pCharWidth;

	public String toString()
		{
		return "SPF_PKT_PTR_CSIZE pCharWidth="
		    + pCharWidth;
		}
	};
