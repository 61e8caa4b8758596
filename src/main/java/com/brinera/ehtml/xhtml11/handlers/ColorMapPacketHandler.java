package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

import java.util.HashMap;
import java.util.Map;

/**
 * Color set up packet handler.
 *
 */
final class ColorMapPacketHandler extends PacketHandler {
  //The code this packet handler handles
  private static final String CODE = "0381";
  //Packet field offsets and format constants
  private static final int ENCODING = 4;
  /**
   * Each entry holds a 4-wide length at its offset, the encoding char at +4, the name at +5, then
   * an 8-wide colour. Worked example: an entry at 8 with a name length of 3 has its name at 13,
   * colour at 16, and the next entry at 24.
   */
  private static final int NAME = 5;
  private static final int LENGTH_PLUS_ENCODING = 5;
  private static final int ENTRY_DATA = 8;
  private static final int EIGHT_BYTES = 8;
  //The color map to update
  private Map map = null;


  /**
   * Constructs a new <code>ColorMapPacketHandler</code> instance.
   *
   * @param initter an <code>Initter</code> instance.
   */
  ColorMapPacketHandler(Initter initter) {
    super(CODE);
    map = (HashMap) initter.getReport().getObjectBuffer("colorMap").getValue();
  }//End constructor

  /**
   * Iterates through name-color pairs updating the HashMap associated
   * with the Report object.
   * <p>
   * Overwrites entries already in map table with new values.
   */
  public void process() {
    if(map != null) {
      // The entry count is at 4, width 4. A zero or negative count adds nothing.
      final int entries = hexInt(4, 4);
      int offset = ENTRY_DATA;
      int length = 0;
      String name = null;
      int rgb = 0;

      for(int index = 0; index < entries; index++) {
        length = hexInt(offset, 4);
        name = string(offset + NAME, length, charAt(offset + ENCODING));
        offset += length + LENGTH_PLUS_ENCODING;
        rgb = hexInt(offset, EIGHT_BYTES);
        offset += EIGHT_BYTES;
        // A later entry with the same name overwrites an earlier one. The value is padded to at
        // least six hex digits.
        map.put(name, new StringBuilder("#")
                                .append(String.format("%06x", rgb)).toString());
      }//End for
    } else {
      DebugFile.message(this, "null colorMap");
    }//end if
  }//End method

}//End ColorMapPacketHandler class
