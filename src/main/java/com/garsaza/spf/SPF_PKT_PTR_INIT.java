/*
 * Holds the single string pInit; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_INIT extends SPFPacket
	{
	String pInit;

	public String toString()
		{
		return "SPF_PKT_PTR_INIT pInit="
		    + pInit;
		}
	};
