/*
 * Packet with a style char and three strings; toString shows only cFStyle, not pFont, pPSize or
 * pPitch.
 */
package com.garsaza.spf;

class SPF_PKT_GFONT   extends SPFPacket
{
    char cFStyle;
    String pFont;
    String pPSize;
    String pPitch;


    
    public String      toString  () 
    {
        return( "SPF_PKT_GFONT cFStyle=" + cFStyle 
          );               
    }

}
