package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

import java.io.EOFException;

/**
 * This class accepts the DelayTablePacket and builds a String[] based on the number of items
 * in the table. It does this by reading the delay table items as part of it's self.
 * This group of delay table items is then stored in the report as "delayTable".
 *
 */
/* package */ final class DelayTablePacketHandler extends PacketHandler {

  /**
   * Construct a new DelayTablePacketHandler
   *
   */
  /* package */ DelayTablePacketHandler(Initter initter) {
    super(CODE);
    this.initter = initter;
  } // DelayTablePacketHandler()

  /**
   * Reads the delay table as part of the delay table packet.
   *
   */
  @Override
  public void process() {
    // An EOF inside the table is logged and swallowed, and the partial table is then not stored.
    try {
      readDelayTable();
    } catch (EOFException ex) {
      DebugFile.message(this, "EOF processing delay table");
      DebugFile.exception(ex);
    } // end try/catch
  } // process()

  /**
   * Reads in the delay table as part of this packet.
   *
   */
  private void readDelayTable ()
          throws EOFException {
    int size = 0;
    String[] items = null;

    // Get the number of items in this delay table.
    size = hexInt(SIZE, 8);
    // A zero or negative count stores nothing under delayTable.
    if (size > 0) {
      items = new String[size];
    } else return; // no items; nothing else to do

    // For each item in the table
    for (int i = 0; i < size; i++) {
      // Read the next packet from the input stream and keep its text if it is a table item
      readNextPacket();
      // Exactly size packets are read, whatever their code. A packet that is not an item leaves
      // its slot null.
      if (ITEM.equals(string(0, 4, 'A'))) {
        // Item layout: a 4-wide length at offset 4, the encoding char at 8, and the text from 9.
        items[i] = string(TEXT, hexInt(LENGTH, 4),charAt(ENCODING));
      }
    } // for i

    // Store the table in the report
    initter.getReport().setValue("delayTable", items);
  } // readDelayTable()

  private final Initter initter;

  /**
   * The packet code.
   */
  private static final String CODE = "0351";
  private static final String ITEM = "0352";
  private static final int SIZE = 4;
  private static final int LENGTH = 4;
  private static final int ENCODING = 8;
  private static final int TEXT = ENCODING+1;
} // class DelayTablePacketHandler
