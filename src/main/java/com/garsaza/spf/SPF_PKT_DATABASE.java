/*
 * Packet holding one string, pDatabase, which toString shows after its label.
 */
package com.garsaza.spf;

class SPF_PKT_DATABASE   extends SPFPacket
{
    String pDatabase;
    
    public String      toString  () 
    {
        return( "SPF_PKT_DATABASE pDatabase=" + pDatabase 
          );               
    }
}
