/*
 * Packet type with no fields of its own; toString names the packet from the inherited SPFCode
 * alone.
 */
package com.garsaza.spf;

class SPF_PKT_NULL  extends SPFPacket
{
    
    public String      toString  () 
    {
        // Each case returns directly, so nothing falls through, and the case order does not matter
        // because every label is a distinct constant.
        switch( SPFCode )
        {
            // A listed code prints only its name, so 1028, for example, gives SPF_PKT_TOC_L_END
            // and the number itself is not shown.
            case  1:
                return "SPF_PKT_ASCII_LANG";
                            
            case  2: 
                return "SPF_PKT_EBCDIC_LANG";
                
            case  34: 
                return "SPF_PKT_END_PRINT";
                
            case 269: 
                return "SPF_PKT_LPAGE";
                
            case 1026: 
                return "SPF_PKT_TOC_START";
                
            case 1028: 
                return "SPF_PKT_TOC_L_END";
                
            case 1029: 
                return "SPF_PKT_TOC_END";                

            case 40: 
                return "SPF_DBCS_ENCODING";
                
            case 42: 
                return "SPF_USE_UNICODE";

            case 768: 
                return "SPF_PKT_INTL_MONEYSYM";
                
            case 769: 
                return "SPF_PKT_INTL_DOLLARSYM";                
                
            case 977:
                return( "SPF_DT_END" );                
                
            case 521:
                return( "SPF_PKT_GG_INIT" );
                
            case 536:
                return( "SPF_PKT_GG_DRAW" );
                
            case 519:
                return( "SPF_PKT_GG_END" );
                
            case 538:
                return( "SPF_PKT_GG_GSCALE" );
                
            case 525:
                return( "SPF_PKT_GG_NEWCHRT" );
                
            case 38:
                return( "SPF_PKT_PS_USED" );                                
                
            // Any code that is not listed, for example 999, yields "SPF_PKT_NULL SPFCode=999", so
            // an unmapped code still prints with its number.
            default:
                return( "SPF_PKT_NULL" + " SPFCode=" + SPFCode 
                   ); 
        }
    }
}
