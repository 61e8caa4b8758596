/*
 * Packet with three ints, nBkgndColr, nBrdrColr and nBrdrWidth, the same set that
 * SPF_PKT_GG_LGNDAPPR holds; toString prints them after its label.
 */
package com.garsaza.spf;

class SPF_PKT_GG_TEXTBOX   extends SPFPacket
{
    int nBkgndColr;
    int nBrdrColr;
    int nBrdrWidth;
    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_TEXTBOX" + " nBkgndColr=" + nBkgndColr
                                     + " nBrdrColr=" + nBrdrColr
                                     + " nBrdrWidth=" + nBrdrWidth 
          );               
    } 
}
