/*
 * Converts secure.spf through SecureConversion with -zip flags and inspects what lands in the
 * target folder. The first test checks that -burst:s1 with -zip leaves secure.htm only inside
 * secure.zip, alongside its pages, styles and frame files. It then parses secure_sec.xml and
 * collects each BURST SECTION as its start page followed by its SIDs. The second test checks that
 * -zip with a path plus -keep writes the zip to that path and leaves secure.htm in the target
 * folder.
 */
package com.garsaza.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * -zip puts the report set in a zip and writes report_sec.xml: the files and, for a secure SPF,
 * the SIDs of each section.
 */
public class SecurityXMLGeneratorTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** secure.spf: Section A for ADMIN on page 1, Section B for SALES and AUDIT on pages 2 and 3. */
  @Test
  public void zipsReportSetAndListsEachSectionsSids() throws Exception {
    File out = SecureConversion.convert(tmp, "-burst:s1", "-zip");

    // Without -keep, the loose secure.htm must be gone from the target folder once it is zipped.
    assertFalse(new File(out, "secure.htm").exists());
    try (ZipFile zip = new ZipFile(new File(out, "secure.zip"))) {
      for (String name : new String[] { "secure.htm", "secure.css", "secure_2.htm", "secure_2.css",
          "secure_toc.htm", "secure_nav.htm", "secure_frm.htm" }) {
        assertNotNull(name, zip.getEntry(name));
      }
    }
    Document sec = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File(out, "secure_sec.xml"));
    // set by a %%NAV-BODY-BGCOLOR direct on page 1
    assertEquals("silver", ((Element) sec.getElementsByTagName("report").item(0)).getAttribute("bgcolor"));
    // Each entry is the start page followed by the SIDs in document order. Pages 2 and 3 form one
    // section starting on page 2, and the expected text fixes its SIDs as AUDIT before SALES.
    List<String> sections = new ArrayList<String>();
    NodeList files = sec.getElementsByTagName("file");
    for (int i = 0; i < files.getLength(); i++) {
      Element file = (Element) files.item(i);
      if ("BURST SECTION".equals(file.getAttribute("type"))) {
        StringBuilder s = new StringBuilder(file.getAttribute("startpage"));
        NodeList sids = file.getElementsByTagName("sid");
        for (int j = 0; j < sids.getLength(); j++) {
          s.append(' ').append(((Element) sids.item(j)).getAttribute("value"));
        }
        sections.add(s.toString());
      }
    }
    assertEquals("[1 ADMIN, 2 AUDIT SALES]", sections.toString());
  }

  @Test
  public void zipsToGivenFileAndKeepsFiles() throws Exception {
    File zipFile = new File(tmp.getRoot(), "set.zip");
    File out = SecureConversion.convert(tmp, "-zip:" + zipFile, "-keep");

    assertTrue(new File(out, "secure.htm").isFile());
    try (ZipFile zip = new ZipFile(zipFile)) {
      assertNotNull(zip.getEntry("secure.htm"));
    }
  }
}
