/*
 * Holds an element size and a text string; toString shows only nElementSize.
 */
package com.garsaza.spf;

class SPF_PKT_VMS_FILEATTR extends SPFPacket
	{
	int nElementSize;
	String pVText;

	public String toString()
		{
		return "SPF_PKT_VMS_FILEATTR nElementSize="
		    + nElementSize;
		}
	};
