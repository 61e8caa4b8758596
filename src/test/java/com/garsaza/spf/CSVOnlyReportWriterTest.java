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
