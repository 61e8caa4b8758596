/*
 * A print packet describing a barcode: its line and column position, checksum character, bar type,
 * height, code text and caption. toString puts the superclass text directly after the class name
 * with no space, then each field as name=value.
 */
package com.garsaza.spf;

class SPF_PKT_BARCODE extends SPFPrintPacket {

    int usLine;
    int usColm;
    char cChecksum;
    int nBarType;
    int nHeight;
    String pBarCode;
    String pCaption;


    @Override
    public String toString() {
        return new StringBuilder("SPF_PKT_BARCODE").append(super.toString())
        .append(" usLine=").append(usLine)
        .append(" usColm=").append(usColm)
        .append(" cChecksum=").append(cChecksum)
        .append(" nBarType=").append(nBarType)
        .append(" nHeight=").append(nHeight)
        .append(" pBarCode=").append(pBarCode)
                .append(" pCaption=").append(pCaption).toString();
    } // toString

} // SPF_PKT_BARCODE
