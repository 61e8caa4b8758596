/*
 * Records a rendered picture's position and size, and writes the picture as a PNG file in the
 * constructor, so each instance refers to a file already written.
 */
package com.brinera.ehtml.io.graphics;

import com.brinera.ehtml.util.DebugFile;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

final class ImageFileImpl implements ImageFile {

    private final String name;
    private final int height;
    private final int width;
    private final int x;
    private final int y;

    ImageFileImpl(final BufferedImage image, final String imageName,
              final Rectangle2D boundary) throws IOException {
        x = value(boundary.getX());
        y = value(boundary.getY());
        // Capped by the image size; writeImage makes the image two pixels larger than the
        // boundary, so the boundary value normally applies.
        width = Math.min(value(boundary.getWidth()), image.getWidth());
        height = Math.min(value(boundary.getHeight()), image.getHeight());
        name = imageName;

        ImageIO.write(image, "PNG", new File(name));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getName() {
        return name;
    }

    /**
     * Truncates toward zero; values outside the int range, or NaN, are logged and then cast, which
     * Java clamps to the int limits or to 0 for NaN.
     */
    private int value(final double d) {
        int i = 0;
        if(Integer.MAX_VALUE > d && Integer.MIN_VALUE < d) {
            i = (int) d;
        }
        else {
            DebugFile.message(this, "value out of bounds: " + d);
            i = (int) d;
        }

        return i;
    }
}
