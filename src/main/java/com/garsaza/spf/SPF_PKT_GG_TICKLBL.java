/*
 * Packet giving axis nAxId a label list string, pLblList, together with an int nDatatype; toString
 * prints all three fields.
 */
package com.garsaza.spf;

class SPF_PKT_GG_TICKLBL   extends SPFPacket
{
    int nAxId;
    int nDatatype;
    String pLblList;
    
    public String      toString  () 
    {
        return( "SPF_PKT_GG_TICKLBL" + " nAxId=" + nAxId
                                     + " nDatatype=" + nDatatype
                                     + " pLblList=" + pLblList 
          );               
    } 
}
