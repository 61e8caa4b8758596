/*
 * Holds a column and line pair; toString renders both as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_POS extends SPFPacket
	{
	int usColm;
	int usLine;

	public String toString()
		{
		return "SPF_PKT_POS usColm="
		    + usColm
		    + " usLine="
		    + usLine;
		}
	};
