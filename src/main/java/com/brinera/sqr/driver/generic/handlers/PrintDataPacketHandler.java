package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.HTML;
import com.brinera.ehtml.util.TH;

import java.util.Map;
import java.util.StringTokenizer;

/**
 * Processes PRINT_DATA packets.
 */
final class PrintDataPacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "0113";

  private static final int SIZE = 4;

  /**
   * The length of the tag data starts this many bytes after the beginning of the packet.
   */
  private static final int LENGTH = SIZE;

  /**
   * A color in hexadecimal notation is this long.
   */
  private static final int COLOR_LENGTH = 6;
  
  private static final int ENCODING = 2 * SIZE;

  /**
   * The tag data starts this many bytes after the beginning of the packet.
   */
  private static final int COLOR = ENCODING + 1;

  /**
   * Additional handler initialization function.
   */
  private final Initter init;

  /*
   *  There are eleven tag-specific handlers:
   *
   *    0.  link target
   *    1.  anchor
   *    2.  font code
   *    3.  font size
   *    4.  foreground color
   *    5.  background color
   *    6.  line color
   *    7.  fill color
   *    8.  line offset
   *    9.  column offset
   *    10.  width offset
   */

  /**
   * Tag-specific processors.
   */
  private final Object[] tagHandlers = {
    "0", new TH() {
      public void h(final String num) {
        init.setVariable("href", HTML.hrefTarget(num));
      }
    },

    "1", new TH() {
      public void h(final String num) {
        init.setVariable("anchor", num);
      }
    },

    "2", new TH() {
      public void h(final String num) {
        init.setVariable("temp-font-ID", num);
        init.setVariable("temp-font", init.translateFont(num));
      }
    },

    "3", new TH() {
      public void h(final String num) {
        init.setVariable("temp-font-size", num);
      }
    },

    "4", new TH() {
      public void h(final String num) {
        init.setVariable("foreground", fixColor(num));
      }
    },

    "5", new TH() {
      public void h(final String num) {
        init.setVariable("background", fixColor(num));
      }
    },

    "6", new TH() {
      public void h(final String num) {
        init.setVariable("line-color", fixColor(num));
      }
    },

    "7", new TH() {
      public void h(final String num) {
        init.setVariable("boxFillColor", fixColor(num));
      }
    },

    "8", new TH() {
      public void h(final String num) {
        String offset = 0 < num.length() ? num : init.getVariable("lineOffset");

        if (null != offset) {
          init.setVariable("lineOffset", offset);
        }
      }
    },

    "9", new TH() {
      public void h(final String num) {
        String offset = 0 < num.length() ? num : init.getVariable("columnOffset");

        if (null != offset) {
          init.setVariable("columnOffset", offset);
        }
      }
    },

    "10", new TH() {
      public void h(final String num) {
        String offset = 0 < num.length() ? num : init.getVariable("widthOffset");

        if (null != offset) {
          init.setVariable("widthOffset", offset);
        }
      }
    },
  };

  /**
   * Registered tag-specific processors.
   */
  private Map handlers = null;

  /**
   * Constructs a PrintDataPacketHandler object.
   *
   * @param  initter      handler initialization function
   */
  PrintDataPacketHandler(final Initter initter) {
    super(CODE);

    init = initter;
    handlers = TH.loadHandlerMap(tagHandlers);
  }
  
  /**
   * Converts a <code>String</code> identifying a foreground or background color
   * to the hexadecimal notation used in HTML.
   *
   * @param  color  a packed three-byte RGB value
   * @return  the given color as six hexadecimal digits
   */
  private static String fixColor(final String color) {
    String hex = Integer.toHexString(Integer.parseInt(color));

    while (COLOR_LENGTH > hex.length()) {
      hex = '0' + hex;
    }

    return hex;
  }

  public void process() {
    String data = string(COLOR, hexInt(LENGTH, SIZE), charAt(ENCODING));
    String code = null;
    StringTokenizer tokenizer = new StringTokenizer(data, "\u0002");

    while (tokenizer.hasMoreTokens()) {
      code = tokenizer.nextToken();

      if (tokenizer.hasMoreTokens() && handlers.containsKey(code)) {
        //  The token after a known tag code is that tag's value...

        ((TH)handlers.get(code)).h(tokenizer.nextToken());
      }
    }

    //  Reapply the current offset variables...

    ((TH)handlers.get("8")).h("");
    ((TH)handlers.get("9")).h("");
    ((TH)handlers.get("10")).h("");
  }
}
