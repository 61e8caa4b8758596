/*
 * Base packet carrying an integer SPFCode. Codes 260 and 273 count as number packets and 257 and
 * 258 as text packets. At this level equals compares only the code.
 */
package com.garsaza.spf;

/**
 * This is the base class for all SPF packets.  It is abstract.
 */
abstract class SPFPacket implements Cloneable
{
	// SPF Packet code
	int SPFCode;
	public String toString()
	{
		return " SPFCode=" + SPFCode + " ";
	}

	boolean isNumberType()
	{
		boolean check = false;

		if (SPFCode == 260 || SPFCode == 273)
			check = true;

		return check;
	}

	boolean isTextType()
	{
		boolean check = false;

		if (SPFCode == 257 || SPFCode == 258)
			check = true;

		return check;
	}

	public boolean equals(Object pkt)
	{
		if (pkt == null)
			return false;

		if (pkt instanceof SPFPacket && ((SPFPacket) pkt).SPFCode == SPFCode)
			return true;

		return false;
	}

	/**
	 * Makes a shallow copy through Object.clone, and prints a message and returns null if cloning
	 * fails.
	 */
	SPFPacket _clone()
	{
		SPFPacket tmp = null;

		try
		{
			tmp = (SPFPacket) this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			System.out.println("Could not clone SPFPacket");
		}

		return tmp;
	}
}
