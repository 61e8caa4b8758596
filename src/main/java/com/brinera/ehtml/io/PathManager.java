/*
 * Keeps a report's base name and works out the directories it reads from and writes to. When
 * arguments are given, spf becomes the canonical parent directory of the spfFile value. out
 * becomes that directory, or the -target directory, and always ends in a separator. Without
 * arguments spf stays null and out stays "./".
 */
package com.brinera.ehtml.io;

import com.brinera.ehtml.util.Arguments;

import java.io.File;
import java.io.IOException;

final class PathManager {

  private final String baseName;
  private String copy = null;
  private String out = "./";
  private String spf = null;

  PathManager(String baseName) throws IOException { this(baseName, null); }

  PathManager(String baseName, Arguments arguments) throws IOException {
    this.baseName = baseName;

    if (null != arguments) {
      // The path is made canonical first, and fixSeparator then removes the file name from it.
      spf = new File(arguments.getValue("spfFile")).getCanonicalPath();
      fixSeparator();
      setOutputDirectory(arguments);
    }
  }

  /**
   * An existing directory is used as it is. A value ending in a separator is created as a
   * directory. Any other value counts as a file, so "out/r.htm" gives "out", and a bare name gives
   * ".".
   */
  private static String checkTarget(Arguments arguments) {
    final String targetValue = arguments.getValue("-target");
    File target = new File (targetValue);
    String targetDir = null;

    if (target.isDirectory()) { targetDir = targetValue; }
    else {
      if (targetValue.endsWith("/") || targetValue.endsWith("\\")) {
        targetDir = targetValue;
        target.mkdirs();
      }
      else { targetDir = (null == target.getParent())  ?  "." : target.getParent(); }
    }
    return targetDir;
  }
  
  String getBaseName() { return baseName; }
  String getCopy() { return copy; }
  String getOut() { return out; }
  String getSpf() { return spf; }
  void setCopy(String path) { this.copy = path; }
  
  /**
   * Cuts at the later of the last / or \, so "/data/r.spf" becomes "/data"; with no separator the
   * result is ".".
   */
  private void fixSeparator() {
    int separator = 0;

    separator = spf.lastIndexOf("/");
    if (spf.lastIndexOf("\\") > separator) {
      separator = spf.lastIndexOf("\\");
    }
    spf = (0 > separator)  ?  "."
                               :  spf.substring(0, separator);
  }

  private void setOutputDirectory(Arguments arguments) {
    StringBuffer outBuf = new StringBuffer(spf);

    if (arguments.hasValue("-target")) {
      outBuf = new StringBuffer(checkTarget(arguments));
    }
    // Adds '/' when needed, so "out" becomes "out/" and output file names can be joined on
    // directly.
    if (!outBuf.toString().endsWith("/") && !outBuf.toString().endsWith("\\")) {
      outBuf.append('/');
    }
    this.out = outBuf.toString();
  }
}
