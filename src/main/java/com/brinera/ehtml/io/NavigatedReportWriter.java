/*
 * Adds icon handling, language choice and attached data files to the report set writer, and
 * produces the security manifest for a navigated report. The constructor takes one of two paths:
 * in view mode the icon options and language come from stored settings, otherwise from
 * command-line arguments, which are then kept. In non-view mode setupZip must run before
 * setupExternalFiles, because setupExternalFiles reads the zip through getZip and needs the stored
 * arguments. copyFiles then copies the icon and control files and passes the path, icon and zip
 * state it shares to the security XML generator.
 */
package com.brinera.ehtml.io;

import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;
import com.garsaza.spf.SecurityXMLGenerator;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

abstract class NavigatedReportWriter extends ReportSetWriterImpl {
  private final IconManager icons;
  private final PathManager path;
  /**
   * Stays null in view mode; setupExternalFiles treats null as a sign that the non-view
   * constructor path did not run.
   */
  private Arguments arguments = null;
  private boolean hasNavBar = false;
  private String language = "english";
  /**
   * Set only by setupExternalFiles; copyFiles does nothing but log while it is null.
   */
  private ReportZipWriterImpl zip = null;

  private static final String DEFAULT_LANGUAGE = "english";

  NavigatedReportWriter(Arguments args, int first, boolean view) throws IOException {
    super(args, first, view);
    path = getPathManager();
    icons = new IconManager(this.path.getBaseName());
    if (view) {
      setupViewCase(args);
    }
    else {
      if (args.hasValue("-language")) {
        language = args.getValue("-language");
      }
      // setIconManager creates the generated-name helper that setupZip and copyFileSet use later,
      // so it has to run before either of them.
      setIconManager(icons);
      arguments = args;
      if (args.hasValue("-icons")) {
        icons.setIconPath(args.getValue("-icons"));
      }
      icons.setupIcons(args.hasArg("-pdf"));
    }
  }

  /** report writer implementations should never be Serialized; readObject() closes the input stream.
   *  @param in ObjectInputStream Object input stream
   */
  private static final void readObject(ObjectInputStream in) throws IOException {
    // Closing the stream and throwing ensures no instance is ever rebuilt from serialized data.
    in.close();
    throw new IOException("Object cannot be deserialized");
  }

  /** report writer implementations should never be Serialized; writeObject() closes the output stream.
   *  @param out ObjectOutputStream Object output stream
   */
  private static final void writeObject(ObjectOutputStream out) throws IOException {
    out.close();
    throw new IOException("Object cannot be serialized");
  }

  public final void copyFiles(Report report) {
    if (null == report) {
      DebugFile.message(this, "null report");
    }
    else if (null == zip) {
      DebugFile.message(this, "null zip writer");
    }
    else {
      // Common controls are copied when the report has a navigation bar or the controls script is
      // present.
      List securityList = copyFileSet(hasNavBar || icons.isIconPresent(IconKeywords.B_D));
      FrameworkState fws = new FrameworkState(arguments, this, path, icons, zip);
      SecurityXMLGenerator sec = new SecurityXMLGenerator(report, securityList);
      fws.setLang(language);
      sec.createSecXMLFile(fws);
    }
  }

  public final File getManifestFile() { return new File(path.getSpf() + "/SQROutput.xml"); }
  public final String getReportName() { return path.getBaseName(); }
  public final String iconGif(int icon) { return icons.iconGif(icon); }
  public final String iconGif(String icon) { return icons.iconGif(icon); }
  public final boolean isIconPresent(int icon) { return icons.isIconPresent(icon); }
  public final String pathToFile(int file) { return icons.pathToFile(file); }

  final boolean hasNavBar() { return hasNavBar; }
  final void setHasNavbar(boolean value) { hasNavBar = value; }

  final void setupExternalFiles() {
    if (null == arguments) {
      DebugFile.message(this, "not called from subclass constructor");
    }
    else {
      // pdfSpecialCase may hand back a PDF file, and only a non-null result is added to the zip.
      File pdfFile = icons.pdfSpecialCase( path.getOut(), arguments);
      zip = getZip();
      if (null != pdfFile) { zip.addToZip(pdfFile); }
      // The data files are attached only when no SQROutput.xml manifest exists in the spf
      // directory, or when -csvonly is given.
      if(!hasManifestFile() || arguments.hasArg("-csvonly")) { attachedFiles();}
      if(!arguments.hasArg("-csvonly")) {
          // With -csvonly no navigation controls script or blank entry is attached.
          icons.attachFile(IconKeywords.B_D);
          icons.iconGif(ReportWriterKeywords.BLANK);
      }
    }
  }

