package com.brinera.ehtml.io.graphics;

/**
 * Simple interface to record a path and location for PNG images generated
 * with the ImageGenerator class.
 */
public interface ImageFile {
    
    /**
     * Returns the horizontal location of the graphics bounding box.
     *
     * @return    The horizontal location of the graphics bounding box.
     */
    int getX();
    
    /**
     * Returns the vertical location of the graphics bounding box.
     *
     * @return    The vertical location of the graphics bounding box.
     */
    int getY();
    
    /**
     * Returns the height of the bounding box containing all of the
     * graphics primitives stored recently by the ImageGenerator class.
     *
     * @return    The height of the graphic, in pixels.
     */
    int getHeight();
    
    /**
     * Returns the width of the bounding box containing all of the
     * graphics primitives stored recently by the ImageGenerator class.
     *
     * @return    The width of the graphic, in pixels.
     */
    int getWidth();
    
    /**
     * Returns the path (relative or absolute) to the location of this
     * file.
     *
     * @return    The local path to this PNG file.
     */
    String getName();
}
