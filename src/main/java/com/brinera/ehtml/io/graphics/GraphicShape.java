/*
 * Pairs a shape with a colour and fills it on a Graphics2D; ImageGenerator keeps one per filled
 * interior and one per stroked outline, drawn in insertion order.
 */
package com.brinera.ehtml.io.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public final class GraphicShape {
    
    private final Color color;
    
    private Shape shape = null;
    
    GraphicShape(final Shape myShape, final Color myColor) {
        shape = myShape;
        color = myColor;
    }
    
    void draw(final Graphics2D g2d) {
        g2d.setColor(color);
        g2d.fill(shape);
        g2d.setStroke(new BasicStroke(2.0F));
        g2d.setPaint(Color.black);
    }
}
