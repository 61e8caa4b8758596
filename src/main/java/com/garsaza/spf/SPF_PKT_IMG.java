/*
 * Print packet with the int fields nType and nStatic, an nSQR position and size, and a source
 * string, pSrc.
 */
package com.garsaza.spf;

class SPF_PKT_IMG  extends  SPFPrintPacket
{   
    int nType;
    int nStatic;
    int nSQRPosY;
    int nSQRPosX;
    int nSQRHeight;
    int nSQRWidth; 
    String pSrc;
    /**
     * isAChart is not part of toString, so two packets that differ only in this flag print the
     * same.
     */
    boolean   isAChart;

    public String      toString  () 
    {
        return( "SPF_PKT_IMG" + super.toString() 
                              +   " nType=" + nType
                              +   " nStatic=" + nStatic 
                              +   " nSQRPosY=" + nSQRPosY 
                              +   " nSQRPosX=" + nSQRPosX
                              +   " nSQRHeight=" + nSQRHeight
                              +   " nSQRWidth=" + nSQRWidth 
                              +   " pSrc=" + pSrc 
          );               
    }   

}
