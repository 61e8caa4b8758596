/*
 * Handles code 011C by copying four position fields from the packet into the report's shared x/y
 * position and offset buffers, which LPagePacketHandler reads and NPagePacketHandler resets.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.IntBuffer;

final class PositionExtraPacketHandler extends PacketHandler {
   private static final int SIZE = 4;
   private static final int OFFSET_SIZE = SIZE + 4;
   private static final int Y_POSITION = SIZE;
   /**
    * Layout: y at 4 and x at 8 with four characters each, then the y offset at 12 and the x offset
    * at 20 with eight characters each.
    */
   private static final int X_POSITION = Y_POSITION + SIZE;
   private static final int Y_POSITION_OFFSET = X_POSITION + SIZE;
   private static final int X_POSITION_OFFSET = Y_POSITION_OFFSET + OFFSET_SIZE;
   private static final String CODE = "011C";

   private WidgetGenerator helper = null;
   private IntBuffer xPosition = null;
   private IntBuffer yPosition = null;
   private IntBuffer xPositionOffset = null;
   private IntBuffer yPositionOffset = null;

   PositionExtraPacketHandler(Initter initter) {
      super(CODE);
      this.helper = initter.getXMLGenerator();
      this.xPosition = initter.getReport().getIntBuffer("xPosition");
      this.yPosition = initter.getReport().getIntBuffer("yPosition");
      this.xPositionOffset = initter.getReport().getIntBuffer("xPositionOffset");
      this.yPositionOffset = initter.getReport().getIntBuffer("yPositionOffset");
   }

   public void process() {
      this.xPosition.setValue(hexInt(X_POSITION, SIZE));
      this.yPosition.setValue(hexInt(Y_POSITION, SIZE));
      this.xPositionOffset.setValue(hexInt(X_POSITION_OFFSET, OFFSET_SIZE));
      this.yPositionOffset.setValue(hexInt(Y_POSITION_OFFSET, OFFSET_SIZE));
   }
}
