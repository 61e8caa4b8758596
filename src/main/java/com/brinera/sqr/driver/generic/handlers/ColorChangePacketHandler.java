package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

import java.util.Map;

/**
 * This class is for the color change packets. These packets are sent by SQR in order
 * to change the colour (HTML code wise) of a specific colour.
 *
 */
/* package */ final class ColorChangePacketHandler extends PacketHandler {
  private final Map map;

  /**
   * Constructs a new ColorChangePacketHandler
   *
   * @param initter the object that contains all parsing information
   */
  /* package */ ColorChangePacketHandler(Initter initter) {
    super(CODE);
    // The colour map is fetched once, when the handler is built. The report's colorMap buffer must
    // already hold a Map then, because it is cast here.
    map = (Map) initter.getReport().getObjectBuffer("colorMap").getValue();
  } // ColorChangePacketHandler()

  /**
   * Processes the current packet.
   *
   */
  @Override
  public void process() {
    int size = 0;
    String colorName = null;
    // The colour is stored as "#" plus lowercase hex padded to six digits, e.g. 0xFF gives
    // "#0000ff". A name that is already in the map is overwritten.
    int colorValue = 0;

    // Get the length of the color name
    size = hexInt(LENGTH, FOUR_BYTES);
    // The length is 4 wide at offset 4, the encoding char is at 8 and the name starts at 9.
    colorName = string(NAME, size, charAt(ENCODING));

    // Get the new color
    colorValue = hexInt(NAME+fieldLength(LENGTH), EIGHT_BYTES);

    // Change this color in the map
    map.put(colorName, new StringBuilder(String.valueOf('#')).append(String.format("%06x", colorValue)).toString());
  } // process()

  private static final String CODE = "0382";
  private static final int FOUR_BYTES = 4;
  private static final int LENGTH = FOUR_BYTES;
  private static final int NAME_FIELD_SIZE = 5;
  private static final int EIGHT_BYTES = 8;
  private static final int ENCODING = EIGHT_BYTES;
  private static final int NAME = ENCODING+1;
} // class ColorChangePacketHandler
