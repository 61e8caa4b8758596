/*
 * Holds the single string pDeInit; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_DEINIT extends SPFPacket
	{
	String pDeInit;

	public String toString()
		{
		return "SPF_PKT_PTR_DEINIT pDeInit="
		    + pDeInit;
		}
	};
