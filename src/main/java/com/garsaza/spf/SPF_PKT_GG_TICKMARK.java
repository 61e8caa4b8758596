/*
 * Packet for one group, nTMGroupId, of axis nAxId, holding six int settings and four strings.
 */
package com.garsaza.spf;

class SPF_PKT_GG_TICKMARK   extends SPFPacket
{
    int nAxId;
    int nTMGroupId;
    int nTMPlcmnt;
    int nGridType;
    int nColr;
    int nLineWidth;
    /**
     * pBegin, pEnd, pMajrInc and pMinrInc are kept as strings rather than numbers, like pMin and
     * pMax in SPF_PKT_GG_AXVALS.
     */
    String pBegin;
    String pEnd;
    String pMajrInc;
    String pMinrInc;
    
    
    /**
     * Prints all ten fields in declaration order; null strings appear as null.
     */
    public String      toString  () 
    {
        return( "SPF_PKT_GG_TICKMARK" + " nAxId=" + nAxId
                                      + " nTMGroupId=" + nTMGroupId
                                      + " nTMPlcmnt=" + nTMPlcmnt
                                      + " nGridType=" + nGridType 
                                      + " nColr=" + nColr
                                      + " nLineWidth=" + nLineWidth
                                      + " pBegin=" + pBegin 
                                      + " pEnd=" + pEnd 
                                      + " pMajrInc=" + pMajrInc 
                                      + " pMinrInc=" + pMinrInc
          );               
    } 
}
