/*
 * Reads the number at offset 4 with asciiDouble and stores it in the report under characterSize.
 * The Report is taken from the Initter once, at construction.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class PrinterCharacterSizePacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0012";

   /**
    * Offset of the character-size field; this value is read with asciiDouble rather than hexInt.
    */
   private static final int CHARACTER_SIZE = 4;

   /** Report instance */
   private Report report = null;

   PrinterCharacterSizePacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
   }

   public void process() {
      report.setValue("characterSize",asciiDouble(CHARACTER_SIZE));
   }
}
