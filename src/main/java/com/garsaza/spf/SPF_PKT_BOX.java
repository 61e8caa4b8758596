package com.garsaza.spf;

/**
 * Print packet extending SPFPrintPacket with box fields; toString puts the superclass text first,
 * then appends sWidth, sDepth, sRule and sShade as name=value pairs.
 */
class  SPF_PKT_BOX extends SPFPrintPacket 
{
    int usLine;
    int usColm;
    int sWidth;
    int sDepth;
    int sRule;
    int sShade;
 

    public String      toString  () 
    {
        return( "SPF_PKT_BOX" + super.toString() 
                              +   " sWidth=" + sWidth
                              +   " sDepth=" + sDepth 
                              +   " sRule=" + sRule 
                              +   " sShade=" + sShade 
          );               
    }
}
