/*
 * Holds the single string pFileMode; toString renders it as name=value text.
 */
package com.garsaza.spf;

class SPF_PKT_VM_FILEMODE extends SPFPacket
	{
	String pFileMode;

	public String toString()
		{
		return "SPF_PKT_VM_FILEMODE pFileMode="
		    + pFileMode;
		}
	};
