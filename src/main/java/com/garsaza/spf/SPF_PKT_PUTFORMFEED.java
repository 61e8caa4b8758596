/*
 * Holds one character, cPutFormFeed; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PUTFORMFEED extends SPFPacket
	{
	char cPutFormFeed;

	public String toString()
		{
		return "SPF_PKT_PUTFORMFEED cPutFormFeed="
		    + cPutFormFeed;
		}
	};
