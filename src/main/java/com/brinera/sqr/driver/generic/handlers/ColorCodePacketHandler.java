package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.TH;

/**
 * This class is for the color code packets. These packets are sent by SQR in order
 * to set different parts of the report to different color.
 *
 */
/* package */ final class ColorCodePacketHandler extends PacketHandler
                                                 implements ColorCodes {

  /**
   * Constructs a new ColorCodePackethandler.
   *
   * @param initter the object that contains all parsing information
   */
  /* package */ ColorCodePacketHandler(Initter initter) {
    super(CODE);
    init = initter;
  } // ColorCodePacketHandler()

  /**
   * Processes the current packet.
   *
   */
  @Override
  public void process() {
    int code = 0;
    String color = null;

    code = hexInt(4, 4);

    // Valid codes run from 1 to colorSetters.length (5) and index entry code-1. Zero, negative or
    // larger codes are ignored.
    if (code > 0 && colorSetters.length >= code) {
      // Get the string with the new color
      if (hexInt(COLOR, EIGHT_BYTES) < 0) {
        // A negative 8-wide colour field at offset 8 passes null to the setter instead of a
        // string.
        color = null;
      } else {
        color = string(STRING, LENGTH, 'A');
      }

      // Set the color
      (colorSetters[code-1]).h(color);
    }
  } // process()

  /**
   * Convenience objects for setting different types of colors.
   */
  private final TH[] colorSetters = new TH[] {
    // for the print text foreground
    new TH() {
      // Order matters: entry n handles code n, which matches ColorCodes for 1 to 3; 4 is line
      // colour and 5 is fill colour. init is read only when h runs, so it is already set even
      // though this array is built before the constructor body.
      public void h(String color) {
        init.setVariable("text-foreground-color", color);
      } // h()
    }

    // for the print text background
  , new TH() {
      public void h(String color) {
        init.setVariable("text-background-color", color);
      } // h()
    }

    // for the page background color
  , new TH() {
      public void h(String color) {
        init.setVariable("page-background-color", color);
      } // h()
    }

    // for line color
  , new TH() {
      public void h(String color) {
        init.setVariable("lineColor", color);
      } // h()
    }

    // for print fill color
  , new TH() {
      public void h(String color) {
        init.setVariable("fillColor", color);
      } // h()
    }
  }; // colorSetters

  private Report report = null;

  private final Initter init;
  private static final String CODE = "0380";
  private static final int LENGTH = 6;
  private static final int EIGHT_BYTES = 8;
  private static final int COLOR = EIGHT_BYTES;
  private static final int STRING = EIGHT_BYTES+2;
} // class ColorCodePackethandler
