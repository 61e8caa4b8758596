/*
 * Packet of nine int fields for one entry keyed by nDSId and bound to an axis through nAxId, the
 * same axis id field the axis packets use.
 */
package com.garsaza.spf;

class SPF_PKT_GG_DSAPPR   extends SPFPacket
{
    
    int nDSId;
    int nAxId;
    int nDSType;
    int nFillColr;
    int nBrdrColr;
    int nBrdrWidth;
    int nLineStyle;
    int nPtrn;
    int nMrkr;

    /**
     * Prints every field in declaration order as space-separated name=value pairs, so two packets
     * with equal fields give identical strings.
     */
    public String      toString  () 
    {
        return( "SPF_PKT_GG_DSAPPR" + " nDSId=" + nDSId
                                    + " nAxId=" + nAxId
                                    + " nDSType=" + nDSType 
                                    + " nFillColr=" + nFillColr 
                                    + " nBrdrColr=" + nBrdrColr 
                                    + " nBrdrWidth=" + nBrdrWidth 
                                    + " nLineStyle=" + nLineStyle 
                                    + " nPtrn=" + nPtrn
                                    + " nMrkr=" + nMrkr
          );               
    } 
}
