package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

/**
 * Default printer type packet handler.
 *
 */
final class DefaultPrinterTypePacketHandler extends PacketHandler {
  //Code this packet handler handles
  private static final String CODE = "0004";
  //Packet formate constants
  private static final int PTR_TYPE = 4;
  //The current report object
  private Report report = null;

  /**
   * Constructs a new <code>DefaultPrinterTypePacketHandler</code> instance.
   *
   * @param initter an <code>Initter</code> instance.
   */
  DefaultPrinterTypePacketHandler(Initter initter) {
    super(CODE);
    report = initter.getReport();
  }//End constructor

  /**
   * Overriden implementation.  Updates the default printer type report state variable.
   */
  public void process() {
    // The raw 2-wide value at offset 4 is stored, the same field other handlers compare to 3.
    report.setValue("defaultPrinterType", hexInt(PTR_TYPE, 2));
  }//End process

}//End DefaultPrinterTypePacketHandler class
