package com.brinera.ehtml.xhtml11.handlers;

/**
 * Region codes matched against the four-character field read at offset 4.
 */
interface RegionPacketOffset {

   /** Page heading indicator */
   String PAGE_HEADING_START = "0009";

   /** Page heading end */
   String PAGE_HEADING_END = "000A";
}
