package com.garsaza.spf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * -csvonly writes the report's text as report.csv alone, through CSVOnlyReportWriter and
 * CSVDriver, in page and line order (page 1 of secure.spf writes line 6 before line 5).
 */
public class CSVOnlyReportWriterTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesTextInPageAndLineOrder() throws Exception {
    File out = SecureConversion.convert(tmp, "-csvonly");

    assertArrayEquals(new String[] { "secure.csv" }, out.list());
    assertEquals("[Section A, Alpha line one,col 1, page 1 end, Section B, Beta line one,col 2, "
        + "page 2 end, Section B one, Beta line two,col 3, page 3 end]",
        Files.readAllLines(new File(out, "secure.csv").toPath()).toString());
  }

  /** A money sign of several characters replaces the '!' of a number text in its own order. */
  @Test
  public void writesWholeMoneySign() throws Exception {
    String spf = Html32TestSpf.header(1, null, null) + Html32TestSpf.page(1)
        + Html32TestSpf.pk("0110", Html32TestSpf.text("EUR")) + Html32TestSpf.pk("0100", "00030005")
        + Html32TestSpf.pk("0111", "00000000" + Html32TestSpf.text("!100"))
        + Html32TestSpf.npage(3) + Html32TestSpf.end();
    File out = tmp.newFolder("out");
    Html32TestSpf.convert(Html32TestSpf.write(tmp.getRoot(), "money.spf", spf), out, "-csvonly");

    assertEquals("[EUR100]", Files.readAllLines(new File(out, "money.csv").toPath()).toString());
  }

  @Test
  public void zipsCSV() throws Exception {
    File out = SecureConversion.convert(tmp, "-csvonly", "-zip");

    try (ZipFile zip = new ZipFile(new File(out, "secure.zip"))) {
      BufferedReader in = new BufferedReader(new InputStreamReader(
          zip.getInputStream(zip.getEntry("secure.csv")), "UTF-8"));
      assertEquals("Section A", in.readLine());
    }
  }
}
