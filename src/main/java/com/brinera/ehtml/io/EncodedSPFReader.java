package com.brinera.ehtml.io;

import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A class to handle all of the reading of the data contents of SPFPackets.
 */

class EncodedSPFReader extends SPFReader
{
  /**
   * Strings are decoded as "ascii" until setEncoding or setUseUnicode changes this.
   */
  private String encoding = "ascii";

  private StringBuffer packet = null;

  private boolean useUnicode = false;

  EncodedSPFReader(final Arguments arguments) throws IOException
  {
    super(arguments);
    // The packet is fetched once, after the SPFReader constructor has run, and every later read
    // uses this reference.
    packet = super.getPacket();
  }

  private static final void readObject(final ObjectInputStream in)
      throws IOException
  {
    in.close();
    throw new IOException("Object cannot be deserialized");
  }

  private static final void writeObject(final ObjectOutputStream out)
      throws IOException
  {
    out.close();
    throw new IOException("Object cannot be serialized");
  }

  /**
   * Returns a string read from the internal packet.
   * 
   * @param offset
   *          the start location in the packet.
   * @param length
   *          the number of characters to read.
   * @param spfEncoding
   *          'A' to take the packet text as it is; any other value decodes
   *          the data as hex bytes in the current encoding.
   * @return the string read. If the range is not inside the packet this is
   *         "0000" for an offset of 0, "0022" for an empty packet and an empty
   *         string otherwise.
   */
  public final String encodedBytesToString(final int offset, final int length,
      final char spfEncoding)
  {
    final int packetLen = packet.length();
    String text = "";
    // A read is out of range when it runs past the packet, has a non-positive length or starts
    // before 0. For example, with a 10-character packet, offset 8 and length 4 reaches 12 and is
    // rejected.
    if (packetLen < offset + (spfEncoding == 'A' ? length : length << 1) || length <= 0 || offset < 0)
    {
      // Since a length is never negative, this test always holds. Any rejected read at offset 0
      // therefore yields "0000", even for an empty packet.
      if (offset == 0 && packetLen >= 0)
      {
        text = "0000";
      }
      else
      {
        // A rejected read with a non-positive length away from offset 0 returns the empty string
        // without logging.
        if (length > 0)
        {
          DebugFile
              .message(
                  this,
                  "invalid offset (offset = " + offset + " length = " + length //$NON-NLS-1$//$NON-NLS-2$
                      + " packet.length = " + packet.length()); //$NON-NLS-1$
          if (packet.length() == 0)
          {
            text = "0022";
          }
        }
      }
    }
    else
    {
      // The default label falls through to 'B', so every code other than 'A' is decoded as hex.
      switch (spfEncoding)
      {
        case 'A':
          text = packet.substring(offset, offset + length);
        break;
        default:
        case 'B':
          text = decodeBytes(offset, length);
        break;
      }
    }
    return text;
  }

  /**
   * Sets the encoding to use when reading strings from the current SPF packet.
   * 
   * @param e
   *          the String representation of the encoding to use. Ignored in
   *          favour of "utf-8" when unicode is in use or a BOM encoding is
   *          given.
   */
  public final void setEncoding(final String e)
  {
    // Values shorter than two characters are logged and leave the current encoding unchanged.
    if (e != null && 2 <= e.length())
    {
      if (useUnicode
          || "utf8:BOM".equalsIgnoreCase(
              e))
      {
        encoding = "utf-8";
        DebugFile.message("encoding", "Use unicode set, ignore " + e); //$NON-NLS-1$//$NON-NLS-2$
      }
      else
      {
        encoding = e.toUpperCase();
        DebugFile.message("encoding", "Use unicode not set, use " + encoding); //$NON-NLS-1$//$NON-NLS-2$
        // A "CP" prefix gets a lower-case p, so "cp1252" becomes "CP1252" and then "Cp1252".
        if ('C' == encoding.charAt(0) && 'P' == encoding.charAt(1))
        {
          encoding = encoding.replace('P', 'p');
        }
      }
    }
    else
    {
      DebugFile.message(this, "Invalid encoding" + e); //$NON-NLS-1$
    }
  }

  /**
   * Once this is set, it stays on for the reader, and every later setEncoding call falls back to
   * "utf-8".
   */
  public final void setUseUnicode()
  {
    useUnicode = true;
    encoding = "utf-8";
    DebugFile.message("encoding", "Use unicode set"); //$NON-NLS-1$//$NON-NLS-2$
  }

  /**
   * Each output byte comes from two packet characters, so byte i starts at offset + 2i. For
   * example, offset 4 and length 3 reads characters 4 to 9.
   */
  private String decodeBytes(final int offset, final int length)
  {
    String text = null;
    final byte[] tmp = new byte[length];
    for (int i = 0; i < length; i++)
    {
      tmp[i] = (byte) hexBytesToInt(offset + (i << 1), 2);
    }
    try
    {
      text = new String(tmp, 0, length, encoding);
    }
    catch (final UnsupportedEncodingException e)
    {
      DebugFile.message(this, "Invalid Encoding " + encoding); //$NON-NLS-1$
      DebugFile.exception(e);
      // If the encoding name is not supported, the bytes are decoded with the platform default
      // charset.
      text = new String(tmp, 0, length);
    }
    return text;
  }
}
