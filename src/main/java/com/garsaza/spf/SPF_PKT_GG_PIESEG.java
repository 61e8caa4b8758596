/*
 * Packet for one segment identified by nSegId, with the int fields nFillColr, nBrdrColr, nPtrn and
 * nExpld; toString prints all five as name=value pairs.
 */
package com.garsaza.spf;

class SPF_PKT_GG_PIESEG     extends SPFPacket
{
    int nSegId;
    int nFillColr;
    int nBrdrColr;
    int nPtrn;
    int nExpld;

    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_PIESEG" + " nSegId=" + nSegId
                                    + " nFillColr=" + nFillColr
                                    + " nBrdrColr=" + nBrdrColr 
                                    + " nPtrn=" + nPtrn
                                    + " nExpld=" + nExpld 
          );               
    }     
}
