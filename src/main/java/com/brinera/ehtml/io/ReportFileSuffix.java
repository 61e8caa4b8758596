package com.brinera.ehtml.io;

/**
 * File name endings for the generated HTML files.
 */
interface ReportFileSuffix {

  /** suffix for navigation bar file (controls). */
  public static final String NAV_SUFFIX      = "_nav.htm";
  /** suffix for report files. */
  public static final String REPORT_SUFFIX   = ".htm";
  /** suffix for table of contents file. */
  public static final String TOC_SUFFIX      = "_toc.htm";
}
