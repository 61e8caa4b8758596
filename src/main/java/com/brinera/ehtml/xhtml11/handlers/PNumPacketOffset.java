/*
 * Field offsets in a 0104 packet; TEXT follows the one-character ENCODING.
 */
package com.brinera.ehtml.xhtml11.handlers;

interface PNumPacketOffset {
   int SIZE = 4;
   int LENGTH = 12;
   int ENCODING = LENGTH + 4;
   int TEXT = ENCODING + 1;
}
