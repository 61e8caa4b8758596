package com.brinera.ehtml.generator;

/**
 * The frame set controller.
 *
 */
public interface FrameSet {

    /**
     * Retrieve a FrameGenerator object.
     * 
     * @return the FrameGenerator.
     */
    FrameGenerator getFrameGenerator();

    /**
     * Retrieve a OutputGenerator object for the navigation bar.
     * 
     * @return the OutputGenerator.
     */
    OutputGenerator getNavigationBarGenerator();

    /**
     * Retrieve a OutputGenerator object for the TOC.
     * 
     * @return the OutputGenerator.
     */
    OutputGenerator createTocGenerator();

    /**
     * Asks the frameset if the navigation bar is required.
     * 
     * @return true if the navigation bar is required.
     */
    boolean needsNavigationBar();

    /**
     * Open the frame type requested.
     * 
     * @param frameType The frame type requested.
     */
    void open(final int frameType);

    /**
     * Close the currently open frame.
     */
    void close();

    /**
     * Access to the frame properties during output.
     * 
     */
    FrameSetProperties getProperties();
}
