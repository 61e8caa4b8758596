/*
 * Holds last-page and page-count longs; toString labels them LastPage and PageCount, dropping the
 * l prefix.
 */
package com.garsaza.spf;

class SPF_PKT_REPORT_INFO extends SPFPacket
	{
	long lLastPage;
	long lPageCount;

	public String toString()
		{
		return "SPF_PKT_REPORT_INFO LastPage="
		    + lLastPage
		    + " PageCount="
		    + lPageCount;
		}
	};
