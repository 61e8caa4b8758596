package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.IntBuffer;

/**
 * Handles packet that orders the moving to a new x,y position.
 *
 *
 */
final class PositionPacketHandler extends PacketHandler {

   /** YPosition Offset */
   private static final int Y_POSITION = 4;

   /** Position size */
   private static final int SIZE = 4;

   /** XPosition Offset */
   private static final int X_POSITION = 8;

   /** Packet Code */
   private static final String CODE = "0100";

   /** XHTML Generator */
   private WidgetGenerator helper = null;

   /** Current x position */
   private IntBuffer xPosition = null;

   /** Current y position */
   private IntBuffer yPosition = null;

   /**
    * Constructs a <code>PositionPacketHandler</code>
    *
    * @param initter engine initializer.
    */
   PositionPacketHandler(final Initter initter) {
      super(CODE);
      helper = initter.getXMLGenerator();
      // The buffers are looked up once here; every packet then sets both stored positions.
      xPosition = initter.getReport().getIntBuffer("xPosition");
      yPosition = initter.getReport().getIntBuffer("yPosition");
   }

   /**
    * Sets the current cursor position
    */
   public void process() {
      // Both fields are four wide: y sits at offset 4 and x at offset 8, so the x field follows
      // the y field in the packet.
      xPosition.setValue(hexInt(X_POSITION, SIZE));
      yPosition.setValue(hexInt(Y_POSITION, SIZE));
   }
}
