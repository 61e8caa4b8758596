/*
 * Int offsets and widths for Toc table item fields; LENGTH, FOUR_BYTES and PAGE_NUMBER all equal
 * 4.
 */
package com.brinera.ehtml.xhtml11.handlers;

interface TocTableOffset {
   int LABEL = 33;
   int LABEL_ENCODING_TYPE = 32;
   int LABEL_LENGTH = 28;
   int LEVEL = 20;
   int LINE_NUMBER = 12;
   int LENGTH = 4;
   int FOUR_BYTES = 4;
   int PAGE_NUMBER = 4;
   int EIGHT_BYTES = 8;
}
