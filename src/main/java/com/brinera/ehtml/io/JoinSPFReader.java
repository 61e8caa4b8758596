package com.brinera.ehtml.io;

import com.brinera.ehtml.util.Arguments;

import java.io.IOException;

/**
 * Reader giving access to the raw packets of an SPF file.
 */
public final class JoinSPFReader extends EncodedSPFReader
{
  public JoinSPFReader(final String fileName) throws IOException
  {
    // The file name is the only argument passed to the reader.
    super(new Arguments(new String[] { fileName }));
  }

  /**
   * Loads the next packet into memory if it exists, returning true if
   * successful.
   */
  public final boolean hasNextPacket()
  {
    return super.hasNextPacket();
  }

  public final String getPacketData()
  {
    return getPacket().toString();
  }

  public final int packetType()
  {
    // The type is the first four packet characters, read by the same hexBytesToInt helper that
    // decodeBytes uses for two-character bytes.
    return hexBytesToInt(0, 4);
  }
}
