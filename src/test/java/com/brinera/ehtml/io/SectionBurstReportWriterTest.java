package com.brinera.ehtml.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garsaza.spf.SPFMain;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * -burst:sN: a report file at each table of contents entry of level N or above, each with its
 * CSS, and the table of contents and the navigation bar pointing into the right file.
 */
public class SectionBurstReportWriterTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** secure.spf: Section A (level 1, page 1), Section B (level 1, page 2), Section B one (level 2, page 3). */
  @Test
  public void burstsAtFirstLevelEntries() throws Exception {
    File out = convert("/com/garsaza/spf/secure.spf", "-burst:s1");

    String first = read(out, "secure.htm");
    String second = read(out, "secure_2.htm");
    assertTrue(first.contains("Section A") && first.contains("href=\"secure.css\""));
    assertFalse(first.contains("Section B"));
    assertTrue(second.contains("Section B one") && second.contains("href=\"secure_2.css\""));
    assertFalse(new File(out, "secure_3.htm").exists());
    String toc = read(out, "secure_toc.htm");
    assertTrue(toc, toc.contains("'secure', 't1'") && toc.contains("'secure_2', 't2'")
        && toc.contains("'secure_2', 't3'"));
    // two bursts: both first pages, not a one-element array
    assertTrue(read(out, "secure_nav.htm").contains("var sp = new Array( 1, 2 );"));
  }

  @Test
  public void burstsAtEveryEntryUpToTheLevel() throws Exception {
    File out = convert("/com/garsaza/spf/secure.spf", "-burst:s2");

    assertTrue(read(out, "secure_2.htm").contains("Section B"));
    assertTrue(read(out, "secure_3.htm").contains("Section B one"));
    assertTrue(read(out, "secure_nav.htm").contains("var sp = new Array( 1, 2, 3 );"));
  }

  /** Both sections start on the only page; the zip used to be lost to an index past the last page. */
  @Test
  public void zipsOnePageReport() throws Exception {
    File out = convert("/com/brinera/ehtml/io/onepage.spf", "-burst:s1", "-zip");

    try (ZipFile zip = new ZipFile(new File(out, "onepage.zip"))) {
      assertNotNull(zip.getEntry("onepage.htm"));
      assertNotNull(zip.getEntry("onepage_2.htm"));
    }
    String sec = read(out, "onepage_sec.xml");
    assertEquals(2, sec.split("startpage=\"1\"", -1).length - 1);
  }

  private File convert(String spf, String... flags) throws Exception {
    File out = tmp.newFolder();
    String[] args = new String[flags.length + 2];
    args[0] = new File(getClass().getResource(spf).toURI()).getPath();
    args[1] = "-target:" + out + File.separator;
    System.arraycopy(flags, 0, args, 2, flags.length);
    SPFMain.ehtml(args);
    return out;
  }

  private static String read(File dir, String name) throws Exception {
    return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
  }
}
