package com.garsaza.spf;

import java.util.Vector;

class SPF_PKT_GG_DATA   extends SPFPacket
{
    int nDSCnt;

    /**
     * This is a vector of strings.
     * Don't forget to use a class-cast to interpret
     * the elements as Strings
     */

    
    Vector ppData;
    
 
    public String      toString  () 
    {
        String x = "SPF_PKT_GG_DATA" + " nDSCnt=" + nDSCnt
                                     + " ppData=(";
        // A null vector prints as ppData=().
        if( ppData != null )
        {
            for( int i=0; i < ppData.size(); ++i )
            {
                // Every element must be a String for this cast, and each one gets a trailing
                // comma, so two values print as (1,2,).
                x = x + (String) ppData.elementAt( i ) + ",";
            }
        }
        x = x + ")";
        
        return( x );                          
    }
}
