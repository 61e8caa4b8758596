package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * This class handles the draw packets, which draw boxes and lines.
 *
 */
/* package */ final class DrawPacketHandler extends PacketHandler
                implements GraphicBasePacketHandler, DrawPacketOffset {

  /**
   * Constructs a new DrawPacketHandler
   */
  /* package */ DrawPacketHandler(Initter initter) {
    super(CODE);
    // shapeDrawObjects is an instance field initializer, so it is already filled when loadShapes
    // runs later in this constructor.
    init = initter;

    // Load all of the box calculation objects
    shapes = loadShapes();
  } // DrawPacketHandler()

  /**
   * Processes the current packet.
   *
   */
  @Override
  @SuppressWarnings("unchecked")
  public void process() {
    String box = null;
    Shape shape = null;

    // Get what to print
    box = string(4, NUM_SIZE, 'A');
    // The 4-char shape code at offset 4 picks the drawer. An unknown code draws nothing.
    if (shapes.containsKey(box)) {
      shape = (Shape) shapes.get(box);
      shape.draw();
    } // if
  } // process()

  /**
   * Loads up a group of objects into a map
   * for each of the different drawing types.
   */
  @SuppressWarnings("unchecked")
  private Map loadShapes()
  {
    Map hash = new HashMap(8);

    // Make a map of shapes for faster searching
    for (int i = 0; i < shapeDrawObjects.length; i++) {
      // If a code appeared twice, only its last Shape would be kept.
      hash.put(shapeDrawObjects[i][0], shapeDrawObjects[i][1]);
    } // for i

    return hash;
  } // loadShapes()

  /**
   * This is the interface that each of the shapes will implement.
   */
  private static interface Shape {
    public void draw();
  } // interface Shape

  /**
   * The object that holds all parsing information.
   */
  private final Initter init;

  /**
   * This maps the different shape codes to the drawing code for that shape.
   */
  private final Map shapes;

  /**
   * This is the group of objects that do the different drawing that are used
   * when drawing a group of items.  The first element in the two element array is
   * the code and the second is the Shape object.
   */
  private final Object shapeDrawObjects[][] = new Object[][] {
    // Draws a box
    {
      "0000"
    , new Shape() { // Shape
        @Override
        public void draw() {
          double depth = 0.0;
          // The rule depth is the field in tenths, e.g. 15 gives 1.5. A field of 0xFFFF uses a
          // fixed 0.2 instead.
          depth = hexInt(RULE_OFFSET, NUM_SIZE);
          depth /= 10.0;
          if (hexInt(RULE_OFFSET, NUM_SIZE) == 0xFFFF) depth = 0.2;

          // Set all of the locations
          init.setVariable("x", new StringBuilder().append(hexInt(X_OFFSET, NUM_SIZE)).toString());
          // A box takes its y from LINE_OFFSET and its height from DEPTH_OFFSET.
          init.setVariable("y", new StringBuilder().append(hexInt(LINE_OFFSET, NUM_SIZE)).toString());
          init.setVariable("height", new StringBuilder().append(hexInt(DEPTH_OFFSET, NUM_SIZE)).toString());
          init.setVariable("width", new StringBuilder().append(hexInt(WIDTH_OFFSET, NUM_SIZE)).toString());
          init.setVariable("rule", new StringBuilder().append(depth).toString());

          // Set the attributes
          init.setVariable("line-color", string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'));
          // Fill colour is set only when the 1-wide fill flag at offset 32 reads zero or less.
          if (hexInt(FILL_OFFSET, 1) <= 0)
            init.setVariable("fill-color", string(FILL_RGB_OFFSET, COLOR_SIZE, 'A'));

          // Draw the box
          init.openTag("box", null);
        } // draw() Shape
      } // Shape
    }

    // Draws a horizontal line
  , {
      "0001"
    , new Shape() { // Shape
        @Override
        public void draw() {
          // Horizontal line: y stays fixed and x2 is x plus width, e.g. x 100 and width 50 give x2
          // 150.
          int position = hexInt(X_OFFSET, NUM_SIZE);
          int size = hexInt(LINE_OFFSET, NUM_SIZE);
          double depth = 0.0;
          depth = hexInt(RULE_OFFSET, NUM_SIZE);
          depth /= 10.0;

          if (hexInt(RULE_OFFSET, NUM_SIZE) == 0xFFFF) depth = 0.2;

          // Set the positions and size
          init.setVariable("x1", new StringBuilder().append(position).toString());
          init.setVariable("y1", new StringBuilder().append(size).toString());
          init.setVariable("x2", new StringBuilder().append(position+hexInt(WIDTH_OFFSET, NUM_SIZE)).toString());
          init.setVariable("y2", new StringBuilder().append(size).toString());
          init.setVariable("line-color", string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'));
          init.setVariable("rule", new StringBuilder().append(depth).toString());

          // Draw the line
          init.openTag("line", null);
        } // draw() Shape
      } // Shape
    }

    // Draws a vertical line
  , {
      "0002"
    , new Shape() { // Shape
      @Override
        public void draw() {
          // Vertical line: x stays fixed and y2 is y plus depth, e.g. y 40 and depth 30 give y2
          // 70.
          int position = hexInt(X_OFFSET, NUM_SIZE);
          int size = hexInt(LINE_OFFSET, NUM_SIZE);
          double depth = 0.0;
          depth = hexInt(RULE_OFFSET, NUM_SIZE);
          depth /= 10.0;
          if (hexInt(RULE_OFFSET, NUM_SIZE) == 0xFFFF) depth = 0.2;

          // Set the positions and size
          init.setVariable("x1", new StringBuilder().append(position).toString());
          init.setVariable("y1", new StringBuilder().append(size).toString());
          init.setVariable("x2", new StringBuilder().append(position).toString());
          init.setVariable("y2", new StringBuilder().append(size+hexInt(DEPTH_OFFSET, NUM_SIZE)).toString());
          init.setVariable("rule", new StringBuilder().append(depth).toString());
          init.setVariable("line-color", string(LINE_RGB_OFFSET, COLOR_SIZE, 'A'));

          // Draw the line
          init.openTag("line", null);
        } // draw() Shape
      } // Shape
    }
  }; // shapeDrawObjects

  private static final String CODE = "0119";

} // class DrawPacketHandler
