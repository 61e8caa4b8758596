/*
 * Packet of seven int fields: nBkgndColr, nBrdrColr, nBrdrWidth, an nPosX/nPosY position and an
 * nWidth/nHeight size.
 */
package com.garsaza.spf;

class SPF_PKT_GG_CHRTAPPR   extends SPFPacket
{
    
    /**
     * These color fields are plain ints, unlike the java.awt.Color held by SPF_PKT_COLOR_CODE.
     */
    int nBkgndColr;
    int nBrdrColr;
    int nBrdrWidth;
    int nPosX;
    int nPosY;
    int nWidth;
    int nHeight;
    
    /**
     * Prints all seven fields as space-separated name=value pairs, in declaration order.
     */
    public String      toString  () 
    {
        return( "SPF_PKT_GG_CHRTAPPR nBkgndColr=" + nBkgndColr
                                    + " nBrdrColr=" + nBrdrColr
                                    + " nBrdrWidth=" + nBrdrWidth 
                                    + " nPosX=" + nPosX
                                    + " nPosY=" + nPosY
                                    + " nWidth=" + nWidth
                                    + " nHeight=" + nHeight
          );               
    } 
}
