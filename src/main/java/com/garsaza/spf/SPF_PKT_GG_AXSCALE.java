/*
 * Packet pairing an axis id nAxId with an int nScale; toString prints both.
 */
package com.garsaza.spf;

class SPF_PKT_GG_AXSCALE   extends SPFPacket
{
    int nAxId;
    int nScale;
    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_AXSCALE nAxId=" + nAxId
                                    + " nScale=" + nScale 
          );               
    } 
}
