package com.garsaza.spf;

import com.madgag.gif.fmsware.NeuQuant;

/**
 * Reduces the colours of a 24-bit BMP to a 256-colour palette for GifFromBmp. The work is done
 * by the NeuQuant quantizer of animated-gif-lib; this class only adapts the calls.
 * Pixels are given, and the network keeps its colours, in BMP byte order: blue, green, red.
 */
class Neuquant {
    private NeuQuant m_nq;

    /**
     * @param bgr the pixels, three bytes each
     * @param length the number of bytes to learn from
     * @param sample the sampling factor, 1 (every pixel) to 30
     */
    void initnet(byte[] bgr, int length, int sample) {
	m_nq = new NeuQuant(bgr, length, sample);
    }

    void learn() {
	m_nq.learn();
    }

    void unbiasnet() {
	m_nq.unbiasnet();
    }

    /**
     * Fills pal[i] with red, pal[256+i] with green and pal[512+i] with blue of colour i.
     * Call after unbiasnet.
     */
    void writecolourmaparray(byte[] pal) {
	byte[] map = m_nq.colorMap();
	for (int i=0; i<map.length/3; i++) {
	    pal[i]     = map[i*3+2];
	    pal[256+i] = map[i*3+1];
	    pal[512+i] = map[i*3];
	}
    }

    void inxbuild() {
	m_nq.inxbuild();
    }

    /**
     * Returns the palette index of the colour nearest to b, g, r. Call after inxbuild.
     */
    byte inxsearch(byte b, byte g, byte r) {
	return (byte) m_nq.map(b & 0xff, g & 0xff, r & 0xff);
    }
}
