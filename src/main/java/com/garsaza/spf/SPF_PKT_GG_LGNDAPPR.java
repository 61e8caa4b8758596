/*
 * Packet with the same three int fields as SPF_PKT_GG_TEXTBOX, nBkgndColr, nBrdrColr and
 * nBrdrWidth, printed under its own label.
 */
package com.garsaza.spf;

class SPF_PKT_GG_LGNDAPPR   extends SPFPacket
{
    int nBkgndColr;
    int nBrdrColr;
    int nBrdrWidth;
    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_LGNDAPPR" + " nBkgndColr=" + nBkgndColr
                                      + " nBrdrColr=" + nBrdrColr
                                      + " nBrdrWidth=" + nBrdrWidth 
          );               
    } 
}
