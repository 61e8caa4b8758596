/*
 * Reads a money sign from each 0110 packet into the report's moneySign value. Its length is the
 * four-character field at offset 4, its encoding is at 8 and its text starts at 9.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class LocaleInfoPacketHandler extends PacketHandler {
   private static final int ENCODING = 8;
   private static final int MONEY_SIGN = ENCODING + 1;
   private static final String CODE = "0110";

   private Report report = null;

   LocaleInfoPacketHandler(Initter initter) {
      super(CODE);
      this.report = initter.getReport();
   }

   public void process() {
      int moneySignLength = hexInt(4, 4);
      report.setValue("moneySign", string(MONEY_SIGN, moneySignLength, charAt(ENCODING)));
   }
}
