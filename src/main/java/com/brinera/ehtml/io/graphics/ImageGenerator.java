/*
 * Collects shapes drawn with the current line style and renders them into one transparent image.
 * Each add call strokes the shape into an outline, queues an optional fill and then the outline,
 * and grows a bounding rectangle to cover the outline. writeImage paints the queue in order and
 * passes the image and boundary to ImageFileImpl, which writes the file; clearImage empties the
 * queue but keeps the line style.
 */
package com.brinera.ehtml.io.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class ImageGenerator implements LineDefaults {
    
    /**
     * GraphicShape entries in paint order; a fill always precedes its outline so the outline stays
     * visible on top.
     */
    private final List shapes;
    
    private Rectangle2D boundary;
    
    private Color lineColor;
    
    private Stroke stroke;
    
    ImageGenerator() {
        lineColor = Color.BLACK;
        setLineStyle(RULE, Color.BLACK, null);
        boundary = new Rectangle2D.Double();
        shapes = new LinkedList();
    }
    
    /**
     * Doubles above Integer.MAX_VALUE give Integer.MAX_VALUE; otherwise the fraction is dropped,
     * e.g. 10.7 becomes 10.
     */
    private static final int toInt(final double value) {
        int ret = Integer.MAX_VALUE;
        if(value <= Integer.MAX_VALUE) ret = (int) value;
        return ret;
    }
    
    private static final void readObject(final ObjectInputStream in) throws IOException {
        in.close();
        throw new IOException("Object cannot be deserialized");
    }
    
    private static final void writeObject(final ObjectOutputStream out) throws IOException {
        out.close();
        throw new IOException("Object cannot be serialized");
    }
    
    void addBox(final double x, final double y, final double width, final double height, final Color color) {
        addShape(new Rectangle2D.Double(x, y, width, height), color);
    }
    
    void addElipse(final double x, final double y, final double width, final double height, final Color color) {
        addShape(new Ellipse2D.Double(x, y, width, height), color);
    }
    
    void addLine(final double x1, final double y1, final double x2, final double y2) {
        addShape(new Line2D.Double(x1, y1, x2, y2), null);
    }
    
    void addPolygon(final int[] x, final int[] y, final Color color) {
        addShape(new Polygon(x, y, x.length), color);
    }
    
    /**
     * Only shapes added after this call use the new stroke and colour, since addShape strokes each
     * shape when it is added; a null style draws a solid line.
     */
    void setLineStyle(final float rule, final Color color, final float[] style) {
        lineColor = color;
        stroke = new BasicStroke(rule, CAP, JOIN, THRESHOLD, style, PHASE);
    }
    
    ImageFile writeImage(final String name) throws IOException {
        // The two extra pixels leave room beyond the truncated boundary size; e.g. a boundary 10.7
        // wide yields an image 12 pixels wide.
        final BufferedImage img = new BufferedImage(toInt(boundary.getWidth())+2,
                toInt(boundary.getHeight())+2, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2d = img.createGraphics();
        final Iterator ittr = shapes.iterator();
        
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
            RenderingHints.VALUE_STROKE_PURE);
            
            while(ittr.hasNext()) {
                ((GraphicShape)ittr.next()).draw(g2d);
            }
        } finally {
            g2d.dispose();
        }
        
        return new ImageFileImpl(img, name, boundary);
    }
    
    void clearImage() {
        boundary.setFrame(0.0D, 0.0D, 0.0D, 0.0D);
        boundary.setRect(0.0D, 0.0D, 0.0D, 0.0D);
        shapes.clear();
    }
    
    private void addShape(final Shape shape, final Color color) {
        final Shape outline = stroke.createStrokedShape(shape);
        if(null != color) shapes.add(new GraphicShape(shape, color));
        shapes.add(new GraphicShape(outline, lineColor));
        // Bounds come from the stroked outline, so they include the line width; the boundary
        // starts as an empty rectangle at the origin, so the union also reaches back to 0,0.
        if(! boundary.contains(outline.getBounds2D())) {
            boundary = boundary.createUnion(outline.getBounds2D());
        }
    }
}
