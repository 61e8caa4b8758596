package com.brinera.ehtml.io;

/**
 * Interface used by the <tt>ReportWriter</tt> class to organize the frame
 * based file names.
 */

public interface FrameFileTypes
{
  /**
   * key for accessing the navigation bar
   */
  public final static int NAVIGATION_BAR = 10;

  /**
   * key for accessing the frameset
   */
  public final static int FRAMESET = 11;

  /**
   * key for accessing the table of contents
   */
  public final static int TABLE_OF_CONTENTS = 9;
}
