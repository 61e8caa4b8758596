/*
 * A packet that holds a dump segment count; toString prints only the class name.
 */
package com.garsaza.spf;

class SPF_DT_COUNT extends SPFPacket {

    int lNumberOfDumpSegments;

    @Override
    public String toString() {

        return "SPF_DT_COUNT";
    } // toString
} // SPF_DT_COUNT
