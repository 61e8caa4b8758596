package com.brinera.ehtml.io;

/**
 * Fixed file names shared by report set writers; COPIED_FILES is only an initial list capacity.
 */
interface ReportSetWriterConstants {
  /** applet support file names. */
  public static final String[] APPLET = {"powersqribe.cab", "psanalysis.jar", "pschart.jar", "pscommon.jar",
                                          "pscomponent.cab", "pscomponentinstall.jar", "psifc.jar",
                                          "psresource.properties", "psresource_de.properties",
                                          "psresource_fr.properties", "romans" };

  /** controls.js file name. */
  public static final String CONTROLS = "controls.js";
  /** blank.htm file name. */
  public static final String BLANK   = "blank.htm";
  /** initial capacity of the copied file list. */
  public static final int    COPIED_FILES = 16;

  /** default source of files to copy (directory to search for files). */
  public static final String DEFAULT_SOURCE_DIRECTORY = "";
}
