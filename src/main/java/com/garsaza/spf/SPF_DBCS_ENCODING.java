/*
 * A packet that carries an encoding name in pEncoding; toString prints it after the class name.
 */
package com.garsaza.spf;

class SPF_DBCS_ENCODING extends SPFPacket {

    String pEncoding;

    @Override
    public String toString() {
        return new StringBuilder("SPF_DBCS_ENCODING ").append(pEncoding).toString();
    } // toString
} // SPF_DBCS_ENCODING
