package com.brinera.ehtml.io;

import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.File;

/**
 * This class keeps track of which icons are turned on and what gif to use as
 * the icons.
 */
final class IconManager extends Icons implements ReportWriterKeywords
{
  /**
   * The base name of the report files.
   */
  private String reportBaseName = "";

  /**
   * Constructor
   */
  IconManager(final String baseName)
  {
    // A null base name keeps the empty default, so derived names become ".pdf" or "_Main.xml".
    if (baseName == null)
    {
      DebugFile.message(this, "null baseName"); //$NON-NLS-1$
    }
    else
    {
      reportBaseName = baseName;
    }
  }

  /**
   * The path is always recorded, but the icon is switched on only if the file exists. A null path
   * returns null.
   */
  File attachExistingFile(final int id, final String path)
  {
    File file = null;
    if (path == null)
    {
      DebugFile.message(this, "attempting to attach null");
    }
    else
    {
      setPath(id, path);
      file = new File(path);
      if (file.exists())
      {
        attachFile(id);
      }
    }
    return file;
  }

  File attachXMLFile(final boolean shouldAttach, final String fileName)
  {
    File tmp = null;
    // a given file is attached; otherwise look for the report's xml file
    if (fileName != null)
    {
      attachFile(IconKeywords.XML, fileName);
      tmp = new File(fileName);
    }
    else if (shouldAttach)
    {
      // The search order is base_Main.xml in the working directory, then in "../", then base.xml,
      // which is not checked for existence.
      tmp = new File(reportBaseName + "_Main.xml");
      if (!tmp.exists())
      {
        tmp = new File("../",
            reportBaseName + "_Main.xml");
        if (!tmp.exists())
        {
          tmp = new File(reportBaseName + ".xml");
        }
      }
      // Only the file name is kept as the link. This branch does not switch the XML icon on.
      setPath(IconKeywords.XML, tmp.getName());
    }
    return tmp;
  }

  File pdfSpecialCase(final String dyn, final Arguments settings)
  {
    File tmp = null; // file to use to create zip of

    // The PDF path is reset only when the PDF icon is already on.
    if (isIconPresent(IconKeywords.PDF) && settings != null)
    {
      setPath(
          IconKeywords.PDF,
          reportBaseName + ".pdf");
      // A File is returned only when IncludePDFInZip is set to "true"; otherwise the result is
      // null.
      if (settings.settingEqualsValue(
          "IncludePDFInZip", "true"))
      {
        tmp = new File(dyn, pathToFile(IconKeywords.PDF));
      }
    }
    return tmp;
  }

  /**
   * This switches the PDF icon on without changing its path.
   */
  void setupIcons(final boolean hasPdf)
  {
    if (hasPdf)
    {
      attachFile(IconKeywords.PDF);
    }
  }

  void setupIcons(final boolean ps, final boolean pdf, final String csv,
      final String bqd, final String xml)
  {
    if (ps)
    {
      attachFile(IconKeywords.PS);
    }

    if (pdf)
    {
      attachFile(IconKeywords.PDF, reportBaseName
          + ".pdf");
    }

    if (bqd != null)
    {
      attachFile(IconKeywords.BQD, bqd);
    }

    if (csv != null)
    {
      attachFile(IconKeywords.CSV, csv);
    }

    if (xml != null)
    {
      attachFile(IconKeywords.XML, xml);
    }

    // The controls script is always attached. BLANK turns on the "blank.htm" entry, and the
    // returned path is not kept.
    attachFile(IconKeywords.B_D);
    iconGif(BLANK);

  }
}
