package com.brinera.ehtml.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinera.ehtml.util.Arguments;
import com.garsaza.spf.SPFMain;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * -burst:pN: a report file every N pages, each with its CSS, and the table of contents and the
 * navigation bar pointing into the right file.
 */
public class PageBurstReportWriterTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void burstsEveryPage() throws Exception {
    File out = tmp.newFolder();
    String spf = new File(getClass().getResource("/com/garsaza/spf/secure.spf").toURI()).getPath();
    SPFMain.ehtml(new String[] { spf, "-target:" + out + File.separator, "-burst:p1" });

    for (String name : new String[] { "secure", "secure_2", "secure_3" }) {
      assertTrue(name, read(out, name + ".htm").contains("href=\"" + name + ".css\""));
      assertTrue(name, new File(out, name + ".css").isFile());
    }
    assertTrue(read(out, "secure_3.htm").contains("Beta line two"));
    String toc = read(out, "secure_toc.htm");
    assertTrue(toc, toc.contains("'secure', 't1'") && toc.contains("'secure_2', 't2'")
        && toc.contains("'secure_3', 't3'"));
    assertTrue(read(out, "secure_nav.htm").contains("var sp = new Array( 1, 2, 3 );"));
  }

  /** TOC entries on pages 1, 2 and 3 without TOC tags in the body: each links to its page's file. */
  @Test
  public void linksTocEntriesWithoutTagsToTheirPages() throws Exception {
    File out = tmp.newFolder();
    File spf = new File(tmp.getRoot(), "notags.spf");
    String text = new String(Files.readAllBytes(
        new File(getClass().getResource("/com/garsaza/spf/secure.spf").toURI()).toPath()), "UTF-8");
    Files.write(spf.toPath(), text.replaceAll("\u00020406[0-9A-F]{8}\n", "").getBytes("UTF-8"));
    SPFMain.ehtml(new String[] { spf.getPath(), "-target:" + out + File.separator, "-burst:p1" });

    String toc = read(out, "notags_toc.htm");
    assertTrue(toc, toc.contains("'notags', 't1'") && toc.contains("'notags_2', 't2'")
        && toc.contains("'notags_3', 't3'"));
  }

  /** A -target naming a file in the working folder writes there, as out/name writes into out. */
  @Test
  public void targetWithoutFolderIsTheWorkingFolder() throws Exception {
    String spf = new File(getClass().getResource("/com/garsaza/spf/secure.spf").toURI()).getPath();
    PathManager path = new PathManager("secure", new Arguments(new String[] { spf, "-target:secure.htm" }));
    assertEquals("./", path.getOut());
  }

  private static String read(File dir, String name) throws Exception {
    return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
  }
}
