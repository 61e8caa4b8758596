/*
 * Packet of four int codes, nChrtType, nChrtSubType, nChrtOrient and nChrt3d; toString prints each
 * one as a space-separated name=value pair, in declaration order.
 */
package com.garsaza.spf;

class SPF_PKT_GG_CHRTTYPE   extends SPFPacket
{
    int nChrtType;
    int nChrtSubType;
    int nChrtOrient;
    int nChrt3d;
    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_CHRTTYPE nChrtType=" + nChrtType
                                     + " nChrtSubType=" + nChrtSubType
                                     + " nChrtOrient=" + nChrtOrient
                                     + " nChrt3d=" + nChrt3d 
          );               
    } 
}
