package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

/**
 * This DBCS encoding packet handler sets the DBCS encoding
 * and doesn't generate any XHTML data.
 *
 */
final class DBCSEncodingPacketHandler extends PacketHandler {
  //Code this packet handler handles
  private static final String CODE = "0028";
  //Pack format constants
  private static final int TEXT_LENGTH = 4;
  /**
   * The text length is at 4 (width 4), the encoding char at 8, and the encoding name text starts
   * at 9.
   */
  private static final int TEXT_LENGTH_SIZE = 4;
  private static final int ENCODING = 8;
  private static final int TEXT = 9;
  //The current report object
  private Report report = null;

  /**
   * Constructs a new <code>DBCSEncodingPacketHandler</code> instance.
   *
   * @param initter an <code>Initter</code> instance.
   */
  DBCSEncodingPacketHandler(Initter initter) {
    super(CODE);
    report = initter.getReport();
  }//End constructor

  /**
   * Overriden to set the datasource encoding.  No XHTML data is generated.
   */
  public void process() {
    String encoding = null;
    encoding = string(TEXT, hexInt(TEXT_LENGTH,
                                   TEXT_LENGTH_SIZE),
                                   charAt(ENCODING));
    // Only the data source encoding changes here. No XHTML is produced.
    setEncoding(encoding);
  }//End method

}//End class
