/*
 * Packet giving, for axis nAxId, min and max values as the strings pMin and pMax, each paired with
 * its own int control field.
 */
package com.garsaza.spf;

class SPF_PKT_GG_AXVALS   extends SPFPacket
{   
    int nAxId;
    int nMinControl;
    int nMaxControl;
    String pMin;
    String pMax;
    
    /**
     * Fields print in declaration order as name=value pairs; null strings appear as null.
     */
    public String      toString  () 
    {
        return( "SPF_PKT_GG_AXVALS nAxId=" + nAxId
                                   + " nMinControl=" + nMinControl
                                   + " nMaxControl=" + nMaxControl 
                                   + " pMin=" + pMin 
                                   + " pMax=" + pMax 
          );               
    } 
}
