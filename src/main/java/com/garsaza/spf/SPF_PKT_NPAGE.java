/*
 * Packet with two ints, sReserve and usHighestLine; toString prints both after its label.
 */
package com.garsaza.spf;

class SPF_PKT_NPAGE   extends SPFPacket
{
    int sReserve;
    int usHighestLine;
    
    public String      toString  () 
    {
        return( "SPF_PKT_NPAGE" + " sReserve=" + sReserve
                                + " usHighestLine=" + usHighestLine 
          );                   
    }  

}
