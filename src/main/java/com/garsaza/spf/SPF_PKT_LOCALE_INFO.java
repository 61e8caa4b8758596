/*
 * Packet holding three strings, pMoneySign, pDecimalSep and pThousandSep, all printed by toString;
 * unlike SPF_PKT_MONEYSYM they are strings, not single chars.
 */
package com.garsaza.spf;

class SPF_PKT_LOCALE_INFO  extends SPFPacket
{

String     pMoneySign;
String     pDecimalSep;
String     pThousandSep;

    public String      toString  () 
    {
        return( "SPF_PKT_LOCALE_INFO" + " pMoneySign=" + pMoneySign
                                      + " pDecimalSep=" + pDecimalSep 
                                      + " pThousandSep=" + pThousandSep 
          );               
    } 

}
