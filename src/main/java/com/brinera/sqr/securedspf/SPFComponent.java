package com.brinera.sqr.securedspf;

/**
 * SPFComponent holds the file names, new page flags and skipped page
 * count of an SPFLet, in addition to its SPFComponentProperties.
 * We will have one SPFComponent for each SPFLet inside a report document. 
 *
 */
final 
class SPFComponent extends SPFComponentProperties
{    
    private String  spfletHeaderFilename = null;  // SPFLet-xxx.spf filename
    private String  spfletDataFilename   = null;  // xxx-nnnn.spf filename
    private boolean bTrailingNewPage     = false; // Done as a trailing packet
    private boolean bLeadingNewPage      = false; // Done as a leading packet
    private int     nTotalSkippedPages = 0;       
    
    /*************************************************************************
     * Getters
     *************************************************************************/
     final String
     getHeaderFilename()                         // Get SPFLet header filename
     {
         return spfletHeaderFilename;
     }
	
	final String
	getDataFilename ()						  // Get SPFLet data filename
	{
		return spfletDataFilename;
	}
	
	final boolean
	hasTrailingNewPage ()						  // The Spflet has trailing new page packet
	{
		return bTrailingNewPage;
	}
	
	final boolean 
	hasLeadingNewPage () 						  // The Spflet has leading new page packet
	{									      
		return bLeadingNewPage;
	}
	
	final int 
	getTotalSkippedPages () 					  // # of skipped pages before this SPFLet
	{
		return nTotalSkippedPages;
	}
	
	/*******************************************************************
	 * Setters
	 *******************************************************************/
	final void
	setLeadingNewPage (final boolean value)      // Spflet has leading new pg pkt
	{
		bLeadingNewPage = value;
	}
	
	final void
	setTrailingNewPage (final boolean value)     // Spflet has trailing new pg pkt
	{
		bTrailingNewPage = value;
	}
	
    final void
    setHeaderFilename (final String value)       // Set SPFlet header filename
    {
    	spfletHeaderFilename = value;
        return;
    }
	
	final void
	setDataFilename (final String value) 
	{
		spfletDataFilename = value;
		return;
	}
	
	final void
	setTotalSkippedPages (final int value)
	{
		nTotalSkippedPages = value;
	}
	
}
