package com.brinera.ehtml.io;

import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes the HTML and CSS files of a report, either to local files, to a zip
 * archive, or to a single given writer when used as a view.
 *
 * @see Arguments
 */
public abstract class ReportWriter extends NavigatedReportWriter {

  private static final int BUFFER_SIZE = 8 * 1024;
  private Arguments arguments = null;
  private BufferedWriter openCssWriter = null;
  private BufferedWriter openFileWriter = null;
  private String outDirectory = null;
  private String reportBaseName = null;
  private ReportZipWriterImpl zip = null;

  protected ReportWriter(Arguments args)
      throws IOException {
    // Always writes separate files from file 1 rather than a view; the null writer is ignored
    // because view is false.
    this((Writer) null, args, 1, false);
  }

  ReportWriter(Writer out, Arguments args,
      int firstFile, boolean view) throws IOException {
    super(args, firstFile, view);
    arguments = args;
    // Output files are named after the SPF file without its extension, e.g. "/out/sales.spf" gives
    // "sales".
    reportBaseName = baseName(arguments.getValue("spfFile"));
    // In view mode all HTML goes to the given writer, and the zip writer gets no file name, no
    // arguments and no foundation flag.
    if (view) {
      /*
       *  create writer for one HTM file
       */
      openFileWriter = new BufferedWriter(out);
      /*
       *  create null zip writer
       */
      zip = new ReportZipWriterImpl(null, null, false);
    } else {
      /*
       *  this writer writes multiple HTM and CSS files
       */
      zip = setupZip();
      setupExternalFiles();
      // outDirectory is set only here, so it stays null in view mode; only the local-file branches
      // of openFile and openCSSFile read it.
      outDirectory = getOutputDirectory();
    }
  }

  /**
   *  Copies a file unless source and destination are the same file.
   *
   *  @param src the file to copy
   *  @param dest the destination file
   *
   *  @return true if a copy was attempted
   */
  public final static boolean copyFile(File src, File dest) {
    boolean coppied = false;
    try {
      // Canonical paths are compared ignoring case so a file is not copied onto itself; opening
      // the destination stream would empty the source first.
      if (!src.getCanonicalPath().equalsIgnoreCase(dest.getCanonicalPath())) {
        // True means a copy was started, even if it then fails; failures are only logged.
        coppied = true;
        copy(src, dest);
      }
    } catch (IOException e) {
      DebugFile.message(null, "Writer.copyFile: " + src.getName() + '>'
          + dest.getName());
      DebugFile.exception(e);
    }
    return coppied;
  }

  /**
   * strips report base name from full path name.
   * @param path the full path of the file.
   * @return the file's base name.
   */
  final static String baseName(String path) {
    String baseFileName = new File(path).getName();
    int i = baseFileName.lastIndexOf(".");
    // Only a dot after the first character strips an extension, so ".profile" stays whole and
    // "a.b.spf" becomes "a.b".
    if (i > 0) {
      baseFileName = baseFileName.substring(0, i);
    }
    return baseFileName;
  }

  private final static void readObject(ObjectInputStream in) throws IOException {
    in.close();
    throw new IOException("Object cannot be deserialized");
  }

  private final static void writeObject(ObjectOutputStream out)
      throws IOException {
    out.close();
    throw new IOException("Object cannot be serialized");
  }

  private static void copy(File src, File dest) throws IOException {
    FileInputStream in = null;
    FileOutputStream out = null;
    int bytes = 0;
    byte[] buffer = new byte[ReportWriter.BUFFER_SIZE];
    try {
      in = new FileInputStream(src);
      out = new FileOutputStream(dest);
      // Copies in 8 KB chunks until read returns -1 at end of file.
      for (bytes = in.read(buffer); bytes > 0; bytes = in.read(buffer)) {
        out.write(buffer, 0, bytes);
      }
    } finally {
      // The nested finally closes the input even when closing the output throws.
      try {
        if (out != null) {
          out.close();
        }
      } finally {
        if (in != null) {
          in.close();
        }
      }
    }
  }

