/*
 * Holds MessageFormat templates for the frameset page that wraps a report. FRAMEFILE takes the
 * title as {0}, the frame row sizes as {1}, and the frame markup as {3}. REPORTONLY, WITHNAVBAR
 * and WITHTOC build that markup: {1} is the frameborder value, and {0} is the report page
 * (REPORTONLY) or the base name for "_nav.htm" and "_toc.htm". WITHTOC nests a column frameset
 * whose table-of-contents column starts 0 wide.
 */
package com.brinera.ehtml.xhtml11;

/**
 * HTML frame file.
 */
interface FrameHTML {
  /**
   * Uses the host's line separator, so the generated file has platform line endings.
   */
  String NL = System.getProperty("line.separator");
  String FRAMEFILE =
  "<!DOCTYPE html PUBLIC " +
  "\"-//W3C//DTD XHTML 1.0 Frameset//EN\" " +
  "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd\">" + NL +
  "<html xmlns=\"http://www.w3.org/1999/xhtml\">" + NL +
  "<head>" + NL +
  "<meta http-equiv=\"Content-Type\"" +
  " content=\"text/html; charset=UTF-8\" />" + NL +
  "<title>{0}</title>" + NL +
  "</head>" + NL +
  "<frameset rows=\"{1}\">" + NL +
  "{3}" + NL +
  "</frameset>" + NL +
  "</html>";
  String REPORTONLY =
  "<frame src=\"{0}\" id=\"report\" name=\"report\"" +
  " title=\"Report\" longdesc=\"Report\"" +
  " frameborder=\"{1}\" />";
  String WITHNAVBAR =
  "<frame src=\"{0}_nav.htm\" id=\"nav\" name=\"nav\"" +
  " title=\"Navigation Bar\" longdesc=\"Navigation Bar\"" +
  " scrolling=\"no\" marginheight=\"0\" marginwidth=\"0\"" +
  " frameborder=\"{1}\" />" + NL +
  "<frame src=\"{2}\" id=\"report\" name=\"report\"" +
  " title=\"Report\"" +
  " longdesc=\"Report\" frameborder=\"{1}\" />";
  String WITHTOC =
  "<frame src=\"{0}_nav.htm\" id=\"nav\" name=\"nav\"" +
  " title=\"Navigation Bar\" longdesc=\"Navigation Bar\"" +
  " scrolling=\"no\" marginheight=\"0\" marginwidth=\"0\"" +
  " frameborder=\"{1}\" />" + NL +
  "<frameset cols=\"0,*\" id=\"split\">" + NL +
  "<frame src=\"{0}_toc.htm\" id=\"toc\" name=\"toc\"" +
  " title=\"Table of Contents\" longdesc=\"Table of Contents\"" +
  " scrolling=\"auto\" frameborder=\"{1}\" />" + NL +
  "<frame src=\"{2}\" id=\"report\" name=\"report\"" +
  " title=\"Report\"" +
  " longdesc=\"Report\" frameborder=\"{1}\" />" + NL +
  "</frameset>";
}
