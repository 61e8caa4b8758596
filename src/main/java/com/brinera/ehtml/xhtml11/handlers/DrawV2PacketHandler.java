/*
 * Turns draw packets with code 011A into boxes, lines, ellipses and polygons on the widget
 * generator, adding a dash pattern chosen by the packet's line style code. As in the older
 * handler, the constructor maps each four-character shape code to a Shape drawer and registers
 * report listeners that toggle the suppress flag. process dispatches on the code read at position
 * 4. The line and polygon shapes also read a point count and the coordinates that follow the line
 * style field.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.io.graphics.LineStyle;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.DebugFile;

import java.util.HashMap;
import java.util.Map;

final class DrawV2PacketHandler extends PacketHandler implements
    GraphicBasePacketHandler, DrawV2PacketOffset {

  private static final String CODE = "011A";

  private static final int RULE_DEFAULT = 2;

  // indexed by the packet's line style code; code 1 has no pattern
  private static final float[][] LINE_STYLES =
      { LineStyle.SOLID, null, LineStyle.DOT, LineStyle.DASH,
          LineStyle.DASH_DOT, LineStyle.LONG_DASH, LineStyle.LONG_DASH_DOT,
          LineStyle.LONG_DASH_DOT_DOT };

  private final WidgetGenerator helper;

  private final Report report;

  /**
   * Toggled by the report's suppressOutput and unsuppressOutput events; process skips packets
   * while it is true.
   */
  private boolean suppress = false;

  private final Map shapes;

  /**
   * Rows map shape codes 0000 to 0005 to drawers. Each drawer reads its fields from the current
   * packet when draw is called, so the same instance serves every packet.
   */
  private final Object[][] shapeDrawObjects = { { "0000", new Shape() {
    public void draw() {
      int gy = hexInt(LINE_OFFSET, NUM_SIZE);
      if (helper.isPrintable(gy)) {
        helper.setLineStyle(getRuleInPoints(),
          Integer.parseInt(string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'),
            16), lineStyle(hexInt(LINE_STYLE_OFFSET,
            NUM_SIZE)));
        // A nonzero fill flag draws without a fill color; any other value passes the parsed fill
        // color.
        if (hexInt(FILL_OFFSET, 1) > 0) {
          helper.addBox(
            hexInt(X_OFFSET, NUM_SIZE), gy,
            hexInt(WIDTH_OFFSET, NUM_SIZE),
            hexInt(DEPTH_OFFSET, NUM_SIZE));
        } else {
          helper.addBox(
            hexInt(X_OFFSET, NUM_SIZE), gy,
            hexInt(WIDTH_OFFSET, NUM_SIZE),
            hexInt(DEPTH_OFFSET, NUM_SIZE),
            Integer.parseInt(string(FILL_RGB_OFFSET, COLOR_SIZE,
              'A'), 16));
        }
      }
    }
  } }, { "0001", new Shape() {
    public void draw() {
      int gy = hexInt(LINE_OFFSET, NUM_SIZE);
      if (helper.isPrintable(gy)) {
        int gx = hexInt(X_OFFSET, NUM_SIZE);
        helper.setLineStyle(getRuleInPoints(), Integer
          .parseInt(string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'), 16),
          lineStyle(hexInt(LINE_STYLE_OFFSET, NUM_SIZE)));
        helper.addLine(gx, gy,
          gx + hexInt(WIDTH_OFFSET, NUM_SIZE), gy);
      }
    }
  } }, { "0002", new Shape() {
    public void draw() {
      int gy = hexInt(LINE_OFFSET, NUM_SIZE);
      if (helper.isPrintable(gy)) {
        int gx = hexInt(X_OFFSET, NUM_SIZE);
        helper.setLineStyle(getRuleInPoints(), Integer.parseInt(
          string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'), 16),
          lineStyle(hexInt(LINE_STYLE_OFFSET, NUM_SIZE)));
        helper.addLine(gx, gy, gx,
          gy + hexInt(DEPTH_OFFSET, NUM_SIZE));
      }
    }
  } }, { "0003", new Shape() {
      public void draw() {
        int gy = hexInt(LINE_OFFSET, NUM_SIZE);
        // Code 0003 draws only for a printable y and a point count of exactly 1. It draws a line
        // from the packet's x and y to the end point, whose x is read at 64 and y at 60.
        if (helper.isPrintable(gy))
          if (1 == hexInt(END_POINTS_OFFSET, NUM_SIZE)) {
            helper.setLineStyle(getRuleInPoints(), Integer.parseInt(
              string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'), 16),
              lineStyle(hexInt(LINE_STYLE_OFFSET,
                NUM_SIZE)));
            helper.addLine(
              hexInt(X_OFFSET, NUM_SIZE),
              gy,
              hexInt(END_POINTS_OFFSET + END_POINT_X_OFFSET, NUM_SIZE),
              hexInt(END_POINTS_OFFSET + END_POINT_Y_OFFSET, NUM_SIZE));
          }
      }
    } }, { "0004", new Shape() {
        public void draw() {
          int gy = hexInt(LINE_OFFSET, NUM_SIZE);
          if (helper.isPrintable(gy)) {
            int gx = hexInt(X_OFFSET, NUM_SIZE);
            int height = hexInt(DEPTH_OFFSET, NUM_SIZE);
            int width = hexInt(WIDTH_OFFSET, NUM_SIZE);
            helper.setLineStyle(getRuleInPoints(), Integer.parseInt(
              string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'), 16),
              lineStyle(hexInt(LINE_STYLE_OFFSET,
                NUM_SIZE)));
            if (hexInt(FILL_OFFSET, 1) > 0) {
              // X and width act as the horizontal radius and depth as the vertical one, so a
              // centre of 100 with width 30 gives a bounding box starting at 70 that is 60 wide.
              helper.addElipse(gx - width, gy - height, width << 1,
                height << 1);
            } else {
              helper.addElipse(gx - width, gy - height, width << 1,
                height << 1, Integer.parseInt(string(FILL_RGB_OFFSET,
                  COLOR_SIZE, 'A'), 16));
            }
          }
        }
      } }, { "0005", new Shape() {
        public void draw() {
          int gy = hexInt(LINE_OFFSET, NUM_SIZE);
          // Polygons are drawn only for a printable y and more than one point; counts of 0 or 1
          // draw nothing.
          if (helper.isPrintable(gy))
            if (1 < hexInt(END_POINTS_OFFSET, NUM_SIZE)) {
              helper.setLineStyle(getRuleInPoints(), Integer.parseInt(
                string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'), 16),
                lineStyle(hexInt(LINE_STYLE_OFFSET,
                  NUM_SIZE)));
              if (hexInt(FILL_OFFSET, 1) > 0) {
                helper.addPolygon(hexInt(X_OFFSET,
                  NUM_SIZE), gy, getPointArray());
              } else {
                helper.addPolygon(hexInt(X_OFFSET,
                  NUM_SIZE), gy, getPointArray(), Integer.parseInt(
                  string(FILL_RGB_OFFSET, COLOR_SIZE, 'A'), 16));
              }
            }
        }
      } } };

  DrawV2PacketHandler(final Initter initter) {
    super(CODE);
    helper = initter.getXMLGenerator();
    report = initter.getReport();
    // Field initializers run before this body, so shapeDrawObjects is ready for loadShapes.
    shapes = loadShapes();
    report.addEventListener("suppressOutput", new ReportStateListener() {
      public void update() {
        suppress = true;
      }
    });
    report.addEventListener("unsuppressOutput", new ReportStateListener() {
      public void update() {
        suppress = false;
      }
    });
  }

  /**
   * Maps a style code to a dash pattern: codes past the end of the table, such as 9, fall back to
   * solid, and code 1 yields null.
   */
  private static float[] lineStyle(final int style) {
    float[] lineStyle = LineStyle.SOLID;
    if (LINE_STYLES.length > style) {
      lineStyle = LINE_STYLES[style];
    }
    return lineStyle;
  }

  /**
   * Reads the point count at END_POINTS_OFFSET and returns twice that many numbers, taken from
   * consecutive four-character slots after it; a count of 3 reads six values at offsets 60 through
   * 80.
   */
  private static int[] getPointArray() {
    final int[] pts = new int[hexInt(END_POINTS_OFFSET, NUM_SIZE) << 1];
    for (int i = 0; i < pts.length; i++) {
      pts[i] = hexInt(END_POINTS_OFFSET + (NUM_SIZE * (i + 1)),
        NUM_SIZE);
    }
    return pts;
  }

  /**
   * Reads the shape code at position 4; unknown codes are logged and dropped rather than raising
   * an error.
   */
  public void process() {
    if (!suppress) {
      String shape = string(4, NUM_SIZE, 'A');
      if (shapes.containsKey(shape)) {
        ((Shape) shapes.get(shape)).draw();
      } else {
        DebugFile.message(this, "Cannot draw shape type: " + shape);
      }
    }
  }

  private Map loadShapes() {
    Map localShapes = new HashMap(8);
    for (int i = 0; i < shapeDrawObjects.length; i++) {
      localShapes.put(shapeDrawObjects[i][0], shapeDrawObjects[i][1]);
    }
    return localShapes;
  }

  private float getRuleInPoints() {
    int rule = hexInt(RULE_OFFSET, NUM_SIZE);
    // 0xFFFF marks an unset rule width
    if (rule == 0xFFFF) {
      rule = RULE_DEFAULT;
    }
    // The rule is stored in tenths of a point: 15 becomes 1.5, and the unset marker becomes the
    // default 2, giving 0.2.
    return rule / 10f;
  }

  private interface Shape {

    void draw();
  }
}
