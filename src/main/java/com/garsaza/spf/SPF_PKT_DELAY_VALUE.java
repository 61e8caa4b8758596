/*
 * Packet carrying one text value, pText; toString prints a null value as null.
 */
package com.garsaza.spf;

class SPF_PKT_DELAY_VALUE   extends SPFPacket
{
    
    String pText;


    
    public String      toString  () 
    {
        return( "SPF_PKT_DELAY_VALUE pText=" + pText 
          );               
    }
}
