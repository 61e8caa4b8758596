/*
 * Packet carrying a color both as its source string and as a packed int RGB.
 */
package com.garsaza.spf;

import java.awt.Color;

class SPF_PKT_COLOR_CHANGE  extends SPFPacket
{
    String colorString;
    int RGB;
    
    public String      toString  () 
    {
        return ( "SPF_PKT_COLOR_CHANGE" + " Color String=" + colorString
                                        +    " RGB=" + ( RGB == -1 ? "COLOR_NONE" : (new Color( RGB )).toString() )
               );                    
    }
}
