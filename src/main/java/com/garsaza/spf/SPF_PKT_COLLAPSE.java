/*
 * Print packet holding one int, sHide, which toString appends after the SPFPrintPacket text.
 */
package com.garsaza.spf;

class SPF_PKT_COLLAPSE  extends  SPFPrintPacket 
{
    int sHide;
    
    public String      toString  () 
    {
        return( "SPF_PKT_COLLAPSE" + super.toString() 
                                   +   " sHide=" + sHide
          );               
    }
}
