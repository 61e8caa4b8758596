/*
 * Holds a version as a string; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_SQR_VER extends SPFPacket
	{
	String pVersion;

	public String toString()
		{
		return "SPF_PKT_SQR_VER pVersion="
		    + pVersion;
		}
	};
