package com.brinera.sqr.securedspf;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Page, line and TOC tag properties of an SPF component.
 *
 */
class SPFComponentProperties extends SecureSPFComponent
{
    private String sLastLine    = null;                // Last line packet
    private String sReserveLine = null;                // Reserved line packet
	
    private int    nStartPage    = 0; 			    // SPFLet starting page
    private int    nTotalTocTags = 0;                  // Number of bo ilns tags for TOC page ref

    /**
     * <p>
     * There is no need to serialize or deserialize this object.
     * </p>
     * 
     * @param in the ObjectInputStream (param not used).
     */
    private static
    final    
    void readObject (final ObjectInputStream in) throws IOException
    {
    	in.close();
    	
        throw new IOException ("Object cannot be deserialized");
    }

    /**
     * <p>
     * There is no need to serialize or deserialize this object.
     * </p>
     * 
     * @param out the ObjectOutputStream (param not used).
     */
    private static
    final
    void writeObject (final ObjectOutputStream out) throws IOException
    {
        out.close();

        throw new IOException ("Object cannot be serialized");
    }
	
	/**************************************************************
	 * Getter section
	 **************************************************************/
     
	final int getStartPage()                          // The SPFLet starting page number
    {
        return nStartPage;
    }
	
	final String getReserveLine() { return sReserveLine; }     // SPFLet's reserve line
	
	final String getLastLine() { return sLastLine; }           // SPFLet's last line
	
	final int getTocTagTotal() { return nTotalTocTags; }       // Total number of TOC tags in thie SPFLet
	
	/******************************************************************
	 * Setter section
	 ******************************************************************/
	final void setStartPage(final int value) { nStartPage = value; }
	
	final void setReserveLine(final String value) { sReserveLine = value; }
	
	final void setLastLine(final String value) { sLastLine = value; }
	
	final void setTocTagTotal(final int value) { nTotalTocTags = value; }
}
