/*
 * Holds a numeric version as a long; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_SPF_VER extends SPFPacket
	{
	long lVersion;

	public String toString()
		{
		return "SPF_PKT_SPF_VER lVersion="
		    + lVersion;
		}
	};
