/*
 * Packet pairing a type code with a java.awt.Color; toString prints a null RGB as COLOR_NONE
 * instead of calling it.
 */
package com.garsaza.spf;

import java.awt.Color;

class SPF_PKT_COLOR_CODE   extends SPFPacket
{
    int sType;
    Color RGB;
    
    public String      toString  () 
    {
        return ( "SPF_PKT_COLOR_CODE" + " sType=" + sType
                                      + " RGB=" + ( RGB == null ? "COLOR_NONE" : RGB.toString() ) 
               );                    
    }    
}
