/*
 * Holds one int, sType; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_TYPE extends SPFPacket
	{
	int sType;

	public String toString()
		{
		return "SPF_PKT_PTR_TYPE sType="
		    + sType;
		}
	};
