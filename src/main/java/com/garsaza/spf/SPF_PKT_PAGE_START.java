/*
 * Holds a counter and a type value; toString renders both as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PAGE_START extends SPFPacket
	{
	long lCounter;
	int usType;

	public String toString()
		{
		return "SPF_PKT_PAGE_START lCounter="
		    + lCounter
		    + " usType="
		    + usType;
		}
	};
