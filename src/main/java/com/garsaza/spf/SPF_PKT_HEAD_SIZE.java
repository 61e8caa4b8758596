/*
 * Packet carrying one int, usHeadSize, which toString prints after its label.
 */
package com.garsaza.spf;

class SPF_PKT_HEAD_SIZE extends SPFPacket
{
    int usHeadSize;
    
    public String      toString  () 
    {
        return( "SPF_PKT_HEAD_SIZE" + " usHeadSize=" + usHeadSize 
           );               
    }  

}
