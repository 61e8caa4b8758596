/*
 * Packet carrying one long, lLastPage; toString labels it LastPage, without the l prefix.
 */
package com.garsaza.spf;

class SPF_PKT_LAST_PAGE   extends SPFPacket
{
    long lLastPage;

    
    public String      toString  () 
    {
        return( "SPF_PKT_LAST_PAGE" + " LastPage=" + lLastPage
          );                           
    }
}
