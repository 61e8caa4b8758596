/*
 * Packet pairing two int codes, nJstHoriz and nJstVert; toString prints both.
 */
package com.garsaza.spf;

class SPF_PKT_GG_TEXTJUST   extends SPFPacket
{
    int nJstHoriz;
    int nJstVert;

    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_TEXTJUST" + " nJstHoriz=" + nJstHoriz
                                      + " nJstVert=" + nJstVert 
          );               
    } 

}
