/*
 * Packet tying a label string pLbl to an axis id nAxId and a position code nLblPos; toString
 * prints all three.
 */
package com.garsaza.spf;

class SPF_PKT_GG_AXLBL   extends SPFPacket
{
 
    int     nAxId;
    int     nLblPos;
    String  pLbl; 
    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_AXLBL nAxId=" + nAxId
                                  + " nLblPos=" + nLblPos 
                                  + " pLbl=" + pLbl 
          );               
    } 
}
