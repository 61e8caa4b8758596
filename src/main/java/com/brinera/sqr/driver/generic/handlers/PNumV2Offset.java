package com.brinera.sqr.driver.generic.handlers;

/**
 * The PNUM packet has a number of different offsets and field lengths.
 */
interface PNumV2Offset {
  /**
   * The numerical mode of the number formatting mask starts this many bytes after the beginning of the packet.
   */
  int MODE = 4;

  /**
   * Maximum cell width starts this many bytes after the beginning of the packet.
   */
  int MAX_LENGTH = 8;
  
  /**
   * The encoding number of the text starts this many bytes after the beginning of the packet.
   */
  int ENCODING = 16;

  /**
   * The text length starts this many bytes after the beginning of the packet.
   */
  int LENGTH = 3 * 4;

  /**
   * Text starts this many bytes after the beginning of the packet.
   */
  int TEXT = 17;

  /**
   * Four is the magic number.
   */
  int FOUR_BYTES = 4;
}
