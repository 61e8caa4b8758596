package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

import java.util.Map;

/**
 * This class is for the color map packets. These packets are sent by SQR in order
 * to set different parts of the report to different color.
 *
 */
/* package */ final class ColorMapPacketHandler extends PacketHandler {
  private Map map = null;

  /**
   * Constructs a new ColorMapPackethandler.
   *
   * @param initter the object that contains all parsing information
   */
  /* package */ ColorMapPacketHandler(Initter initter) {
    super(CODE);
    // Shares the report's colorMap with ColorChangePacketHandler. The buffer must hold a Map when
    // this handler is built.
    map = (Map)initter.getReport().getObjectBuffer("colorMap").getValue();
  } // ColorMapPacketHandler()

  /**
   * Processes the current packet.
   *
   */
  @Override
  public void process() {
    int num = 0;
    int size = 0;
    int colorValue = 0;
    int offset = 8;
    String name = null;

    num = hexInt(FOUR_BYTES, FOUR_BYTES);

    // Each entry is a 4-wide name length, an encoding char, the name, then an 8-wide colour. With
    // offset 8 and a length of 3, the name is at 13, the colour at 16 and the next entry at 24.
    for (int i = 0; i < num; i++) {
      size = hexInt(offset, FOUR_BYTES);
      name = string(offset+FIVE_BYTES, size, charAt(offset+FOUR_BYTES));
      offset += FIVE_BYTES+size;

      colorValue = hexInt(offset, EIGHT_BYTES);
      offset += EIGHT_BYTES;
      map.put(name, new StringBuilder(String.valueOf('#')).append(String.format("%06x", colorValue)).toString());
    }
  } // process()

  private static final String CODE = "0381";
  private static final int FOUR_BYTES = 4;
  private static final int FIVE_BYTES = 5;
  private static final int EIGHT_BYTES = 8;
} // class ColorMapPackethandler
