/*
 * Holds a paper width and depth as longs; toString renders both fields as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PAPER_SIZE extends SPFPacket
	{
	long lDecPaperWidth;
	long lDecPaperDepth;

	public String toString()
		{
		return "SPF_PKT_PAPER_SIZE lDecPaperWidth="
		    + lDecPaperWidth
		    + " lDecPaperDepth="
		    + lDecPaperDepth;
		}
	};
