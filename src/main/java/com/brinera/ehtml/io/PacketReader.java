package com.brinera.ehtml.io;

import java.io.EOFException;

/*****************************************************************************
**  Defines the methods:
**    asciiToDouble(int)                        return double value of ascii plus binary chars starting at x to next char delimiter.
**    encodedBytesToString(int, int, char)      return string from byte values starting at x of len items.
**    hexBytesToInt(int, int)                   return int value from hexadecimal ascii bytes starting at x of len items.
**    parseWord(int)                            return word between spaces starting after x.
**    setEncoding(String)                       set the character set encoding.
**    packetCharAt(int)                         return the character at 'x' using default or user specified encoding.
**    readNextPacket()                          read the next packet from the input byte stream.
**    setUseUnicode()                           use the Java default character set encoding (narrowing only) instead of Latin-1.
**    close()                                   close the input stream.
**
****************************************************************************/
interface PacketReader {

  /** @return double value of ascii plus binary chars starting at x to next char delimiter. */
  double asciiToDouble(int x);

  /** @return string from byte values starting at x of len items. */
  String encodedBytesToString(int x, int len, final char placeHolder);

  /** @return int value from hexadecimal ascii bytes starting at x of len items. */
  int hexBytesToInt(final int x, final int len);

  /** @return word between spaces starting after x. */
  String parseWord(int x);

  /** read the next packet from the input byte stream. */
  void readNextPacket() throws java.io.EOFException;

  /** set the character set encoding. */
  void setEncoding(String encoding);

  /** use the Java default character set encoding (narrowing only) instead of Latin-1. */
  void setUseUnicode();

  /** @return the character at 'x' using the character set encoding. */
  char packetCharAt(int x);
  
  /** close input stream. */
  void close();
}
