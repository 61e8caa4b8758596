/*
 * Packet with no fields of its own; toString returns the bare packet name with no values.
 */
package com.garsaza.spf;

class SPF_USE_UNICODE extends SPFPacket
	{
	public String toString()
		{
		return "SPF_USE_UNICODE";
		}
	};
