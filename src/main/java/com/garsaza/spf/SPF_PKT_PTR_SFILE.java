/*
 * Holds an OS type number and a startup file string; toString shows only nOSType.
 */
package com.garsaza.spf;

class SPF_PKT_PTR_SFILE extends SPFPacket
	{
	int nOSType;
	String pStartupFile;

	public String toString()
		{
		return "SPF_PKT_PTR_SFILE nOSType="
		    + nOSType;
		}
	};
