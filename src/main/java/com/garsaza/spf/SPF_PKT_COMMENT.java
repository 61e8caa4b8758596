/*
 * Packet holding one comment string, which toString shows after its label.
 */
package com.garsaza.spf;

class SPF_PKT_COMMENT   extends SPFPacket
{
    String pComment;
    
    public String      toString  () 
    {
        return( "SPF_PKT_COMMENT pComment=" + pComment 
          );               
    }
}
