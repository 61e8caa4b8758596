/*
 * Turns draw packets with code 0119 into box and line calls on the widget generator. The
 * constructor maps the four-character shape code at position 4 to a Shape drawer, and it registers
 * report listeners that flip the suppress flag. Each drawer reads the remaining packet fields
 * through hexInt and string. process then looks up the code and draws the shape unless output is
 * suppressed, and it logs unknown codes.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.DebugFile;

import java.util.HashMap;
import java.util.Map;

final class DrawPacketHandler extends PacketHandler implements
    GraphicBasePacketHandler, DrawPacketOffset {

  private static final String CODE = "0119";

  private static final int RULE_DEFAULT = 2;

  private final WidgetGenerator helper;

  private final Report report;

  /**
   * Set by the suppressOutput event and cleared by unsuppressOutput; while it is true, process
   * ignores every packet.
   */
  private boolean suppress = false;

  private final Map shapes;

  /**
   * Each row pairs a shape code with its drawer. The drawers read helper only when draw runs,
   * after the constructor has assigned it.
   */
  private final Object[][] shapeDrawObjects = { { "0000", new Shape() {
    public void draw() {
      int gy = hexInt(LINE_OFFSET, NUM_SIZE);
      if (helper.isPrintable(gy)) {
        // The line color is six hex digits parsed in base 16, so FF0000 gives 16711680.
        helper.setLineStyle(getRuleInPoints(), Integer.parseInt(
            string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'), 16), null);
        // A nonzero one-digit fill flag draws the box without a fill color; otherwise the fill
        // color field is parsed and passed.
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
        helper.setLineStyle(getRuleInPoints(), Integer.parseInt(
          string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'), 16), null);
        // Draws a horizontal line from gx to gx plus the width field, at the same y.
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
          string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'), 16), null);
        // Draws a vertical line down from gy by the depth field.
        helper.addLine(gx, gy, gx,
          gy + hexInt(DEPTH_OFFSET, NUM_SIZE));
      }
    }
  } } };

  DrawPacketHandler(final Initter initter) {
    super(CODE);
    helper = initter.getXMLGenerator();
    report = initter.getReport();
    // Field initializers have already run, so shapeDrawObjects is filled when loadShapes reads it.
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
    // The rule is in tenths of a point: 15 gives 1.5, and the unset default of 2 gives 0.2.
    return rule / 10f;
  }

  private interface Shape {

    void draw();
  }
}
