/*
 * Holds one orientation character; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_ORIENT extends SPFPacket
	{
	char cOrientation;

	public String toString()
		{
		return "SPF_PKT_PTR_ORIENT cOrientation="
		    + cOrientation;
		}
	};
