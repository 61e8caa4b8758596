package com.brinera.sqr.driver.generic.handlers;

/**
 * Codes are 1-based. ColorCodePacketHandler calls colorSetters[code-1], so these values must match
 * that array's order.
 */
interface ColorCodes {
  /**
   * For the text printing foreground color.
   */
  public static final int COLOR_PRINT_TEXT_FG = 1;

  /**
   * For the text printing background color.
   */
  public static final int COLOR_PRINT_TEXT_BG = 2;

  /**
   * For the page background color.
   */
  public static final int COLOR_PAGE_BG = 3;
} // interface ColorCodes
