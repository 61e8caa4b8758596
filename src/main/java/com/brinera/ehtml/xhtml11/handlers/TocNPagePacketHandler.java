/*
 * Decrements the report's numberOfPages buffer once per packet. When the stream is buffered, it
 * also calls reset and then mark.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.IntBuffer;

final class TocNPagePacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0103";

   /** Total number of pages */
   private IntBuffer numberOfPages = null;

   TocNPagePacketHandler(final Initter initter) {
      super(CODE);
      numberOfPages = initter.getReport().getIntBuffer("numberOfPages");
   }

   public void process() {
      numberOfPages.decValue();
      // reset runs before mark, and only when isBuffered returns true.
      if (isBuffered()) {
         reset();
         mark();
      }
   }
}
