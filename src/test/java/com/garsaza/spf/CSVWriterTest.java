/*
 * Runs the secured sample and hand-built SPF files through the conversion with export flags. It
 * checks the CSV, BQD and XML files written next to the HTML, their links in the navigation frame,
 * and zipping. It also checks that a table split over pages is appended to one file with a single
 * byte order mark.
 */
package com.garsaza.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brinera.ehtml.io.EncodedOutputFile;

import java.io.File;
import java.io.Writer;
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
    // -pdf only adds a link, so only the first three extensions are checked for a non-empty file.
    File out = SecureConversion.convert(tmp, "-csv", "-bqd", "-xml", "-pdf");

    String nav = new String(Files.readAllBytes(new File(out, "secure_nav.htm").toPath()), "UTF-8");
    for (String ext : new String[] { "csv", "bqd", "xml" }) {
      assertTrue(ext, new File(out, "secure." + ext).length() > 0);
      assertTrue(ext, nav.contains("href=\"secure." + ext + "\""));
    }
    assertTrue(nav.contains("href=\"secure.pdf\""));
  }

  /** Every run starts its XML export with the declaration and the ROWSET element it closes. */
  @Test
  public void eachRunWritesXMLHeader() throws Exception {
    // Two runs catch a header that would be written only by the first conversion in the JVM.
    for (int run = 0; run < 2; run++) {
      File out = SecureConversion.convert(tmp, "-xml");
      String xml = new String(Files.readAllBytes(new File(out, "secure.xml").toPath()), "UTF-8");
      assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"));
      assertTrue(xml, xml.contains("<ROWSET>") && xml.trim().endsWith("</ROWSET>"));
    }
  }

  /** A table continued on a later page is appended to its BQD file, which keeps one BOM. */
  @Test
  public void continuedTableKeepsOneByteOrderMark() throws Exception {
    String start = Html32TestSpf.pk("0021", "00");
    StringBuilder spf = new StringBuilder(Html32TestSpf.header(2, null, null)
        .replace(start, Html32TestSpf.pk("002D", "00000002") + start));
    for (int p = 1; p <= 2; p++) {
      // Each page carries the same one-column table. Its 086A packet starts with 00 on page 1 and
      // 01 on page 2, and its 084C cell holds the four-character text row1 or row2.
      spf.append(Html32TestSpf.page(p)).append(Html32TestSpf.pk("086A", (p == 1 ? "00" : "01") + "0001AT"))
          .append(Html32TestSpf.pk("0829", String.format("%08X", p)))
          .append(Html32TestSpf.pk("084B", "00000001"))
          .append(Html32TestSpf.pk("084C", "0000" + String.format("%08X", 4) + "Arow" + p))
          .append(Html32TestSpf.pk("086B", "")).append(Html32TestSpf.npage(3));
    }
    File out = tmp.newFolder("table");
    Html32TestSpf.convert(Html32TestSpf.write(tmp.getRoot(), "table.spf", spf.append(Html32TestSpf.end()).toString()),
        out, "-bqd");

    String bqd = new String(Files.readAllBytes(new File(out, "table.bqd").toPath()), "UTF-8");
    assertTrue(bqd, bqd.startsWith("\uFEFFrow1") && bqd.contains("row2"));
    assertEquals(bqd, 1, bqd.split("\uFEFF", -1).length - 1);
  }

  @Test
  public void linksGivenCSVFile() throws Exception {
    File given = tmp.newFile("given.csv");
    File out = SecureConversion.convert(tmp, "-csv:" + given);

    // The given file is linked by its path as given, and no secure.csv is written in its place.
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

  /** A table continued on a later page is appended to its file, also in UTF-8 with a BOM. */
  @Test
  public void appendsWithBomEncoding() throws Exception {
    File csv = tmp.newFile("table.csv");
    // The encoding method is static, so it is saved here and put back in finally. This keeps
    // UTF8:BOM from reaching other tests.
    String saved = EncodedOutputFile.getEncodingMethod();
    EncodedOutputFile.setEncodingMethod("UTF8:BOM");
    try {
      Writer w = new EncodedOutputFile().openEncodedOutputFile(csv);
      w.write("a\n");
      w.close();
      // The second writer opens in append mode, and the expected text shows it adds no second BOM.
      w = new EncodedOutputFile().openEncodedOutputFile(csv, true);
      w.write("b\n");
      w.close();
    } finally {
      EncodedOutputFile.setEncodingMethod(saved);
    }
    assertEquals("\uFEFFa\nb\n", new String(Files.readAllBytes(csv.toPath()), "UTF-8"));
  }
}
