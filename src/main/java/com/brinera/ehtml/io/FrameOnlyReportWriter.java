/*
 * Builds a report writer for framework reports that never burst. The constructor takes a
 * positional argument array: index 0 is the output Writer, 1 the view language, 2 the report base
 * name, and 3, 5, 6 and 7 the icon location and the CSV, BQD and XML files. buildArgs turns these
 * into Arguments settings before the superclass constructor runs. The burst hooks then do nothing
 * or return fixed values, so the whole report is one segment named after the base name.
 */
package com.brinera.ehtml.io;

import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.Arguments;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Report writer for framework reports that do no bursting.
 */

public final class FrameOnlyReportWriter extends ReportWriter
{
  private static final int VIEW_XML = 7;

  private static final int VIEW_BQD = 6;

  private static final int VIEW_CSV = 5;

  private static final int VIEW_ICONS = 3;

  public FrameOnlyReportWriter(final Object[] args, final boolean ps,
      final boolean pdf, final int firstFile) throws IOException
  {
    // buildArgs is static because it has to run before super; a first element that is not a Writer
    // makes the cast throw ClassCastException.
    super((Writer) args[0], buildArgs(args, ps, pdf), firstFile, true);
  }

  private static Arguments buildArgs(final Object[] args, final boolean ps,
      final boolean pdf)
  {
    // The base name gets ".spf" appended, so "sales" becomes "sales.spf"; it is the only
    // positional argument.
    final Arguments argv = new Arguments(new String[] {
        (String) args[2] + ".spf"
    });
    argv.setSetting("viewLanguage", (String) args[1]);
    argv.setSetting("viewIconLocation", (String) args[VIEW_ICONS]);
    argv.setSetting("viewCSVFile", (String) args[VIEW_CSV]);
    argv.setSetting("viewBQDFile", (String) args[VIEW_BQD]);
    argv.setSetting("viewXMLFile", (String) args[VIEW_XML]);
    // A flag adds its setting only when true; false leaves the setting absent rather than set to
    // "false".
    if (ps)
    {
      argv.setSetting("viewHasPS", "true");
    }
    if (pdf)
    {
      argv.setSetting("viewHasPDF",
          "true");
    }
    return argv;
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#createFirstFileList()
   */
  protected List createFirstFileList()
  {
    return null;
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#fixTocAnchorBurst(int)
   */
  public void fixTocAnchorBurst(final int segment)
  {
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#getBurstMode()
   */
  protected int getBurstMode()
  {
    return 0;
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#getSectionToBurstArray()
   */
  protected int[] getSectionToBurstArray()
  {
    // An empty array rather than null lets callers loop over sections without a null check.
    return new int[0];
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#incBurstNumber()
   */
  protected void incBurstNumber()
  {
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#isBurstOnPage(int)
   */
  public boolean isBurstOnPage(final int page)
  {
    return false;
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#isNotBursting()
   */
  public boolean isNotBursting()
  {
    return true;
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#maxLine(int)
   */
  public int maxLine(final int section)
  {
    return -1;
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#minLine(int)
   */
  public int minLine(final int section)
  {
    return 0;
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#reportBurstName()
   */
  public String reportBurstName()
  {
    return null;
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#reportName(int)
   */
  public String reportName(final int segment)
  {
    // Every segment number gives the same base name, since the report is never split.
    return getReportName();
  }

  /*
   * @see com.brinera.ehtml.io.ReportWriter#setBurstOptions(com.brinera.ehtml.report.Report)
   */
  public Security setBurstOptions(final Report r)
  {
    return null;
  }
}
