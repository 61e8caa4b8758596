package com.brinera.ehtml.io;

import com.brinera.ehtml.util.DebugFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;

/**
 * A class to read in the content of a section of a properties file, treating
 * the section as an Enumeration of its lines.
 */

public final class IniReader implements Enumeration
{
  private BufferedReader in = null; // properties file (section)

  private boolean inSection = false; // So do I consume the line?

  private String nextLine = null;

  /**
   * Construct an IniReader with a file to read lines from and the bracketed
   * header of the section to return.
   */
  public IniReader(final File iniFile, final String section)
  {
    try
    {
      // With a null file, the reader stays closed and hasMoreElements is false from the start.
      if (iniFile != null)
      {
        String line = "";
        // The header match is trimmed and case-insensitive, so " [Fonts] " matches the section
        // "fonts". The section must not be null when a file is given.
        final String test =
            new StringBuilder().append('[')
                .append(section.trim()).append(']')
                .toString();
        in = new BufferedReader(new FileReader(iniFile));
        do
        {
          line = in.readLine();
        }
        while (line != null
            && !line.trim().equalsIgnoreCase(test));
        // This is set before priming so that nextElement reads ahead. If the header was never
        // found, that read hits the end of the file and ends the section.
        inSection = true;
        // This loads the first content line into nextLine; the null it returns is discarded.
        nextElement();
      }
    }
    catch (final IOException e)
    {
      DebugFile.exception(e);
      inSection = false;
    }
  }

  /**
   * Returns true if the section has more elements.
   */
  public boolean hasMoreElements()
  {
    return inSection;
  }

  /**
   * Returns the next line of the section, skipping empty lines and lines
   * starting with ';'. The client should call 'hasMoreElements' before this
   * is called.
   */
  public Object nextElement()
  {
    // The line returned is the one read on the previous call. Each call reads one line ahead.
    final String line = nextLine;
    if (inSection)
    {
      try
      {
        do
        {
          nextLine = in.readLine();
        }
        while (isIgnorable());
      }
      catch (final IOException e)
      {
        DebugFile.exception(e);
        nextLine = null;
      }
      finally
      {
        // The finally block updates inSection and closes the file once the section has ended.
        closeIniFile();
      }
    }
    return line;
  }

  private void closeIniFile()
  {
    // This call also updates inSection from the line just read.
    if (!isInSection())
    {
      try
      {
        in.close();
      }
      catch (final IOException e)
      {
        DebugFile.exception(e);
        in = null;
      }
    }
  }

  private boolean isIgnorable()
  {
    // Blank lines and lines whose first non-space character is ';' are skipped.
    return (nextLine != null
        && (nextLine.trim().length() <= 0 || ';' == nextLine
            .trim().charAt(0)));
  }

  private boolean isInSection()
  {
    // the section ends at end of file or at the next bracketed header
    inSection =
        (nextLine != null
            && (nextLine.length() <= 0 || '[' != nextLine
                .charAt(0)));
    return inSection;
  }
}
