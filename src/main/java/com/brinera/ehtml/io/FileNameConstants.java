package com.brinera.ehtml.io;

/**
 * Constants to uniquely name generated report files.
 */

interface FileNameConstants
{
  /**
   * key for the chart security file name
   */
  public static final int CHART_SECURITY = 0;
}
