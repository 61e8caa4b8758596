package com.brinera.ehtml.io;

import com.garsaza.spf.ReportNavigationProperties;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 * Manage the state of frame based reports. One for each report instance as they
 * run.
 */

abstract class FrameState implements ReportNavigationProperties
{
  /**
   * The different path related values for the Report
   */
  private final PathManager path;

  /**
   * Methods to manage the creation and use of icons
   */
  private final IconManager icon;

  /**
   * manages the zip files created by a report run.
   */
  private final ReportZipWriterImpl zip;

  /**
   * All three managers are stored as given. Every accessor below delegates to one of them.
   */
  FrameState(final PathManager pathManager, final IconManager iconManager,
      final ReportZipWriterImpl zipWriter)
  {
    path = pathManager;
    icon = iconManager;
    zip = zipWriter;
  }

  private static final void readObject(final ObjectInputStream in)
      throws IOException
  {
    in.close();
    throw new IOException("Object cannot be deserialized");
  }

  private static final void writeObject(final ObjectOutputStream out)
      throws IOException
  {
    out.close();
    throw new IOException("Object cannot be serialized");
  }

  /**
   * A failure while closing the zip is passed to the caller.
   */
  public final void closeZip(final String spfPath, final String basePath)
      throws IOException
  {
    zip.closeZip(spfPath, basePath);
  }

  public final Hashtable finalizeZip()
  {
    return zip.finalizeZip();
  }

  public final String getCopy()
  {
    return path.getCopy();
  }

  public final String getIconPath()
  {
    return icon.getIconPath();
  }

  public final String getOut()
  {
    return path.getOut();
  }

  public final String getReportName()
  {
    return path.getBaseName();
  }

  /**
   * Ids outside the icon table report false rather than throwing.
   */
  public final boolean isIconPresent(final int iconId)
  {
    return icon.isIconPresent(iconId);
  }

  public final boolean isZipOpen()
  {
    return zip.isZipOpen();
  }

  /**
   * Ids outside the path table, and id 0, return the path stored for entry 0.
   */
  public final String pathToFile(final int fileType)
  {
    return icon.pathToFile(fileType);
  }
}
