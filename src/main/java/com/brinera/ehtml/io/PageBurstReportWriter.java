package com.brinera.ehtml.io;

import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/****************************************************************************
**  PageBurstReportWriter.java -  Report Writer Buster Strategy class for server bursting
**  the PageBurstReportWriter Class defines a strategy for bursting a report by a specified
**  number of pages.
**  Method Summary
**    String  reportName(int)  Returns report name with suffix of _#;
**    int     minLine(int)     Return zero;
**    int     maxLine(int)     Return -1;
**    List    createFirstFileList()   Return a list with first file position;
**    boolean isNotBursting()  Returns false;
**    String  reportBurstName() Returns the report name with with suffix of _#;
**    int     getBurstMode()   Returns 2 (page bursting);
**    boolean isBurstOnPage(int)  Returns false;
**    int[]   getSectionToBurstArray()  returns section to burst array;
**    void    incBurstNumber();
**
****************************************************************************/
final class PageBurstReportWriter extends ReportWriter {
  private final String reportBaseName; 
  private int           burstNumber    = 0;
  private String  burstValue     = null;
  private int     lastBurstNumber= 0;
  private int[] pageToBurst = null;
  private Report report = null;
  private int[] sectionToBurst = null;
  private IntBuffer numberOfPages = null;
  private IntBuffer burstSize = null;
  private IntBuffer entries = null;

  PageBurstReportWriter(Arguments arguments) throws IOException {
    super(arguments);
    reportBaseName = getReportName();
    burstValue = arguments.getValue("-burst");
    // No -burst value means "P", one page per file.
    burstValue = ( null == burstValue) ? "P" : burstValue;
  }
  
  /**
   * Only valid after setBurstOptions has allocated sectionToBurst.
   */
  public void fixTocAnchorBurst(int burst) {
    sectionToBurst[burst] = burstNumber;
  }
  
  public boolean isBurstOnPage(int page) { return false; }
  public boolean isNotBursting() { return false; }

  public int maxLine(int page) { return -1; }
  public int minLine(int page) { return 0; }

  /**
   * Bursts 0 and 1 use the bare name; later ones add "_n". Example: base "rep", burstNumber 3
   * gives "rep_3".
   */
  public String reportBurstName() { 
    String fileNumber = "";
    if (1 < burstNumber) {
      fileNumber = "_" +burstNumber;
    }
    return reportBaseName +fileNumber;
  } 
  
  public String reportName(int nextSection) { 
    String fileNumber = "";
    // Out-of-range sections and those in burst 0 or 1 map to the bare base name.
    if (sectionIsValidSuffix(nextSection)) {
      fileNumber = "_" +sectionToBurst[nextSection];
     }
    return reportBaseName +fileNumber;
  }
  
  public Security setBurstOptions(Report report) {
    int lastPage = 0;
    StringBuffer pageArray =  new StringBuffer("var sp = new Array( 1");

    this.report = report;
    numberOfPages = report.getIntBuffer("numberOfPages");
    burstSize = report.getIntBuffer("burstSize");
    entries = report.getIntBuffer("toc.entries");
    lastPage = numberOfPages.getValue();
    // Indexed by page number 1..lastPage; slot 0 is unused.
    pageToBurst = new int[lastPage +1];
    sectionToBurst = new int[entries.getValue()];
    // The event fires before burstSize is overwritten below.
    report.callEvent("pageBurst");
    //  burst value is "P" (one page per burst) or "P" followed by the number of pages per burst
    burstSize.setValue( (1 == burstValue.length())  
                         ?  1
                         :  Integer.parseInt(burstValue.substring(1))
                     );
    lastBurstNumber = setupSections(pageArray, lastPage);
    // Lists the first page of each burst. Example: 5 pages, size 2 gives "var sp = new Array( 1,
    // 3, 5 );".
    report.setValue("pageArray", pageArray.append(" );").toString());
    // Burst indices run 0..lastBurstNumber, so that many plus one files.
    return createSecurity(1 + lastBurstNumber, report);
  }

  /////////////////////////////////////////////////////////////////
  //  Protected Methods
  /////////////////////////////////////////////////////////////////
  
  protected List createFirstFileList() {
    // Stays null, not empty, until setBurstOptions has run.
    List firstPage = null;
    
    if (null != report) {
      int[] localPageToBurst = pageToBurst;
      int localLastBurstNumber = 0;
      int pages = numberOfPages.getValue();
      // burstNumber is only the initial capacity.
      firstPage = new Vector(burstNumber);
      for (int i = 1; i <= pages; i++) {
        // A page is added only when its burst index exceeds the last one, so page 1 in burst 0 is
        // never listed. Example: 5 pages, size 2 gives [3, 5].
        if (localPageToBurst[i] > localLastBurstNumber) {
          localLastBurstNumber = localPageToBurst[i];
          firstPage.add( new Integer(i));
        }
      }
    } 
    else { DebugFile.message(this, "createFirstFileList() null report"); }
    return firstPage;
  }
  
  protected int getBurstMode() { return 2; }
  
  protected int[] getSectionToBurstArray() {
    return sectionToBurst;
  }
  
  protected void incBurstNumber() {
    burstNumber++;
  }
  
  /////////////////////////////////////////////////////////////////
  //  Private Methods
  /////////////////////////////////////////////////////////////////

  private boolean sectionIsValidSuffix(int section) {
    if (null != sectionToBurst && section < sectionToBurst.length  &&
        section > 0 && 1 < sectionToBurst[section]) { return true; }
    else { return false; }
  }

  /**
   * Assigns pages to bursts of size pages and returns the last burst index. Example size 2: pages
   * 1-2 get 0, 3-4 get 1, 5 gets 2; returns 2.
   */
  private int setupSections(StringBuffer pageArray, int lastPage) {
    int[] pages = (int[]) report.getObjectBuffer("toc.pages").getValue();
    int size = burstSize.getValue();
    int burstIndex = 0;
    int pageInBurst = 1;
    int[] sections = sectionToBurst;
    int[] localPageToBurst = pageToBurst;

    for (int i = 1; i <= lastPage; i++) {
      if (pageInBurst > size) {
        pageArray.append(", ").append(i);
        pageInBurst = 1;
        burstIndex++;
      }
      pageInBurst++;
      localPageToBurst[i] = burstIndex;
      for (int j = 0; j < sections.length; j++) {
        // A section takes the 1-based file number of its start page, as fixTocAnchorBurst stores
        // it; the loop stops at the first section whose start page is after page i.
        if (pages[j] == i) sections[j] = burstIndex + 1;
        else if (pages[j] > i) { break; }
      }
    }
    return burstIndex;
  }
}
