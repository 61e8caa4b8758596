/*
 * Holds the single pitch string pPitch; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_PITCH extends SPFPacket
	{
	String pPitch;

	public String toString()
		{
		return "SPF_PKT_PTR_PITCH pPitch="
		    + pPitch;
		}
	};
