/*
 * Print packet pairing an int sType with a String pCode; toString appends both after the
 * superclass text, showing a null pCode as null.
 */
package com.garsaza.spf;

class SPF_PKT_CODE  extends SPFPrintPacket 
{
    int sType;
    String pCode;
    
    public String      toString  () 
    {
        return( "SPF_PKT_CODE" + super.toString() 
                               +   " sType=" + sType
                               +   " pCode=" + pCode
          );               
    }
}
