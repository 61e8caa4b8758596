/*
 * Packet of five ints: nStyle, the nHPos and nVPos codes, and an nPosX/nPosY point; toString
 * prints them all as name=value pairs.
 */
package com.garsaza.spf;

class SPF_PKT_GG_LGNDSTYLE   extends SPFPacket
{
    int nStyle;
    int nHPos;
    int nVPos;
    int nPosX;
    int nPosY;

    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_LGNDSTYLE" + " nStyle=" + nStyle
                                       + " nHPos=" + nHPos
                                       + " nVPos=" + nVPos 
                                       + " nPosX=" + nPosX
                                       + " nPosY=" + nPosY 
          );               
    } 
}
