package com.brinera.ehtml.generator;

/**
 * Output command buffer generator for the frame file.
 *
 */
public interface FrameGenerator {

    /**
     * Output the frame file formatted.
     * 
     * @param t The title of the document.
     */
    void gen(final String t);

    /**
     * Set whether this frame set has a border.
     * 
     * @param b the boolean value.
     */
    void setHasBorder(final boolean b);

    /**
     * Set whether this frame set has a table of contents.
     * 
     * @param b the boolean value.
     */
    void setHasTableOfContents(final boolean b);

    /**
     * Set the height of the navigation bar in pixels.
     * 
     * @param v the height.
     */
    void setNavigationBarHeight(final int v);
}
