/*
 * Packet holding a single char, cMoneySym, which toString prints as the character itself.
 */
package com.garsaza.spf;

class SPF_PKT_MONEYSYM   extends SPFPacket
{
    char cMoneySym;

    
    public String      toString  () 
    {
        return( "SPF_PKT_MONEYSYM cMoneySym=" + cMoneySym 
          );               
    }
}
