package com.brinera.ehtml.xhtml11;

/**
 * (Horizontal or vertical) line.
 */
interface CSSLine {
  /**
   * Direction flag: true means horizontal and false means vertical.
   */
  boolean HORIZONTAL = true;
  boolean VERTICAL = false;
}
