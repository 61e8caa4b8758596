/*
 * Lets GIF encoding read pixels from any image source.
 */
package com.garsaza.spf;

import java.io.IOException;

abstract class GifPixelSource {
    abstract byte GetPixel (int x, int y) throws IOException;
}
