/*
 * Handles code 010F by reading a font code and a font size from the packet and passing them to the
 * helper's changeFont.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class PTRValuesPacketHandler extends PacketHandler {
   private static final String CODE = "010F";
   private static final int SIZE = 4;
   private static final int LENGTH = 4;
   private static final int ENCODING = SIZE + 4;
   private static final int FONT_CODE = ENCODING + 1;
   private static final int FONT_CODE_SIZE = FONT_CODE + 1;
   
   private WidgetGenerator helper = null;

   PTRValuesPacketHandler(Initter initter) {
      super(CODE);
      this.helper = initter.getXMLGenerator();
   }

   public void process() {
      int font = 0;
      int offset = 0;
      double fontSize = 0.0D;
      String fontCode = null;
      String symbolSet = null;
      // The code's length is the four-character field at offset 4, its encoding is at 8 and its
      // text starts at 9. The code must parse as an integer, or parseInt throws.
      fontCode = string(FONT_CODE, hexInt(SIZE, LENGTH), charAt(ENCODING));
      font = Integer.parseInt(fontCode);
      symbolSet = word(FONT_CODE_SIZE + fontCode.length());
      // Skips the font code, the symbol set word and one separator to reach the size word. For
      // example, code "12" with symbol set "8U" gives 10+2+1+2=15.
      offset = FONT_CODE_SIZE + fontCode.length() + 1 + symbolSet.length();
      fontSize = Double.parseDouble(word(offset));
      helper.changeFont(font, fontSize);
   }
}
