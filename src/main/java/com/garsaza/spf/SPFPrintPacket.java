package com.garsaza.spf;

/**
 * This is the base class for the classes that contribute to the actual contents of an SPF.  It is abstract.
 */
abstract class SPFPrintPacket extends SPFPacket implements Comparable
{
	// x position
	int x;
	// y position
	int y;
	// height
	int h;
	// width
	int w;
	// current column
	int curCol;
	// href data, may be null
	SPFHref href;
	
	public String toString()
	{
		return " y=" + y + " x=" + x + " ";
	}
	
	// equals comparison
	public boolean equals(Object pkt)
	{
		if (!super.equals(pkt))
			return false;

		if (pkt instanceof SPFPrintPacket)
		{
			if (((SPFPrintPacket) pkt).x == x
			&& ((SPFPrintPacket) pkt).y == y
			&& ((SPFPrintPacket) pkt).h == h
			&& ((SPFPrintPacket) pkt).w == w
			&& ((SPFPrintPacket) pkt).curCol == curCol)
			{
				if (((SPFPrintPacket) pkt).href != null)
				{
					if (((SPFPrintPacket) pkt).href.equals(href))
						return true;
					else
						return false;
				}

				return href == null;
			}
		}

		return false;
	}

	// comparable for sorted lists
	public int compareTo(Object o)
	{
		if (o == null || !(o instanceof SPFPrintPacket))
			return -1;

		if (y == ((SPFPrintPacket) o).y)
		{
			if (x == ((SPFPrintPacket) o).x)
			{
				return this.toString().compareTo(o.toString());
			}

			return x - ((SPFPrintPacket) o).x;
		}

		return y - ((SPFPrintPacket) o).y;
	}

}
