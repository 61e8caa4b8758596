/*
 * Holds a count, an indentation and two single-character settings; toString renders all four
 * fields.
 */
package com.garsaza.spf;

class SPF_PKT_TOC_TABLE extends SPFPacket
	{
	long lCount;
	long lIndentation;
	char cDotLeader;
	char cUserGen;

	public String toString()
		{
		return "SPF_PKT_TOC_TABLE lCount="
		    + lCount
		    + " lIndentation="
		    + lIndentation
		    + " cDotLeader="
		    + cDotLeader
		    + " cUserGen="
		    + cUserGen;
		}
	};
