package com.brinera.ehtml.generator;

/**
 * Condition properties of a frame set file which can be specified by an
 * SPF file.
 *
 */
public interface FrameSetProperties {

    /**
     * Retrieve the navigation bar height.
     * 
     * @return the navigation bar height in pixels.
     */
    int getNavBarHeight();

    /**
     * Retrieve the frame border.
     * 
     * @return true if there is a frame border.
     */
    boolean hasFrameBorder();

    /**
     * Retrieve the icons boolean value.
     * 
     * @return true if there are icons.
     */
    boolean hasIcons();
}
