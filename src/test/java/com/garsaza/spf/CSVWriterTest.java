package com.garsaza.spf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * -csv, -bqd and -xml write their exports beside the report and link them from the navigation
 * bar; -pdf and -csv:file only link.
 */
public class CSVWriterTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesAndLinksExports() throws Exception {
    File out = SecureConversion.convert(tmp, "-csv", "-bqd", "-xml", "-pdf");

    String nav = new String(Files.readAllBytes(new File(out, "secure_nav.htm").toPath()), "UTF-8");
    for (String ext : new String[] { "csv", "bqd", "xml" }) {
      assertTrue(ext, new File(out, "secure." + ext).length() > 0);
      assertTrue(ext, nav.contains("href=\"secure." + ext + "\""));
    }
    assertTrue(nav.contains("href=\"secure.pdf\""));
  }

  @Test
  public void linksGivenCSVFile() throws Exception {
    File given = tmp.newFile("given.csv");
    File out = SecureConversion.convert(tmp, "-csv:" + given);

    assertFalse(new File(out, "secure.csv").exists());
    String nav = new String(Files.readAllBytes(new File(out, "secure_nav.htm").toPath()), "UTF-8");
    assertTrue(nav, nav.contains("href=\"" + given + "\""));
  }

  /** Without -keep the exports go straight into the zip. */
  @Test
  public void zipsExports() throws Exception {
    File out = SecureConversion.convert(tmp, "-csv", "-bqd", "-xml", "-zip");

    assertFalse(new File(out, "secure.csv").exists());
    try (ZipFile zip = new ZipFile(new File(out, "secure.zip"))) {
      for (String ext : new String[] { "csv", "bqd", "xml", "htm" }) {
        assertNotNull(ext, zip.getEntry("secure." + ext));
      }
    }
  }
}
