/*
 * Packet carrying one long, lIndice; toString prints it in decimal.
 */
package com.garsaza.spf;

class SPF_PKT_DELAY_IDX   extends SPFPacket
{
    long lIndice;
    
    public String      toString  () 
    {
        return( "SPF_PKT_DELAY_IDX lIndice=" + lIndice 
          );               
    }
}
