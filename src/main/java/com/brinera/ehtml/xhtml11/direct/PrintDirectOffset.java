package com.brinera.ehtml.xhtml11.direct;

/**
 * Indices into a color value measured after the "%%COLOR " prefix.
 */
interface PrintDirectOffset
{
   int BACKGROUND_START = 13;
   int DIRECT_BIG_START = 15;
   int DIRECT_BIG_STRING_TYPE = 14;
   int DIRECT_START = 11;
   //start of the background character length after both rgb colors
   int TEXT_BACKGROUND_LENGTH_START = 13;
   //rgb foreground then rgb background, end of the second rgb
   int TEXT_BACKGROUND_WITHOUT_LENGTH = 13;
   //longest color direct without a background color
   int WITHOUT_BACKGROUND = 12;
   //longer than a single rgb color
   int MULTI_COLOR = 8;
   int WITH_COLOR = 6;
   //length of foreground color, rgb preceded by '#'
   int COLOR_LENGTH = 7;
}
