/*
 * Packet carrying the page dimensions usPageWidth and usPageDepth; toString prints both.
 */
package com.garsaza.spf;

class SPF_PKT_PAGE_SIZE   extends SPFPacket
{
    int usPageWidth;
    int usPageDepth;
    
    public String      toString  () 
    {
        return( "SPF_PKT_PAGE_SIZE" + " usPageWidth=" + usPageWidth
                                    + " usPageDepth=" + usPageDepth 
          );               
    }

}
