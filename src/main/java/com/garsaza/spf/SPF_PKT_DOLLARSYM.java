/*
 * Packet holding a single char, cDollarSym, which toString prints as the character itself.
 */
package com.garsaza.spf;

class SPF_PKT_DOLLARSYM   extends SPFPacket
{
    char cDollarSym;

    
    public String      toString  () 
    {
        return( "SPF_PKT_DOLLARSYM cDollarSym=" + cDollarSym 
          );               
    }
}
