package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.DebugFile;

import java.io.EOFException;

/**
 * Delay table packet handler.
 *
 */
final class DelayTablePacketHandler extends PacketHandler {
  //The code this packet handler handles
  private static final String CODE = "0351";
  //The code for subordinate items
  private static final String ITEM = "0352";
  //Packet format constants
  private static final int ITEM_CODE_SIZE = 4;
  /**
   * Item layout: the text length is at 4 (width 4), the encoding char at 8, and the text from 9.
   */
  private static final int TEXT_LENGTH_SIZE = 4;
  private static final int TEXT_LENGTH = 4;
  private static final int ENCODING = 8;
  private static final int TEXT = 9;
  //The current report object
  private Report report = null;

  /**
   * Constructs a new <code>DelayTablePacketHandler</code> instance.
   *
   * @param initter an <code>Initter</code> instance.
   */
  DelayTablePacketHandler(Initter initter) {
    super(CODE);
    report = initter.getReport();
  }//End constructor

  /**
   * Reads packets until all packet values are found.  The data is used
   * to build a <code>String[]</code> which is saved to the delay table reportbuffer.
   */
  public void process() {
    // An EOF partway through the table is logged. The table is then never stored, because setValue
    // runs after the loop.
    try {
      readDelayTable();
    } catch(EOFException eof) {
      DebugFile.message(this, "EOF processing delay table");
      DebugFile.exception(eof);
    }//End try
  }//End method

  ///////////////// PRIVATE METHODS //////////////////////

  /**
   * This method reads the delay table entries.
   */
  private void readDelayTable() throws EOFException {
    // The entry count is at 4 (ITEM_CODE_SIZE reused as an offset), 8 wide. With zero or less, no
    // table is stored.
    final int entries = hexInt(ITEM_CODE_SIZE, 8);
    if(entries > 0) {
      final String[] delayTable = new String[entries];
      for(int index = 0; index < entries; index++) {
        // Exactly "entries" packets are consumed. A packet whose code is not 0352 still uses up a
        // slot and leaves null at that index.
        readNextPacket();
        if(ITEM.equals(string(0, ITEM_CODE_SIZE, 'A'))) {
          delayTable[index] = string(TEXT, hexInt(TEXT_LENGTH, TEXT_LENGTH_SIZE), charAt(ENCODING));
        }//End if
      }//End for
      report.setValue("delayTable", delayTable);
    }//End if
  }//End readDelayTable()

}//End class
