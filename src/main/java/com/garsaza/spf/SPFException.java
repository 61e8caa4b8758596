package com.garsaza.spf;

/**
 * Base exception thrown by the SPF libraries.
 */

public class SPFException extends Exception
{
  /**
   * Default constructor.
   */
  public SPFException()
  {
    super();
  }

  /**
   * Constructor for setting detail message.
   *
   * @param message detail message
   */
  public SPFException(String message)
  {
    super(message);
  }
}
