package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.PrintData;
import com.brinera.ehtml.util.DebugFile;

final class PrintDataPacketHandler extends PacketHandler {

   /** Text item packet encoding type */
   private static final int DATA_ENCODING = 8;

   /** Size of the field the contains the text's length */
   private static final int DATA_LENGTH_SIZE = 4;

   /** Text item packet length */
   private static final int DATA_LENGTH = 4;

   /** Starting character of the text */
   private static final int DATA_START = 9;

   /** This packet handler's packet code */
   private static final String CODE = "0113";

   private PrintData data = null;

   PrintDataPacketHandler(final Initter initter) {
      super(CODE);
      data = (PrintData)initter.getReport().getObjectBuffer(
         "printDataProcessor"
      ).getValue();
   }

   /**
    * Without a processor in the report the text is logged as missing and dropped; the processor is
    * fetched only once, at construction.
    */
   public void process() {
      if (data == null) {
         DebugFile.message(this,"null Print Data processor");
      } else {
         // Layout: length in a four-wide field at offset 4, encoding character at 8, text from 9.
         data.setData(string(DATA_START,hexInt(DATA_LENGTH,DATA_LENGTH_SIZE),
            charAt(DATA_ENCODING)));
      }
   }
}
