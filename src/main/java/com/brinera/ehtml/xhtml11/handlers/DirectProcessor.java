package com.brinera.ehtml.xhtml11.handlers;

/**
 * Defines the interface for processing NPS text directives.
 *
 */
public interface DirectProcessor {
  /**
   * Specifies if direct processor uses hide or filter directives.
   *
   * @return <code>true</code> if direct uses hide or filter.
   */
  public boolean hasFilter();

  /**
   * Indicates if direct processor is hiding packets.
   *
   * @return <code>true</code> if hiding packets.
   */
  public boolean isHidden();

  /**
   * Processes text which may be directives or commands.
   *
   * @param directive to process.
   */
  public void printDirect(String directive);

  /**
   * Clears the internal hide and filter state of the direct directive processor.
   */
  public void clearTextDirectives();
}//End interface
