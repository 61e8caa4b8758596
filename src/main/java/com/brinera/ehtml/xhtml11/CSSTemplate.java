package com.brinera.ehtml.xhtml11;

/**
 * Base set of CSS rules and layout for an HTML page.
 */
interface CSSTemplate {
  String NL = System.getProperty("line.separator");
  /**
   * This is a MessageFormat pattern, so literal braces are quoted as '{' and '}', and any literal
   * apostrophe must be doubled. {0} is the font declaration, {1} the scaled size and {2} the
   * negated top margin.
   */
  String CSS_HEADER =
  "body, td '{' display: block; color: black;" +
  " white-space: nowrap; margin-top: 0pt; margin-left: 0pt; '}'" + NL +
  // The font of the body element sets the default font.
  "body '{' {0} font-size: {1}pt; '}'" + NL +
  // Images, preformatted text and spans are positioned
  // absolutely within their enclosing block.
  "img, pre, span '{' position: absolute; z-index: auto;" +
  " background: transparent; white-space: pre;" +
  " border-style: none; '}'" + NL +
  // Every block is positioned relative to the ones above it.
  "div '{' position: relative; background: transparent; '}'" + NL +
  // All links share the same color.
  "a '{' color: #0000FF; background-color: transparent;" +
  " text-decoration: none; '}'" + NL +
  // Hidden blocks.
  ".v '{' display: none; '}'" + NL +
  ".r '{' position: relative; '}'" + NL +
  ".a '{' height: 1pt; width: 1pt; '}'" + NL +
  // Offset by the scaled top margin.
  ".p '{' top: {2}pt; position: absolute; '}'";
}
