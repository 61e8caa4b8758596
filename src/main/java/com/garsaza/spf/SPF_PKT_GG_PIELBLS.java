/*
 * Packet with three int settings, nLblPos, nQtyDsp and nPctDsp, plus two strings, pLbls and
 * pQtyFmt; toString prints all five, showing nulls as null.
 */
package com.garsaza.spf;

class SPF_PKT_GG_PIELBLS     extends SPFPacket
{
    int nLblPos;
    int nQtyDsp;
    int nPctDsp;
    String pLbls;
    String pQtyFmt;

    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_PIELBLS" + " nLblPos=" + nLblPos
                                     + " nQtyDsp=" + nQtyDsp
                                     + " nPctDsp=" + nPctDsp 
                                     + " pLbls=" + pLbls
                                     + " pQtyFmt=" + pQtyFmt 
          );               
    }  
}
