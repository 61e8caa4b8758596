/*
 * Like the PNUM handler, but the text can come from the shared delay object instead of the packet,
 * and an escape engine rebuilt for each packet rewrites it before the number output tag is opened.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Delay;
import com.brinera.ehtml.util.EscapeEngine;

/**
 * Processes V2 PNUM packets.
 */
final class PNumV2PacketHandler extends PacketHandler implements PNumV2Offset {
  /**
   * The packet code.
   */
  private static final String CODE = "0111";

  /**
   * Additional handler initialization function.
   */
  private final Initter init;

  /**
   * The escape engine.
   */
  private EscapeEngine escapeEngine = null;

  /**
   * The delay object.
   */
  private Delay delay = null;

  /**
   * Constructs a PNUMV2PacketHandler object.
   *
   * @param  initter  handler initialization function
   */
  PNumV2PacketHandler(final Initter initter) {
    super(CODE);

    init = initter;
    // The cast throws ClassCastException if the report's delay buffer holds another type.
    delay = (Delay)initter.getReport().getObjectBuffer("delay").getValue();
  }

  public void process() {
    // Rebuilding before writing makes the engine use the money-sign value current at this packet.
    updateEscapeEngine();
    writeNumber();
  }

  private void updateEscapeEngine() {
    //  Accumulate the escape engine's escape code table...
    
    String moneySignValue = init.getVariable("money-sign");
        
    if (null == moneySignValue || 1 > moneySignValue.length()) {
      moneySignValue = "$";
    }
 
    escapeEngine = new EscapeEngine(new String[] { "=-", "@ ", "|*",
        "#" + moneySignValue.charAt(0), "%(", "" + ((char)33) +
        moneySignValue });
  }

  private void writeNumber() {
    int maxLength = 0;
    String text = null;

    maxLength = hexInt(MAX_LENGTH, FOUR_BYTES);
    // When the delay object has an index set, its value replaces the packet text entirely.
    text = (delay.isIndexSet()) ? delay.getValue() : string(TEXT, hexInt(LENGTH, FOUR_BYTES), charAt(ENCODING));

    text = escapeEngine.escape(text);

    // Nothing is emitted when the escaped text is empty and the width is zero.
    if (0 < text.length() || 0 < maxLength) {
      init.setVariable("output-type", "number");

      if (0 < maxLength) {
        init.setVariable("width", maxLength + "");
      }

      init.setModeVariables(hexInt(MODE, FOUR_BYTES));
      init.openTag("output", text);
    }
  }
}
