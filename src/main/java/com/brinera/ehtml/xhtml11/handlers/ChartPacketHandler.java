package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;

/**
 * Chart packet handler for XHTML.
 *
 */
final class ChartPacketHandler extends PacketHandler {
  //Packet codes this handler handles
  private static final String CODE = "0203";
  /**
   * Field offsets within the packet. Each field is read by hexInt with a width of 8.
   */
  private static final int HEIGHT_OFFSET = 40;
  private static final int WIDTH_OFFSET = 32;
  private static final int X_OFFSET = 16;
  private static final int Y_OFFSET = 24;
  //Helper object begin used
  private WidgetGenerator helper = null;
  //True if body output is to be suppressed
  private boolean suppress = false;
  //The report object in use
  private Report report = null;

  /**
   * Constructs a new <code>ChartPacketHandler</code> instance.
   *
   * @param initter an <code>Initter</code> instance.
   */
  ChartPacketHandler(Initter initter) {
    super(CODE);
    report = initter.getReport();
    helper = initter.getXMLGenerator();
    report.addEventListener("suppressOutput", new ReportStateListener() {
      public void update() {
        suppress = true;
      }//End method
    });
    report.addEventListener("unsuppressOutput", new ReportStateListener() {
      public void update() {
        suppress = false;
      }//End method
    });
  }//End constructor

  ////////// PUBLIC METHODS /////////////////////

  /**
   * Handles a packet.
   */
  public void process() {
    // While suppressed, pending print data is cleared instead of being drawn.
    if(suppress) {
      report.callEvent("clearPrintData");
    } else {
      final int y = hexInt(Y_OFFSET, 8);
      // Only y decides printability. The other fields are read only when the chart will be drawn.
      if(helper.isPrintable(y)) {
        final int x = hexInt(X_OFFSET, 8);
        final int width = hexInt(WIDTH_OFFSET, 8);
        final int height = hexInt(HEIGHT_OFFSET, 8);
        report.callEvent("setSecurity");
        // Note the argument order: height is passed before width.
        helper.chart(x, y, height, width);
      }//End if
    }//End if
  }//End method

}//End ChartPacketHandler class