  private static BufferedWriter openWriter(String directory, String file) {
    BufferedWriter w = null;
    try {
      // Files are always written as UTF-8, whatever the platform default charset.
      w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(
          directory, file)), "utf-8"));
    } catch (IOException e) {
      DebugFile.message(null, "Writer is unable to open file: " + file
          + ", in directory: " + directory);
      DebugFile.exception(e);
      // A null writer makes later writes to this file be skipped, since the write methods test for
      // null.
      w = null;
    }
    return w;
  }

  /**
   * Finalize the report being produced by this writer.
   */
  public final void close() {
    DebugFile.message("output", "close file");
    try {
      try {
        if (openFileWriter != null) {
          openFileWriter.close();
          openFileWriter = null;
        }
      } finally {
        try {
          if (openCssWriter != null) {
            openCssWriter.close();
            openCssWriter = null;
          }
        } finally {
          // This ends only the current zip entry; the archive itself is completed by finalizeZip.
          zip.close();
        }
      }
    } catch (IOException e) {
      DebugFile.message(this, "Writer is unable to close a file");
      DebugFile.exception(e);
    }
  }

  /**
   * Flush any output to this write's report.
   */
  public final void flush() {
    DebugFile.message("output", "flush files");
    try {
      if (openFileWriter != null) {
        openFileWriter.flush();
      }
      if (openCssWriter != null) {
        openCssWriter.flush();
      }
    } catch (IOException e) {
      DebugFile.message(this, "Writer is unable to flush a file");
      DebugFile.exception(e);
    }
  }

  /**
   * open a file for output.
   * Unknown file types are only reported to the debug file.
   *
   * @param type what kind of file view to open
   */
  public final void open(int type) {
    if (type == ReportWriterKeywords.REPORT) {
      // Each report burst gets a new number before its name is built, so each burst has its own
      // htm and css pair.
      incBurstNumber();
      openFile(reportBurstName() + ".htm");
      openCSSFile();
    } else if (type == 9) {
      openFile(reportBaseName + "_toc.htm");
    } else if (type == 10) {
      setHasNavbar(true);
      openFile(reportBaseName + "_nav.htm");
    } else if (type == 11) {
      openFile(reportBaseName + "_frm.htm");
    } else {
      DebugFile.message(this, "illeagal file type: " + type);
    }
  }

  /**
   * Write to the current document that is open on this writer.
   *
   * @param s the character string to write
   */
  public final void write(String s) {
    try {
      if (openFileWriter != null) {
        openFileWriter.write(s);
      }
      // Text goes to both the local file and the zip entry; either side is skipped when it has no
      // open writer.
      zip.write(s);
    } catch (IOException e) {
      DebugFile.message(this, "Writer is unable to write to a file");
      DebugFile.exception(e);
    }
  }

  /**
   * Write to the cascading stylesheet associated with the document that is
   * currently open on this write.
   *
   * @param s the character string to write
   */
  public final void writeCss(String s) {
    try {
      if (openCssWriter != null) {
        openCssWriter.write(s);
      }
    } catch (IOException e) {
      DebugFile.message(this, "Writer is unable to write to a file");
      DebugFile.exception(e);
    }
  }

  /**
   * Write CSS data followed by a system dependant line separator
   * @param s the character string to write
   */
  public final void writeCssLine(String s) {
    try {
      if (openCssWriter != null) {
        openCssWriter.write(s);
        openCssWriter.newLine();
      }
    } catch (IOException e) {
      DebugFile.message(this, "Writer is unable to write to a file");
      DebugFile.exception(e);
    }
  }

  /**
   * Write data followed by a system dependant line separator
   * @param s the character string to write
   */
  public final void writeLine(String s) {
    try {
      if (openFileWriter != null) {
        openFileWriter.write(s);
        openFileWriter.newLine();
      }
      zip.writeLine(s);
    } catch (IOException e) {
      DebugFile.message(this, "Writer is unable to write to a file");
      DebugFile.exception(e);
    }
  }

  private void openCSSFile() {
    // Without local files the CSS goes to a temp file that the zip writer moves into the archive
    // later; with local files it is written to the output directory.
    if (!hasLocalFiles()) {
      openCssWriter = zip.openTmpWriter(reportBurstName() + ".css");
    } else {
      openCssWriter = openWriter(outDirectory, reportBurstName() + ".css");
      // The file is queued before it is written; it is zipped only when the zip is finalized.
      zip.addToZip(new File(outDirectory, reportBurstName() + ".css"));
    }
  }

  private void openFile(String name) {
    // HTML goes to a local file only when local files are kept, but always to the zip writer.
    if (hasLocalFiles()) {
      openFileWriter = openWriter(outDirectory, name);
    }
    zip.open(name);
  }
}
