/*
 * Packet carrying one int, nFontSize, which toString prints after its label.
 */
package com.garsaza.spf;

class SPF_PKT_GG_FONTSIZE   extends SPFPacket
{
    int nFontSize;

    
    public String      toString  () 
    {
        return ( "SPF_PKT_GG_FONTSIZE" + " nFontSize=" + nFontSize
           );          
    }  

}
