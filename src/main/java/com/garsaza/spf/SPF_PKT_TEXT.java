package com.garsaza.spf;

class SPF_PKT_TEXT extends SPFTextPacket
	{
	String pText;

	public String toString()
		{
		return "SPF_PKT_TEXT"
		    + super.toString()
		    + " usPrintMode="
		    + usPrintMode
		    + " usMaxWidth="
		    + usMaxWidth
		    + " pText=^"
		    + pText
			+ "$";
		}
	/** equals only matches other SPF_PKT_TEXT packets with the same text */
	public boolean equals(Object pkt)
		{
		// The base comparison must hold too. An instance of a subclass also passes the instanceof
		// test.
		if (super.equals(pkt)
		    && (pkt instanceof SPF_PKT_TEXT)
		    && (((SPF_PKT_TEXT)pkt).pText.equals(this.pText)))
			{
			return true;
			}
		return false;
		}

	/**
	truncToMaxWidth() returns pText truncated to usMaxWidth.
	If usMaxWidth is bigger than the length of pText, pText
	is returned.
	**/
	String truncToMaxWidth()
		{
		// A usMaxWidth of zero or less means no limit, so pText is returned unchanged.
		if ((usMaxWidth > 0) && (usMaxWidth < pText.length()))
			{
			return pText.substring(0,usMaxWidth);
			}
		return pText;
		}

	/**
	Same as truncToMaxWidth, but it also truncates any trailing spaces.
	**/
	String truncToMaxWidthAndRTrim()
		{
		return removeTrailingSpaces(truncToMaxWidth());
		}

	/**
	 * Null gives the empty string. The same instance comes back when nothing was trimmed. Only ' '
	 * is trimmed, not tabs.
	 */
	private String removeTrailingSpaces(String s)
		{
		if (s!=null)
			{
			int i;
			int len=s.length();
			/*	The i index will be left pointing to the first character AFTER the
				trailing spaces have been removed from the end of the string. If
				the string consists of all spaces, the index will be left pointing
				at zero. If the string is trimmed, then i != len.
			*/
			for (i=len; (i>0)&&(s.charAt(i-1)==' '); i--)
				{
				// Do nothing but wait
				}
			if (i==len)
				{
				return s;
				}
			return s.substring(0,i);
			}
		return "";
		}
	}