  private void attachedFiles() {
   boolean generatedCSV = false;
   boolean generatedBQD = false;
   boolean generatedXML = false;
   // The result is true only for a bare flag: "-csv" alone goes on to look for a generated file,
   // while "-csv data.csv" attaches data.csv and returns false.
   if (attachExistingFile(2, "-csv")) {
     icons.attachFile(2);
     generatedCSV = canGenerateFile(2, ".csv", "_Main_1.csv");
   } else if (arguments.hasArg("-csvonly") ) {
    generatedCSV = true;
   }

   if (attachExistingFile(3, "-bqd")) {
     icons.attachFile(3);
     generatedBQD = canGenerateFile(3, ".bqd", "_Main_1.bqd");
   }

   if (attachExistingFile(4, "-xml")) {
     icons.attachFile(4);
     generatedXML = canGenerateFile(4, ".xml", "_Main_1.xml");
   }
   
   // createCSV runs once, with a separate flag for each of the three kinds of generated file.
   if (generatedCSV || generatedBQD || generatedXML) {
     createCSV(arguments, generatedBQD, generatedCSV, generatedXML);
   }
   // The XML file is attached whatever the outcome of the steps above.
   attachXMLFile();
 }
  
  private boolean attachExistingFile(int type, String arg) {
    boolean mayNeedToGenerate = true;
    if (arguments.hasValue(arg)) {
      File file = icons.attachExistingFile(type, arguments.getValue(arg));
      mayNeedToGenerate = false;
      // A named file that does not exist is attached by name but left out of the zip.
      if (file.exists()) {  zip.addToZip(file); }
    }
    if (mayNeedToGenerate && arguments.hasArg(arg)) {
      return true;
    }
    else { return false; }
  }

  private void attachXMLFile() {
    File xmlFile = null;
    xmlFile = icons.attachXMLFile(arguments.hasArg("-xml"), arguments.getValue("-xml"));
    if (null != xmlFile && xmlFile.exists()) {  zip.addToZip(xmlFile); }
  }
  
  /**
   * Looks for a prebuilt file first in the current directory, then in the parent directory, and
   * otherwise names a file to generate. For base "sales": sales_Main_1.csv, then
   * ../sales_Main_1.csv, else sales.csv with true returned. Only the bare file name is attached.
   */
  private boolean canGenerateFile(int type, String suffix, String devSuffix) {
    boolean gen = false;
    File genFile = new File(path.getBaseName() + devSuffix);
    if (genFile.exists()) {zip.addToZip(genFile); }
    else {
      genFile = new File("../", path.getBaseName() + devSuffix);
      if (genFile.exists()) {  zip.addToZip(genFile); }
      else {
        genFile = new File(path.getBaseName() + suffix);
        gen = true;
      }
    }
    icons.attachFile(type, genFile.getName());
    return gen;
  }
  
private boolean hasManifestFile() {
  boolean hasFile = false;
  File outputFile = null;
  // This is the same location that getManifestFile builds from the spf directory.
  outputFile = new  File( path.getSpf(), "SQROutput.xml");
  DebugFile.message("manifest", 
                    "looking for: "+  outputFile.getAbsoluteFile()+ " to use as manifest file");
  if (outputFile.exists()) { 
   hasFile = true;  
   DebugFile.message("manifest", 
                     "using: "+  outputFile.getAbsoluteFile()+ " as manifest file");
  }
    return hasFile;
}

  private void setupViewCase(Arguments args) {
    icons.setIconPath(args.getSetting("viewIconLocation"));
    icons.setupIcons(args.settingEqualsValue("viewHasPS", "true"),
                     args.settingEqualsValue("viewHasPDF", "true"),
                     args.getSetting("viewCSVFile"),
                     args.getSetting("viewBQDFile"),
                     args.getSetting("viewXMLFile"));
    // If the viewLanguage setting is absent, the language falls back to english.
    language = (null == args.getSetting("viewLanguage")) ? DEFAULT_LANGUAGE : args.getSetting("viewLanguage");
  }
}
