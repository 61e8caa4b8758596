/*
 * Packet pairing two ints, nPath and nRotation; toString prints both as name=value pairs.
 */
package com.garsaza.spf;

class SPF_PKT_GG_TEXTORIENT   extends SPFPacket
{
    int nPath;
    int nRotation;
    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_TEXTORIENT" + " nPath=" + nPath
                                        + " nRotation=" + nRotation 
          );               
    } 
}
