/*
 * Holds one int mode, nMode; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_START_PRINT extends SPFPacket
	{
	int nMode;

	public String toString()
		{
		return "SPF_PKT_START_PRINT nMode="
		    + nMode;
		}
	};
