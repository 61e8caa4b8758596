/*
 * Holds one boolean flag, bColor; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_COLOR extends SPFPacket
	{
	boolean bColor;

	public String toString()
		{
		return "SPF_PKT_PTR_COLOR bColor="
		    + bColor;
		}
	};
