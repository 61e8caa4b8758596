package com.brinera.ehtml.io;

import static org.junit.Assert.assertTrue;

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

  private static String read(File dir, String name) throws Exception {
    return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
  }
}
