/*
 * Packet carrying one int, usFootSize, which toString prints after the class label.
 */
package com.garsaza.spf;

class SPF_PKT_FOOT_SIZE   extends SPFPacket
{
    int usFootSize;

    
    public String      toString  () 
    {
        return( "SPF_PKT_FOOT_SIZE usFootSize=" + usFootSize 
          );               
    }

}
