/*
 * Wraps ImageGenerator so identical pictures are written only once. Each add call draws the
 * primitive and records a text key of its kind, parameters and current line style; imageFile joins
 * the keys into a page signature, returns the ImageFile already stored for it or writes a new PNG
 * under the next numbered name, then clears both the drawing and the keys.
 */
package com.brinera.ehtml.io.graphics;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class UniqueImageGenerator {
    
    private static final int R36 = 36;
    
    private static final int MAP_SIZE = 16;
    
    private final Map pageImages;
    
    private final Set signature;
    
    private final String baseName;
    
    /**
     * Text of the current line style, appended to every primitive's key so the same shape drawn
     * with another style counts as different.
     */
    private final StringBuffer brush;
    
    /**
     * Scratch buffer reused by the add methods, the signature join and file naming; its contents
     * only matter within one call.
     */
    private final StringBuffer buffer;
    
    private final ImageGenerator iGen;
    
    /**
     * Starts at 1 and increases once per written file.
     */
    private int index;
    
    public UniqueImageGenerator(final String bn) {
        pageImages = new HashMap(MAP_SIZE);
        signature = new TreeSet();
        brush = new StringBuffer("");
        buffer = new StringBuffer("");
        baseName = bn + "_PI";
        iGen = new ImageGenerator();
        index = 1;
    }
    
    public void addBox(final double x, final double y, final double width, final double height, final Color color) {
        iGen.addBox(x, y, width, height, color);
        buffer.setLength(0);
        buffer.append('B').append(x).append(y).append(width).append(height).append(color);
        addSignature(buffer);
    }
    
    public void addElipse(final double x, final double y, final double width, final double height, final Color color) {
        iGen.addElipse(x, y, width, height, color);
        buffer.setLength(0);
        buffer.append('E').append(x).append(y).append(width).append(height).append(color);
        addSignature(buffer);
    }
    
    public void addLine(final double x1, final double y1, final double x2, final double y2) {
        iGen.addLine(x1, y1, x2, y2);
        buffer.setLength(0);
        buffer.append('L').append(x1).append(y1).append(x2).append(y2);
        addSignature(buffer);
    }
    
    public void addPolygon(final int[] x, final int[] y, final Color color) {
        iGen.addPolygon(x, y, color);
        buffer.setLength(0);
        buffer.append('P');
        for(int i = 0; i < x.length; i++) {
            buffer.append(x[i]).append(',').append(y[i]).append(';');
        }
        addSignature(buffer);
    }
    
    public void setLineStyle(final float rule, final Color color, final float[] style) {
        iGen.setLineStyle(rule, color, style);
        brush.setLength(0);
        brush.append(rule);
        brush.append(color);
        if(null != style) {
            for(int i = 0; i < style.length; i++) {
                brush.append(style[i]);
            }
        }
    }
    
    /**
     * With no primitives added since the last call the signature is empty, so nothing is written
     * and null is returned; the generator is cleared in every case.
     */
    public ImageFile imageFile() throws IOException {
        final String thisPageSignature = getPageSignature();
        ImageFile imageFile = null;
        if(pageImages.containsKey(thisPageSignature)) {
            imageFile = (ImageFile) pageImages.get(thisPageSignature);
        }
        else if(thisPageSignature.length() > 0) {
            final String fileName = nextFileName();
            imageFile = iGen.writeImage(fileName);
            pageImages.put(thisPageSignature, imageFile);
        }
        
        iGen.clearImage();
        
        return imageFile;
    }
    
    
    /**
     * The TreeSet yields keys in sorted order, so the same primitives give the same signature
     * whatever order they were added in, and a repeated primitive counts once.
     */
    private String getPageSignature() {
        final Iterator ittr = signature.iterator();
        buffer.setLength(0);
        while(ittr.hasNext()) {
            buffer.append((String)ittr.next());
        }
        signature.clear();
        return buffer.toString();
    }
    
    private String nextFileName() {
        buffer.setLength(0);
        // The index is written in base 36: with base name page, index 10 gives page_PI_a.png and
        // index 36 gives page_PI_10.png.
        return buffer.append(baseName).append('_').append(Integer.toString(index++, R36)).append(".png").toString();
    }
    
    private void addSignature(final StringBuffer sigBuffer) {
        sigBuffer.append(brush);
        signature.add(sigBuffer.toString());
    }
}
