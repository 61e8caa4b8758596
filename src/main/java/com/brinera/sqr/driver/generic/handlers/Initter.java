package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.report.Report;
import com.brinera.sqr.driver.generic.AttachedFiles;

/**
 * Provides HTML tag-generating and variable-setting functions to packet
 * handlers.
 */
public interface Initter {
  /**
   * Adds or resets an HTML generation variable.
   *
   * @param  name   the variable's name
   * @param  value  the variable's new value
   */
  void setVariable(String name, String value);

  /**
   * Gets the current value of an HTML generation variable.
   *
   * @param  variable  name of a variable
   * @return  the variable's current value
   */
  String getVariable(String variable);

  /**
   * Appends an HTML tag to the output stream.
   *
   * @param  tagCode  a tag code
   */
  void openTag(final String tagCode);

  /**
   * Appends the opening form of an HTML tag to the output stream.
   *
   * @param   tagCode  a tag code
   * @param   content  content that the tag should wrap, or null
   */
  void openTag(final String tagCode, final String content);

  /**
   * Appends the closing form of an HTML tag to the output stream.
   *
   * @param  tagCode  a tag code
   */
  void closeTag(final String tagCode);

  /**
   * Gets the Report object.
   *
   * @return  the Report instance
   */
  Report getReport();

  /**
   * Sets the various mode-setting variables used by various packet handlers.
   *
   * @param  mode  the mode number
   */
  void setModeVariables(final int mode);

  /**
   * Transforms the font identifier in SQR report data into the font name and
   * style used for HTML generation.
   *
   * @param  fontId  the font identifier
   * @return  the HTML-compatible equivalent of the font, if any
   */
  String translateFont(final String fontId);

  /**
   * Gets the attached file collection.
   *
   * @return  the attached file collection
   */
  AttachedFiles getAttachedFiles();
}
