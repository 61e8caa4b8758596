/*
 * Print packet pairing an int sType with a String pDirect; toString appends both after the
 * SPFPrintPacket text.
 */
package com.garsaza.spf;

class  SPF_PKT_DIRECT extends SPFPrintPacket 
{
    
    int sType;
    String pDirect;
    
    public String      toString  () 
    {
        return( "SPF_PKT_DIRECT" + super.toString() 
                                 +   " sType=" + sType
                                 +   " pDirect=" + pDirect
          );               
    }
}
