/*
 * A packet that holds banner text; toString shows it as pBanner=value after the class name.
 */
package com.garsaza.spf;

class SPF_PKT_BANNER extends SPFPacket {

    String pBanner;

    @Override
    public String toString() {
        return new StringBuilder("SPF_PKT_BANNER ").append("pBanner=").append(pBanner).toString();
    } // toString
} // SPF_PKT_BANNER
