/*
 * A packet that holds a table name and column count; toString prints only the class name.
 */
package com.garsaza.spf;

class SPF_DT_START extends SPFPacket {

    String pTableName;
    int lNumberOfColumns;

    @Override
    public String toString() {
        return "SPF_DT_START";
    } // toString
} // SPF_DT_START
