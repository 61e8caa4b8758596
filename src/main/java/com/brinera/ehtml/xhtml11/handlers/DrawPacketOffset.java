/*
 * Character positions and widths of the fields in a draw packet, shared by both draw handlers
 * through interface inheritance; numbers are NUM_SIZE wide and colors COLOR_SIZE wide.
 */
package com.brinera.ehtml.xhtml11.handlers;

interface DrawPacketOffset {

  static final int LINE_OFFSET = 8;

  static final int LINE_RGB_OFFSET = 42;

  static final int FILL_OFFSET = 32;

  static final int FILL_RGB_OFFSET = 34;

  static final int RULE_OFFSET = 24;

  static final int WIDTH_OFFSET = 20;

  static final int DEPTH_OFFSET = 16;

  static final int X_OFFSET = 12;

  static final int LINE_OFFSET_OFFSET = 56;

  static final int X_OFFSET_OFFSET = 64;

  static final int WIDTH_OFFSET_OFFSET = 80;

  static final int DEPTH_OFFSET_OFFSET = 72;

  static final int NUM_SIZE = 4;

  static final int OFFSET_SIZE = 2 * NUM_SIZE;

  static final int COLOR_SIZE = 6;
}
