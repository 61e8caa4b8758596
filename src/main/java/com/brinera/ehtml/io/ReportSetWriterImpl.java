package com.brinera.ehtml.io;

import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;
import com.garsaza.spf.CSVWriter;
import com.garsaza.spf.SPFMain;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/***************************************************************************
 * <code>ReportSetWriterImpl</code> extends the BurstReportWriter class to
 * implement functionality common to the report set writers.
 * 
 * Method Summary
 *     void createCSV(Arguments, boolean, boolean, boolean);
 *     void deleteIfFoundation(File);
 *     String includeChart();  
 *     String includeChart(String); 
 *     List   copyFileSet(boolean); 
 *     String includeImage(String); 
 *     void   moveImage(String);
 *     String sourceDirectory();
 *     String zipName();
 *     
 * Package Scope: Instance Methods
 *     String  getOutputDirectory()
 *     PathManager getPathManager()
 *     void setIconManager(IconManager);
 *     ReportZipWriterImpl setupZip() throws IOException;
 * 
 **************************************************************************/
abstract class ReportSetWriterImpl extends BurstReportWriter 
                                   implements ReportWriterKeywords {
  /**
   * In view mode zip, copier and genNames are built by the constructor; otherwise they stay null
   * until setIconManager and setupZip run.
   */
  private final Arguments arguments;
  private final List      copiedFiles;
  private final PathManager path;
  private CopyFile copier = null;
  private boolean foundationZip = false;
  private GeneratedFileName genNames = null;
  private IconManager icons = null;
  private boolean localFiles = true;
  private ReportZipWriterImpl zip = null;

  ReportSetWriterImpl(Arguments arguments, int reportLength, boolean viewingFiles) throws IOException {
    super(arguments, reportLength);
    this.arguments = arguments;
    // View mode: no arguments for the path manager, a zip writer with no file name, an empty
    // copied list, and no debug file.
    if (viewingFiles) {  //  viewing report
      this.path = new PathManager( ReportWriter.baseName(arguments.getValue("spfFile")));
      this.zip = new ReportZipWriterImpl(null, null, false);
      this.copiedFiles = new Vector(0);
      this.genNames = new GeneratedFileName(0, null, path.getBaseName(), null);
      this.copier = new CopyFile(copiedFiles, zip, true);
    }
    else {
      this.path = new PathManager( ReportWriter.baseName(arguments.getValue("spfFile")), arguments );
      // The debug file is written to path.getOut(), so path must be set first.
      openDebugFile(); //  only opened for creating report
      this.copiedFiles = new Vector(16);
    }
  }

  /** @return true if file can not be opened to a file with positive length. */
  private static boolean isNotReadable(File file) {
    // Missing, unreadable and zero-length files all count as not readable.
    return !file.canRead() || (0 == file.length());
  }
  
/** report writer implementations should never be Serialized; readObject() closes the input stream.
   *  @param in ObjectInputStream Object input stream
   */
  private static final void readObject(ObjectInputStream in) throws IOException
  {
    in.close();
    throw new IOException("Object cannot be deserialized");
  }

  /** report writer implementations should never be Serialized; writeObject() closes the output stream.
   *  @param out ObjectOutputStream  Object output stream
   */
  private static final void writeObject(ObjectOutputStream out) throws IOException {
    out.close();
    throw new IOException("Object cannot be serialized");
  }

  /*--------------------------------------------------------------------------**
  **  public methods used as hooks for API
  ** -------------------------------------------------------------------------*/

   public void createCSV(Arguments args, boolean generatedBQD, boolean generatedCSV, boolean generatedXML) {
    // An IOException is logged and not rethrown, so report output continues without the CSV.
    try {
      CSVWriter csvWriter = new CSVWriter(zip, path.getOut(), 
                                          path.getBaseName(), foundationZip);
      // Written into the zip only when zipping without -keep and not as "-zip ."; otherwise
      // written as a file.
      if (!localFiles && !foundationZip) {
        csvWriter.createCSVInZip(args, generatedBQD, generatedCSV, generatedXML);
      } else {
        csvWriter.createCSVFile(args, generatedBQD, generatedCSV, generatedXML);
      }
    } catch (IOException e) {
      DebugFile.message(this, "CSV Creation error");
      DebugFile.exception(e);
    }
  }
 
  public final void deleteIfFoundation(File file) {
    // Deletes only when the zip was requested as "-zip .".
    if (foundationZip) { file.delete(); }
  }
 
  public final String includeChart() { return genNames.includeChart();}
  
  /**  @param chartData = security and chart script data read into String.
   */
  public final String includeChart(String chartData) {
     return genNames.includeChart(chartData);
  }
  
  /** @return String = the file name without the source file path; copy file to
   *                   same directory as html output file if -ximg not specified.
   */
  public final String includeImage(String srcImage) {
    // Tries the path as given, then the spf directory, then the output directory by name. If none
    // is readable it logs and still copies the last candidate. Returns the bare name so the output
    // refers to the copy; with -ximg the path is returned unchanged and nothing is copied.
    File srcFile;
    String image = srcImage;

    if ((arguments != null) && !arguments.hasArg("-ximg")) {
      srcFile = new File(srcImage);
      image = srcFile.getName();
      if (isNotReadable(srcFile)) {
        srcFile = new File(path.getSpf(), image);
        if (isNotReadable(srcFile)) {
          srcFile = new File(path.getOut(), image);
        }
        if (isNotReadable(srcFile)) {
          DebugFile.message(this, "unable to open file: " +srcImage);
        }
      }
      copier.copyFile(srcFile, path.getOut(), image);
    }
    return image;
  }

  /** moves the image file to the output directory.
   */
  public final void moveImage(String image) {
    File src = new File(image);
    copier.moveFile(src, path.getOut(), image);
  }

  /** copy the icon files used by the report and, if needed, the common
   * files controls.js and blank.htm to the output directory.
   * @param needControls when true then common controls are also copied.
   * @return List of chart and security scripts if attached to this report.
   */ 
  final List copyFileSet(boolean needControls) {
    // With -icons nothing is copied, but the chart list is still returned.
    if ((arguments != null) && !arguments.hasArg("-icons") ) {
      final String sourceDir = sourceDirectory();
      Iterator ittr = null;

      // icons is null until setIconManager runs, and then no icons are copied.
      ittr = (null == icons) ? null : icons.iconIterator();
      while (ittr != null && ittr.hasNext()) { 
        copier.copyFile(sourceDir, path.getOut(), (String) ittr.next()); 
      }
      if (needControls) {
        final String controls = "controls.js";
        copier.copyFile(sourceDir, path.getOut(), "controls.js");
        copier.copyFile(sourceDir, path.getOut(), "blank.htm");
      }
    }
    // genNames must exist: outside view mode setIconManager must have been called.
    return genNames.getChartSecurityList();
  }

  final String getOutputDirectory() { return path.getOut(); }
  final PathManager getPathManager() { return path; }
  final ReportZipWriterImpl getZip() { return zip; }
  final boolean hasLocalFiles() { return localFiles; }

  final void setIconManager(IconManager im) {
    icons = im;
        // Replaces the helper with one that knows the icons and output directory. setupZip
        // attaches the zip to whichever helper is current, so this must run before setupZip.
        genNames = new GeneratedFileName(0, im, path.getBaseName(), path.getOut());
    genNames.setSuffix(arguments.getValue("-bg"));
  }

  /** setup zip file if required.
   *  @return ZipWrite with output stream open.
   * @throws IOException
   *         missing input file or permission problem.
   */
  final ReportZipWriterImpl setupZip() throws IOException {
    // zipName sets foundationZip as a side effect, so it must run before the zip writer and copier
    // are built.
    String zipFileName = zipName();

    if (null != zipFileName) {
      // -keep keeps local copies alongside the zip; with no zip localFiles stays true.
      localFiles = arguments.hasArg("-keep");
      DebugFile.message("zip", "Open Zip File: " +zipFileName);
    }
    zip = new ReportZipWriterImpl(zipFileName, arguments, foundationZip);
    genNames.setZip(zip);
    // The copier writes local files unless zipping without -keep, or zipping as "-zip .".
    copier = new CopyFile(copiedFiles, zip, localFiles && !foundationZip);
    return zip; 
  }

 /** open debug (log) file. */
  private void openDebugFile() {
    // Logging is on through -debug or the debug=true setting.
    if( arguments.hasArg("-debug") || arguments.settingEqualsValue("debug", "true") ) {
      String s = arguments.getValue("-debug");
      arguments.setSetting("VersionString", SPFMain.getVersionString());
      DebugFile.open(path.getOut(), path.getBaseName(), arguments);
      if (null != s) {
        for (StringTokenizer st = new StringTokenizer(s); st.hasMoreTokens();) {
          // A token ending in "copyto" takes the next token as the copy directory. Example:
          // "-debug copyto dir" sets copy to "dir".
          if ((s = st.nextToken()).endsWith("copyto") && st.hasMoreTokens()) {
            path.setCopy( st.nextToken() );
            DebugFile.message(this, "copy to: " +path.getCopy());
          }
        }
      }
    }
  }

  /** @return location of source files before being copied: the -images directory if specified,
   *  otherwise the -home directory if specified, otherwise the current directory.
   */
  private String sourceDirectory() {
    // -images wins over -home when both are given; otherwise the current directory.
    String sourceDir = ".";
    if (arguments.hasValue("-home")) {
      sourceDir =  arguments.getValue("-home");
    }
    if (arguments.hasValue("-images")) {
      sourceDir =  arguments.getValue("-images");
    }
    return sourceDir;
  }
  
  /** @return null if no output zip file is to be created, path+baseName+".zip" if -zip or -zip . is specified,
   * or -zip [name] if specified.
   */
  private String zipName() {
    String zipFileName = null;
    
    // "-zip ." and a bare "-zip" both give out+base+".zip", but only "-zip ." marks a foundation
    // zip. Example: out "out/", base "rep" gives "out/rep.zip".
    if (arguments.hasValue("-zip")) {
      if (".".equals(arguments.getValue("-zip"))) {
        foundationZip = true;
        zipFileName = path.getOut() + path.getBaseName() + ".zip";
      }
      else { zipFileName = arguments.getValue("-zip"); }
    } 
    else if (arguments.hasArg("-zip")) {
      zipFileName = path.getOut() +path.getBaseName() + ".zip";
    }
    return zipFileName;
  }
}
