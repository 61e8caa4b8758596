package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.StringValueBuffer;
import com.brinera.ehtml.util.DebugFile;

/**
 * Color code packet handler.
 *
 */
final class ColorCodePacketHandler extends PacketHandler {
  private static final String UNABLE_TO_DECODE = "Unable to decode color code packet";
  //Code this packet handler handles
  private static final String CODE = "0380";
  //Packet format constants and offsets
  private static final int LENGTH = 6;
  /**
   * COLOR is at 8, 8 wide, ending at 16. STRING is at 10, LENGTH 6 wide, also ending at 16. The
   * colour text is therefore the last six chars of the value field.
   */
  private static final int EIGHT_BYTES = 8;
  private static final int COLOR = 8;
  private static final int STRING = 10;
  //The current Report instance
  private Report report = null;
  //The implementations of color handler
  private final ColorCodeHandler[] colorSetters = {
    //Handler for currentColor color setting
    new ColorCodeHandler() {
      private StringValueBuffer currentColor = null;
      public void h(String s) {currentColor.setValue(s);}
      void init(Report r) {currentColor = r.getStringValueBuffer("currentColor");}
    },
    //Handler for currentTextBackground color setting
    new ColorCodeHandler() {
      private StringValueBuffer currentTextBackground = null;
      public void h(String s) {currentTextBackground.setValue(s);}
      void init(Report r) {currentTextBackground = r.getStringValueBuffer("currentTextBackground");}
    },
    //Handler for page background color setting
    new ColorCodeHandler() {
      private StringValueBuffer pageBackground = null;
      public void h(String s) {pageBackground.setValue(s);}
      void init(Report r) {pageBackground = r.getStringValueBuffer("background");}
    },
    //Handler for line color setting
    new ColorCodeHandler() {
      private StringValueBuffer lineColor = null;
      public void h(String s) {lineColor.setValue(s);}
      void init(Report r) {lineColor = r.getStringValueBuffer("lineColor");}
    },
    //Handler for fill color setting
    new ColorCodeHandler() {
      private StringValueBuffer fillColor = null;
      public void h(String s) {fillColor.setValue(s);}
      void init(Report r) {fillColor = r.getStringValueBuffer("fillColor");}
    },
  };

  /**
   * Constructs a new <code>ColorCodePacketHandler</code> instance.
   *
   * @param initter an <code>Initter</code> instance.
   */
  ColorCodePacketHandler(final Initter initter) {
    super(CODE);
    report = initter.getReport();
    // Every setter must be initialised here, because h writes through the buffer that init stores.
    for(int index = 0; index < colorSetters.length; index++) {
      colorSetters[index].init(report);
    }//End for
  }//End constructor

  /**
   * Indicates which type of color is to be considered and the StringValueBuffer for the
   * color is obtained from the report.
   */
  public void process() {
    // Valid codes are 1 to colorSetters.length (currently 5). Code 1 maps to index 0,
    // currentColor, and code 5 to fillColor. Zero, negative or larger codes are only logged.
    final int code = hexInt(4, 4);
    if(code > 0 && colorSetters.length >= code) {
      // A negative value field stores null in the buffer. Otherwise "#" plus the six chars is
      // stored.
      final String rgb = hexInt(COLOR, EIGHT_BYTES) < 0 ? null :
                  new StringBuilder("#").append(string(STRING,
                                                LENGTH, 'A')).toString();
      colorSetters[code - 1].h(rgb);
    } else {
      DebugFile.message(this, UNABLE_TO_DECODE);
    }//End if
  }//End method

}//End ColorCodePacketHandler class
