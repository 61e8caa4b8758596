/*
 * Print packet for a line with sLength and sRule at usLine/usColm; nextInChain links it to another
 * SPF_PKT_HLINE.
 */
package com.garsaza.spf;

class SPF_PKT_HLINE   extends SPFPrintPacket
{
    int usLine;
    int usColm;
    int sLength;
    int sRule;
    /**
     * toString never follows this link, so printing a long chain does not recurse.
     */
    SPF_PKT_HLINE nextInChain;
                            
    public String      toString  () 
    {
        return( "SPF_PKT_HLINE" + super.toString() 
                                +   " sLength=" + sLength 
                                +   " sRule=" + sRule 
          );               
    }    

}
