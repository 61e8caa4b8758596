/*
 * Packet holding three int codes, nFont, nFontStyle and nFontColr; unlike SPF_PKT_GFONT it stores
 * no strings, and toString prints all three.
 */
package com.garsaza.spf;

class SPF_PKT_GG_TEXTFONT   extends SPFPacket
{
    int nFont;
    int nFontStyle;
    int nFontColr;

    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_TEXTFONT" + " nFont=" + nFont
                                      + " nFontStyle=" + nFontStyle
                                      + " nFontColr=" + nFontColr 
          );               
    } 
}
