/*
 * Supplies the field offsets and widths that DrawPacketHandler inherits by implementing this
 * interface, and passes to hexInt and string to read positions, sizes, rule depth and colours.
 */
package com.brinera.sqr.driver.generic.handlers;

interface DrawPacketOffset {
  // Used for drawing lines
  public static final int LINE_OFFSET            = 8;
  /**
   * Line colour text starts at 8+34 = 42 and is read as COLOR_SIZE characters.
   */
  public static final int LINE_RGB_OFFSET        = LINE_OFFSET+34;
  public static final int FILL_OFFSET            = 32;
  public static final int FILL_RGB_OFFSET        = 34;
  public static final int RULE_OFFSET            = 24;
  public static final int WIDTH_OFFSET           = 20;
  public static final int DEPTH_OFFSET           = 16;
  public static final int X_OFFSET               = 12;
  public static final int LINE_OFFSET_OFFSET     = 56;
  public static final int X_OFFSET_OFFSET        = 64;
  public static final int WIDTH_OFFSET_OFFSET    = 80;
  public static final int DEPTH_OFFSET_OFFSET    = 72;

  /**
   * Width of each coordinate, size and rule field read by hexInt.
   */
  public static final int NUM_SIZE = 4;
  public static final int OFFSET_SIZE = NUM_SIZE*2;
  public static final int COLOR_SIZE = 6;
}
