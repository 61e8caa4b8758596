/*
 * Packet wrapping an SPFColorMap; toString uses the map's own text, or prints (null) when the map
 * is absent.
 */
package com.garsaza.spf;

class SPF_PKT_COLOR_MAP   extends SPFPacket
{
    SPFColorMap colorMap;
    
    public String      toString  () 
    {
        return ( "SPF_PKT_COLOR_MAP map=" + (colorMap == null ? "(null)" : colorMap.toString())
               );                    
    }    
}
