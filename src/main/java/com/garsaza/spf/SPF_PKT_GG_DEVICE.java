/*
 * Packet holding two int fields, usFill and usFatYN; toString prints both.
 */
package com.garsaza.spf;

class SPF_PKT_GG_DEVICE   extends SPFPacket
{
    
    int usFill;
    int usFatYN;
    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_DEVICE" + " usFill=" + usFill
                                    + " usFatYN=" + usFatYN 
          );               
    } 
}
