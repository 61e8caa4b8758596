/*
 * Turns a drawing packet into one box, line, oval or polygon tag on the shared Initter. The
 * constructor builds a map from four-character shape codes to Shape objects. process reads the
 * code at offset 4 and runs the matching draw. Each draw reads its fields through the inherited
 * hexInt and string calls, sets Initter variables (position, offsets, rule, colors, line style)
 * and then opens its tag. getRule and getPointArray are helpers shared by several shapes.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.io.graphics.LineStyle;

import java.util.HashMap;
import java.util.Map;

final class DrawV3PacketHandler extends PacketHandler implements GraphicBasePacketHandler, DrawV3PacketOffset {
    private final Initter init;
    /**
     * Keyed by the codes in shapeDrawObjects; it is filled once in the constructor and only read
     * afterwards.
     */
    private final Map shapes;

    private static final String CODE = "011B";

    DrawV3PacketHandler(Initter initter) {
        super(CODE);
        init = initter;
        // Field initializers, shapeDrawObjects included, run before this constructor body, so the
        // table already exists here; the Shape objects read init only inside draw, so assigning it
        // just above is enough.
        shapes = loadShapes();
    }

    public void process() {
        final String shape = string(4, 4, 'A');

        // A code with no entry is ignored, so an unknown shape sets no variables and opens no tag.
        if (shapes.containsKey(shape))
            ((Shape) shapes.get(shape)).draw();
    }

    /**
     * Copies each row of shapeDrawObjects into the map, column 0 as key and column 1 as value; a
     * repeated code would keep the later row.
     */
    private Map loadShapes() {
        final Map localShapes = new HashMap(8);

        for (int i = 0; i < shapeDrawObjects.length; i++)
            localShapes.put(shapeDrawObjects[i][0], shapeDrawObjects[i][1]);

        return localShapes;
    }

    /**
     * Reads the point count at END_POINTS_OFFSET (88) and returns twice that many values, one per
     * 4-wide field after it; a count of 3 gives six values read at offsets 92, 96, 100, 104, 108
     * and 112, used as three (y, x) pairs.
     */
    private static int[] getPointArray() {
        final int[] pts = new int[hexInt(END_POINTS_OFFSET, 4) << 1];

        for (int i = 0; i < pts.length; i++)
            pts[i] = hexInt(END_POINTS_OFFSET + (4 * (i + 1)),
                            4);

        return (pts);
    }

    private interface Shape {
        void draw();
    }

    /**
     * Indexed directly by the field at LINE_STYLE_OFFSET (48), so 0 yields solid and 3 yields
     * dash.
     */
    private static final String[] LineStyles = { "solid", "round-dot",
                                                 "square-dot", "dash",
                                                 "dash-dot", "long-dash",
                                                 "long-dash-dot",
                                                 "long-dash-dot-dot" };
    private static final float[][] LINE_STYLES =
            { LineStyle.SOLID, null, LineStyle.DOT, LineStyle.DASH,
              LineStyle.DASH_DOT, LineStyle.LONG_DASH, LineStyle.LONG_DASH_DOT,
              LineStyle.LONG_DASH_DOT_DOT };

    private final Object[][] shapeDrawObjects = {
        { "0000", new Shape() {
            public void draw() {
                init.setVariable("x", "" + hexInt(12, 4));
                init.setVariable("y", "" + hexInt(8, 4));
                init
                        .setVariable("height", ""
                                             + hexInt(16,
                                                      4));
                init.setVariable("width", ""
                                        + hexInt(20, 4));
                init.setVariable("rule", "" + getRule());
                init.setVariable("xoffset", ""
                                           + hexInt(64,
                                                    8));
                init.setVariable("yoffset", ""
                                           + hexInt(56,
                                                    8));
                init.setVariable("widthoffset", ""
                                               + hexInt(80,
                                                        8));
                init
                        .setVariable("heightoffset", ""
                                                    + hexInt(72,
                                                             8));
                init.setVariable("line-color", string(42, 6,
                                                      'A'));

                // Fill is set only when the field at offset 32 is zero or less; otherwise this
                // draw sets no fill-color.
                if (hexInt(32, 1) <= 0)
                    init.setVariable("fill-color", string(34, 6,
                                                          'A'));

                init.setVariable("line-style", LineStyles[hexInt(
                        LINE_STYLE_OFFSET, 4)]);
                init.openTag("box");
            }
        } },
        { "0001", new Shape() {
            // Horizontal line: the end point keeps y and adds the width field at offset 20 to x,
            // so x 100 and width 40 give x2 140; the height offset is fixed at 0.
            public void draw() {
                final int x = hexInt(12, 4);
                final int y = hexInt(8, 4);
                final int widthoffset = hexInt(80, 8);
                init.setVariable("x1", "" + x);
                init.setVariable("y1", "" + y);
                init.setVariable("x2", "" + (x + hexInt(20, 4)));
                init.setVariable("y2", "" + y);
                init.setVariable("xoffset", "" + hexInt(64, 8));
                init.setVariable("yoffset", "" + hexInt(56, 8));
                init.setVariable("widthoffset", "" + widthoffset);
                init.setVariable("heightoffset", "0");
                init.setVariable("line-color", string(42, 6, 'A'));
                init.setVariable("rule", "" + getRule());
                init.setVariable("line-style", LineStyles[hexInt(LINE_STYLE_OFFSET, 4)]);
                init.openTag("line");
            }
        } },
        { "0002", new Shape() {
            // Vertical line: x stays fixed and y2 adds the height field at offset 16 to y, with
            // the width offset fixed at 0.
            public void draw() {
                final int x = hexInt(12, 4);
                final int y = hexInt(8, 4);
                final int heightoffset = hexInt(72, 8);
                init.setVariable("x1", "" + x);
                init.setVariable("y1", "" + y);
                init.setVariable("x2", "" + x);
                init.setVariable("y2", "" + (y + hexInt(16, 4)));
                init.setVariable("rule", "" + getRule());
                init.setVariable("xoffset", "" + hexInt(64, 8));
                init.setVariable("yoffset", ""+ hexInt(56, 8));
                init.setVariable("widthoffset", "0");
                init.setVariable("heightoffset", "" + heightoffset);
                init.setVariable("line-color", string(42, 6, 'A'));
                init.setVariable("line-style", LineStyles[hexInt(LINE_STYLE_OFFSET, 4)]);
                init.openTag("line");
            }
        } },
        { "0003", new Shape() {
            public void draw() {
                final int x = hexInt(12, 4);
                final int y = hexInt(8, 4);
                final int width = hexInt(80, 8);
                final int height = hexInt(72, 8);
                // The larger of the two offsets becomes widthoffset, so 30 and 50 give 50; this
                // shape sets no heightoffset.
                final int widthoffset = width > height ? width : height;

                init.setVariable("x1", "" + x);
                init.setVariable("y1", "" + y);
                // The end point is the first pair of the point block, x at 96 and y at 92, the
                // same fields getPointArray reads as its first (y, x) pair.
                init.setVariable("x2", "" + hexInt(END_POINTS_OFFSET + END_POINT_X_OFFSET, 4));
                init.setVariable("y2", "" + hexInt(END_POINTS_OFFSET + END_POINT_Y_OFFSET, 4));
                init.setVariable("rule", "" + getRule());
                init.setVariable("xoffset", "" + hexInt(64, 8));
                init.setVariable("yoffset", "" + hexInt(56, 8));
                init.setVariable("widthoffset", "" + widthoffset);
                init.setVariable("line-color", string(42, 6, 'A'));
                init.setVariable("line-style", LineStyles[hexInt(LINE_STYLE_OFFSET, 4)]);
                init.openTag("line");
            }
        } },
        { "0004", new Shape() {
            // Reads the same fields and applies the same fill rule as the box shape, but opens an
            // oval tag.
            public void draw() {
                init.setVariable("x", "" + hexInt(12, 4));
                init.setVariable("y", "" + hexInt(8, 4));
                init.setVariable("height", "" + hexInt(16, 4));
                init.setVariable("width", "" + hexInt(20, 4));
                init.setVariable("rule", "" + getRule());
                init.setVariable("xoffset", "" + hexInt(64, 8));
                init.setVariable("yoffset", "" + hexInt(56, 8));
                init.setVariable("widthoffset", "" + hexInt(80, 8));
                init.setVariable("heightoffset", "" + hexInt(72, 8));
                init.setVariable("line-color", string(42, 6, 'A'));

                if (hexInt(32, 1) <= 0)
                    init.setVariable("fill-color", string(34, 6, 'A'));

                init.setVariable("line-style", LineStyles[hexInt(LINE_STYLE_OFFSET, 4)]);
                init.openTag("oval");
            }
        } },
        { "0005", new Shape() {
            public void draw() {
                // The points are read before any variable is set and are used only after the
                // polygon tag opens.
                final int[] pts = getPointArray();

                init.setVariable("x", "" + hexInt(12, 4));
                init.setVariable("y", "" + hexInt(8, 4));
                init.setVariable("rule", "" + getRule());
                init.setVariable("xoffset", "" + hexInt(64, 8));
                init.setVariable("yoffset", ""+ hexInt(56, 8));
                init.setVariable("line-color", string(42, 6, 'A'));

                if (hexInt(32, 1) <= 0)
                    init.setVariable("fill-color", string(34, 6, 'A'));

                init.setVariable("line-style", LineStyles[hexInt(LINE_STYLE_OFFSET, 4)]);
                init.openTag("polygon");
                // Each point overwrites the x and y set above before opening its own point tag;
                // values come in (y, x) order, so pts[i] goes to y.
                for (int i = 0; i < pts.length; i += 2) {
                    init.setVariable("y", "" + pts[i]);
                    init.setVariable("x", "" + pts[i + 1]);
                    init.openTag("point");
                }
            }
        } } };

    /**
     * Converts the rule field at offset 24 into tenths: the DEFAULT_RULE code 0xFFFF gives 0.2,
     * and any other code is divided by 10, so 15 becomes 1.5.
     */
    private static double getRule() {
        final int code = hexInt(24, 4);
        double rule = 0.2;

        if (DEFAULT_RULE != code) {
            rule = code / FLOAT_TEN;
        }

        return rule;
    }
}
