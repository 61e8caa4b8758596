package com.garsaza.spf;

import java.util.List;
import java.util.Vector;

/**
 * Security class for this SPF.  IDs are stored as a vector of Strings.  If no security is applied,
 * the vector will be null.
 */
class SPFSecurity
{
	private boolean m_mode = false;
	private List m_sids = null;

	SPFSecurity()
	{
		this.m_mode = false;
	}
	
	// Return a vector from a string containing sequences of characters 
	// separated by CTRL B characters
	private static List parseList(String list)
	{
		int items = 0;
		char c = ' ';
		List tokens = null;
		StringBuffer buf = null;
		
		if (list != null)
		{
			items = list.length();
			tokens = new Vector();
			buf = new StringBuffer();
			for (int i = 0; i < items; i++)
			{
				c = list.charAt(i);
				// CTRL B separator
				if (c == 2)
				{
					if (buf.length() > 0)
					{
						tokens.add(buf.toString());
						buf.setLength(0);
				    }
				}
				else
					buf.append(c);
			}
			
			if (buf.length() > 0)
				tokens.add(buf.toString());
		}
		
		return tokens;
	}	

	///////////////// PUBLIC INTERFACE (PACKAGE)/////////////////////////
	
	/**
	 * Turns on/off security 
	 * 
	 * @param mode boolean
	 */
	public final void setMode(boolean mode)
	{
		this.m_mode = mode;
	}

	 /**
	 * Returns value of security mode.
	 *
	 * @return true if security is on, false otherwise.
	 */
	public final boolean isOn()
	{
		return m_mode;
	}

	/**
	 * Returns a vector of String-type Security IDs.
	 *
	 * @return Vector of Security IDs or null if no security is applied.
	 */
	public final Vector getSIDs()
	{
		return (Vector) m_sids;
	}

	/**
	 * For each security IDS in list is ANDed with current list of security IDS
	 *
	 * @param list String of list of Security IDS separated by Hex 02h bytes
	 */
	public final void setSecurity(String list)
	{
		if (m_mode)
		{	
			this.performAnd(parseList(list));
		}
		else
		{
			this.m_mode = true;
			this.m_sids = parseList(list);
		}
	}
	
	/**
	 * Security IDs of sec are ANDed with current list of security IDS
	 *
	 * @param sec security whose IDs are combined with this one
	 */
	final void setSecurity(SPFSecurity sec)
	{
		if (sec != null)
		{
			if (m_mode)
			{
				if (sec.m_mode)
					this.performAnd(sec.m_sids);
			}
			else if (sec.m_mode)
			{
				this.m_mode = true;
				this.m_sids = (sec.m_sids != null) ? (Vector)((Vector)sec.m_sids).clone() : null;
			}
		}
	}
	
	// Keeps only the current security IDs that also appear in list2
	private void performAnd(List list2)
	{
		int items = (list2 != null) ? list2.size() : 0;
		List a = new Vector();
		
		if (this.m_sids != null)
		{
			for (int i = 0; i < items; i++)
			{
				if (this.m_sids.contains(list2.get(i)))
					a.add(list2.get(i));
			}
			
			this.m_sids = a;
		}
	}
}
