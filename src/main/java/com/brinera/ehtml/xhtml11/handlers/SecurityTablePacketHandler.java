package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.DebugFile;

import java.io.EOFException;

final class SecurityTablePacketHandler extends PacketHandler {

   /** Packet code of packet handled by this sub class */
   private static final String CODE = "0451";

   /** Internal code for security table items */
   private static final String ITEM = "0452";

   /** Number of entries in security table starting point */
   private static final int SIZE = 4;

   /** Length field offset */
   private static final int LENGTH = 4;

   /** Offset to encoding type field */
   private static final int ENCODING = 8;

   /** Offset of text field */
   private static final int TEXT = 9;

   /** Engine reports repository */
   private Report report = null;

   /**
    * Creates an <code>SecurityTablePacketHandler</code> instance.
    *
    * @param initter receives reports.
    */
   SecurityTablePacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
   }

   public void process() {
      try {
         processTable();
      } catch (EOFException eof) {
         DebugFile.message(this,"EOF when reading security table");
         DebugFile.exception(eof);
      }
   }

   /**
    * Reads the entry count, then that same number of following packets.
    */
   private void processTable() throws EOFException {
      final int entries = hexInt(SIZE,8);
      // A negative count yields an empty table and the loop does not run.
      final String[] securityTable = new String[entries<0 ? 0 : entries];

      for (int i=0;i<entries;i++) {
         readNextPacket();
         // A packet with another code still uses up a slot, which stays null.
         if (ITEM.equals(string(0,4,'A'))) {
            securityTable[i] = string(TEXT,hexInt(LENGTH,4),
               charAt(ENCODING));
         }
      }
      // The table is stored only after every entry was read; an EOF midway leaves it unset.
      report.setValue("securityTable",securityTable);
      report.callEvent("secureReport");
   }
}
