/*
 * Packet placing one text string, pTxtLine, identified by nId, at the position nPosX/nPosY;
 * toString prints the id, the position and the text.
 */
package com.garsaza.spf;

class SPF_PKT_GG_TEXTLINE  extends  SPFPacket
{
    
    int nId;
    int nPosX;
    int nPosY;
    String pTxtLine;

    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_TEXTLINE" + " nId=" + nId
                                      + " nPosX=" + nPosX
                                      + " nPosY=" + nPosY 
                                      + " pTxtLine=" + pTxtLine 
          );               
    } 
}
