/*
 * Locates an sqr.ini file from the command arguments, copies its key=value lines into the argument
 * settings, and then sets the output encoding map from the encodingmap setting. Both steps run in
 * the constructor, so the settings are in place as soon as the object is built.
 */
package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.io.EncodedOutputFile;
import com.brinera.ehtml.io.IniReader;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

public final class SQRIni {
  private final File iniFile;

  SQRIni(Arguments args) {
    String home = null;
    String path = null;

    if (null != args) {
      home = args.getValue("-home");
      path = args.getValue("-sqrini");
    }

    iniFile = findSqrIniFile(home, path);
    load(args);
  }

  // This finds the ini file.
  private static File findSqrIniFile(String home, String path) {
    File ini = null;

    // Search order: the -sqrini path, then sqr.ini under -home, then sqr.ini in the working
    // directory; each candidate must be readable, and the result is null when none is.
    if (null != path) {
      ini = new File(path);
    }

    if ((null == ini || !ini.canRead()) && null != home) {
      ini = new File(home, "sqr.ini");
    }

    if (null == ini || !ini.canRead()) {
      ini = new File("sqr.ini");
      if (!ini.canRead()) {
        ini = null;
      }
    }

    return ini;
  }

  public File getIniFile() {
    return iniFile;
  }

  private void load(Arguments args) {
    // Nothing is loaded when no file was found or args is null.
    if (null != iniFile && null != args) {
      try {
        final String path = iniFile.getCanonicalPath();

        args.setSetting("IniPath", path);
        loadSettings(args);

        // Read after loadSettings, so a value given in the ini file is seen.
        EncodedOutputFile.setMap(args.getSetting("encodingmap"));
      } catch (IOException e) {
        DebugFile.message(this, "Unable to find SQRIni file (Not Fatal)");
        DebugFile.exception(e);
      }
    }
  }

  private void loadSettings(Arguments args) {
    String name = null;
    String value = null;
    StringTokenizer st = null;
    // The reader is given the file and the Enhanced-HTML name, and each element it yields is
    // handled as one key=value line.
    IniReader ini = new IniReader(iniFile, "Enhanced-HTML");

    while (ini.hasMoreElements()) {
      // Keys are lowercased. Lines without "=" are skipped, and "a=b=c" keeps only "b".
      st = new StringTokenizer((String) ini.nextElement(), "=");
      if (1 < st.countTokens()) {
        name = st.nextToken().trim().toLowerCase();
        value = st.nextToken().trim();
        args.setSetting(name, value);
      }
    }
  }
}
