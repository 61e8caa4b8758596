/*
 * Packet carrying one long count, lCount, which toString prints in decimal.
 */
package com.garsaza.spf;

class SPF_PKT_DELAY_TABLE   extends SPFPacket
{

    long lCount;

    
    public String      toString  () 
    {
        return( "SPF_PKT_DELAY_TABLE lCount=" + lCount 
          );               
    }
}
