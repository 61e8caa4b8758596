/*
 * Field offsets for 0111 packets; TEXT directly follows the single-character ENCODING.
 */
package com.brinera.ehtml.xhtml11.handlers;

interface PNumV2Offset {
   int MODE = 4;
   int MAX_LENGTH = MODE + 4;
   int ENCODING = 16;
   int LENGTH = MAX_LENGTH + 4;
   int TEXT = ENCODING + 1;
   int SIZE = 4;
}
