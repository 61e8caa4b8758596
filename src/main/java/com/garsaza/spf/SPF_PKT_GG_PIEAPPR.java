/*
 * Packet of seven ints: nDirection, nBrdrWidth, an id nDSId, a position nPosX/nPosY, nRadius and
 * nAngle.
 */
package com.garsaza.spf;

class SPF_PKT_GG_PIEAPPR     extends SPFPacket
{
    int nDirection;
    int nBrdrWidth;
    int nDSId;
    int nPosX;
    int nPosY;
    int nRadius;
    int nAngle;

    
    /**
     * nDSId matches the id field name of SPF_PKT_GG_DSAPPR; all seven fields print in declaration
     * order.
     */
    public String      toString  () 
    {
        return( "SPF_PKT_GG_PIEAPPR" + " nDirection=" + nDirection
                                     + " nBrdrWidth=" + nBrdrWidth
                                     + " nDSId=" + nDSId 
                                     + " nPosX=" + nPosX
                                     + " nPosY=" + nPosY 
                                     + " nRadius=" + nRadius
                                     + " nAngle=" + nAngle 
          );               
    } 

}
