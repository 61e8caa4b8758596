package com.garsaza.spf;

import java.io.File;

import org.junit.rules.TemporaryFolder;

/**
 * Converts the test resource secure.spf by SPFMain into a new temporary folder.
 */
final class SecureConversion {
  private SecureConversion() {
  }

  static File convert(TemporaryFolder tmp, String... flags) throws Exception {
    File out = tmp.newFolder();
    String[] args = new String[flags.length + 2];
    args[0] = new File(SecureConversion.class.getResource("secure.spf").toURI()).getPath();
    args[1] = "-target:" + out + File.separator;
    System.arraycopy(flags, 0, args, 2, flags.length);
    SPFMain.ehtml(args);
    return out;
  }
}
