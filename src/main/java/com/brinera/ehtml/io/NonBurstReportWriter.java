package com.brinera.ehtml.io;

import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.Arguments;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/***********************************************************************
 *  NonBurstReportWriter.java -  Report Writer Non Burst Strategy class
 *  The NonBurstReportWriter class extends ReportWriter
 *  to generate a report file when the report does not burst.
 *  Method Summary
 *    String  reportName(int)  Returns report name with no suffix;
 *    int     minLine(int)     Return zero;
 *    int     maxLine(int)     Return -1;
 *    List    createFirstFileList()   Return a list with 1 in the list;
 *    boolean isNotBursting()  Returns true;
 *    String  reportBurstName() Returns the report name with no suffix;
 *    int     getBurstMode()   Returns 0 (no bursting);
 *    boolean isBurstOnPage(int)  Returns false;
 *    int[]   getSectionToBurstArray()  Returns a zero length array;
 *
***********************************************************************/
final class NonBurstReportWriter extends ReportWriter {
  private final String reportName;

  NonBurstReportWriter(Arguments arguments) throws IOException {
    super(arguments);
    reportName = getReportName();
  }
  
  /**
   * A single output file needs no per-section burst number.
   */
  public void fixTocAnchorBurst(int page) { }
  
  public boolean isBurstOnPage(int page) { return false; }
  public boolean isNotBursting() { return true; }
  
  public int maxLine(int page) { return -1; }
  public int minLine(int page) { return 0; }

  public String reportBurstName() { return reportName; } 
  
  /**
   * Every section is in the one file, so the name never gets a suffix.
   */
  public String reportName(int nextSection) { return reportName; }
  
  public Security setBurstOptions(Report report) {
    // One output file, so one security entry; the page burst writer passes 1 plus its last burst
    // index.
    return createSecurity(1, report);
  }
  
  protected List createFirstFileList() {
    List firstPage = new Vector(1);
    // Page 1 starts the only file.
    firstPage.add(new Integer(1));
    return firstPage;
  }
  
  protected int getBurstMode() { 
    return 0; 
  }
  
  protected int[] getSectionToBurstArray() {
    // Empty array rather than null when there are no bursts.
    return new int[0];
  }
  
  protected void incBurstNumber() {
  }

}
