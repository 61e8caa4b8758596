package com.brinera.ehtml.io;

/**
 * Interface to the icon Numbers to improve readability and to avoid making them
 * a magic number.
 */
interface IconKeywords
{
  /**
   * Icon for 'ps' file
   */
  public final static int PS = 0;

  /**
   * Icon for 'pdf' file
   */
  public final static int PDF = 1;

  /**
   * Icon number to attach BQD file
   */
  public static final int BQD = 3;

  /**
   * Icon number to attach CSV file
   */
  public static final int CSV = 2;

  /**
   * Icon for xml file
   */
  public final static int XML = 4;

  /**
   * map icon
   */
  public static final int MAP = 6;

  /**
   * controls script
   */
  public static final int B_D = 7;

  /**
   * black icon
   */
  public static final int BLK = 17;

  /**
   * close icon
   */
  public static final int CLS = 18;

  /**
   * open icon
   */
  public static final int OPN = 19;
}
