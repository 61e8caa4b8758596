/*
 * Packet carrying a single int, sType, which toString prints.
 */
package com.garsaza.spf;

class SPF_PKT_DEF_PTR   extends SPFPacket
{
    int sType;

    
    public String      toString  () 
    {
        return( "SPF_PKT_DEF_PTR sType=" + sType
          );               
    }
}
