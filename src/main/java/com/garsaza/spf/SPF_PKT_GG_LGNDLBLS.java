/*
 * Packet holding two strings, pTtl and pLbls; toString prints both, showing null ones as null.
 */
package com.garsaza.spf;

class SPF_PKT_GG_LGNDLBLS   extends SPFPacket
{
    String pTtl;
    String pLbls;
    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_LGNDLBLS" + " pTtl=" + pTtl
                                      + " pLbls=" + pLbls 
          );               
    } 
}
