/*
 * Records one SPF segment's filename, size, secure flag, file type code and ordered list of
 * security ID strings, with a getter and setter for each. The secure flag and the ID list are
 * independent, so adding or clearing IDs never changes the flag. print writes every field to
 * standard output.
 */
package com.garsaza.spf;

import java.util.Vector;

/**
 * This class maintains a list of security ids associated with an SPF segment
 */
class SPFSecurityFileNode
{
	private boolean m_isSecure = false;
	private int m_fileType = UNKNOWN;
	private Vector m_securityIDS = new Vector();
	private String m_filename = null;
	/**
	 * Stays -1 until setFileSize is called.
	 */
	private int m_fileSize = -1;

	final static int UNKNOWN = -1; 
	final static int BURST_SECTION = 0;
	final static int FRAMEWORK = 1;
	

	final static String UNKNOWN_STRING = "UNKNOWN";
	final static String BURST_SECTION_STRING = "BURST SECTION";
	final static String FRAMEWORK_STRING = "FRAMEWORK";


	boolean getSecurityMode()
	{
		return m_isSecure;	
	}

	void setSecurityMode(boolean mode)
	{
		m_isSecure = mode;	
	}

	int getFileSize()
	{
		return m_fileSize;	
	}
	
	void setFileSize(int size)
	{
		this.m_fileSize = size;	
	}
	

	int getFileType()
	{
		return m_fileType;	
	}
	
	/**
	 * Matches exactly and with case against BURST_SECTION_STRING or FRAMEWORK_STRING. Null or any
	 * other text, such as "framework", becomes UNKNOWN.
	 */
	void setFileType(String type)
	{
		if (type == null)
		{
			m_fileType = UNKNOWN;
			return;
		}
		
		if (type.equals(BURST_SECTION_STRING))
			m_fileType = BURST_SECTION;
		else if (type.equals(FRAMEWORK_STRING))
			m_fileType = FRAMEWORK;
		else
			m_fileType = UNKNOWN;

	}
	
	String getFilename()
	{
		return m_filename;	
	}

	void setFilename(String fname)
	{
		this.m_filename = fname;
	}

	int numSecurityIDS()
	{
		return m_securityIDS.size();	
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException unless 0 <= index < numSecurityIDS().
	 */
	String getSecurityID(int index)
	{
		return (String)(m_securityIDS.elementAt(index));
	}

	/**
	 * Duplicates and null are appended as given.
	 */
	void addSecurityID(String securityID)
	{
		m_securityIDS.addElement(securityID);
	}

	void clearSecurityIDS()
	{
		m_securityIDS.removeAllElements();
	}

	/**
	 * An unrecognised type code prints as UNKNOWN.
	 */
	public void print()
	{
		System.out.println("Filename " + m_filename);
		System.out.println("Security Mode:" + new Boolean(m_isSecure).toString());
		if (m_fileType == BURST_SECTION)
			System.out.println("File type:" + BURST_SECTION_STRING);
		else if (m_fileType == FRAMEWORK)
			System.out.println("File type:" + FRAMEWORK_STRING);
		else	
			System.out.println("File type:" + UNKNOWN_STRING);

		for (int i = 0; i < m_securityIDS.size(); i++)
		{
			System.out.println("Security ID " + i + ":" + (String)m_securityIDS.elementAt(i));
		}
	}
}
