/*
 * Bit flags for text modes; each is a distinct power of two, so flags combine with OR.
 */
package com.brinera.ehtml.xhtml11;

interface TextModes {
  int MODE_NORMAL = 0;
  int MODE_BOLD = 1;
  int MODE_UNDERLINE = 2;
  int MODE_ITALIC = 4;
  int MODE_SHADE = 8;
  int MODE_BOXED = 16;
  int MODE_CENTER = 32;
  int MODE_RIGHT_JUSTIFY = 64;
  int MODE_URL = 128;
}
