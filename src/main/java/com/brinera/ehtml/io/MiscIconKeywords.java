package com.brinera.ehtml.io;

/**
 * Interface to other keywords that have a defined constant value that is hard
 * coded throughout the report values.
 * 
 */

interface MiscIconKeywords
{
  /**
   * These ids index the icon table, where 20 to 23 are first.gif, prev.gif, next.gif and last.gif.
   */
  public static final int FIRST = 20;

  public static final int PREV = 21;

  public static final int NEXT = 22;

  public static final int LAST = 23;
}
