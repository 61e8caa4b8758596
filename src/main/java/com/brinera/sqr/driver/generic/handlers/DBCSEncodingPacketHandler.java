package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * This class accepts the DBCSEncodingPacket and sets the encoding named in the packet.
 *
 */
/* package */ final class DBCSEncodingPacketHandler extends PacketHandler {

  /**
   * Constructs a new DBCSEncodingPacketHandler
   */
  /* package */ DBCSEncodingPacketHandler() {
    super(CODE);
  } // DBCSEncodingPacketHandler()

  /**
   * Processes the next packet from the input stream.
   */
  @Override
  public void process() {
    int size = 0;
    String encoding = null;

    // Get the length of the encoding
    size = hexInt(LENGTH, SIZE);
    // The length is 4 wide at offset 4, the encoding char is at 8 and the name starts at 9. The
    // name is read with that char before setEncoding applies it.
    encoding = string(ENCODING_NAME, size, charAt(ENCODING));

    setEncoding(encoding);

  } // process()

  private static final String CODE = "0028";
  private static final int SIZE = 4;
  private static final int LENGTH = 4;
  private static final int ENCODING = LENGTH+SIZE;
  private static final int ENCODING_NAME = ENCODING+1;
} // class DBCSEncodingPacketHandler
