package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

import java.util.HashMap;
import java.util.Map;

/**
 * Color change packet handler.
 *
 */
final class ColorChangePacketHandler extends PacketHandler {
  //Packet code this packet handler handles
  private static final String CODE = "0382";
  //Packet format constants
  private static final int STRING_LENGTH = 4;
  /**
   * The name length is at 4 (width 4), the encoding char at 8, and the name from 9. The colour
   * value, 8 wide, follows the name, FIXED_SIZE past fieldLength(STRING_LENGTH).
   */
  private static final int FIXED_SIZE = 9;
  private static final int EIGHT_BYTES = 8;
  //The map of color names to color values
  private Map map = null;

  /**
   * Constructs a new <code>ColorChangePacketHandler</code> instance.
   *
   * @param initter an <code>Initter</code> instance.
   */
  ColorChangePacketHandler(Initter initter) {
    super(CODE);
    // The map may be null. process checks it and only logs when it is null.
    map = (HashMap) initter.getReport().getObjectBuffer("colorMap").getValue();
  }//End constructor

  /**
   * Pulls the color name and value from the packet and overrides
   * the color already associated with the color name.
   */
  public void process() {
    if(map != null) {
      final String name = string(9, hexInt(STRING_LENGTH, 4), charAt(8));
      final int colorRGB = hexInt(fieldLength(STRING_LENGTH) + FIXED_SIZE,
                                  EIGHT_BYTES);

      // An existing entry for the name is replaced. The value is padded to at least six hex
      // digits, so a value of 0xFF is stored as "#0000ff".
      map.put(name, new StringBuilder("#")
                              .append(String.format("%06x", colorRGB)).toString());
    } else {
      DebugFile.message(this, "map is null");
    }//End if
  }//End method

}//End ColorChangePacketHandler class
