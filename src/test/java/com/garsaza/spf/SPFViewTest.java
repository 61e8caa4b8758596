/*
 * Runs SPFView on security manifests and checks the frame, navigation and table-of-contents pages
 * it generates for a list of files the user may see. The first test reads the manifest of a secure
 * zip run. The other two pass small manifests inline: one carries a toccolor, and in the other the
 * user may see no file. gen is the single way in: a null name asks for the frame file, and any
 * other name asks for that generated page.
 */
package com.garsaza.spf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SPFView, as SPFViewTestDriver runs it on the manifest of a -zip run. */
public class SPFViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A fresh StringWriter per call means the returned text holds exactly one page.
     */
    private static String gen(SPFView view, String name) throws Exception {
        StringWriter w = new StringWriter();
        if (name == null)
            view.genFrameFile(w);
        else
            view.genFile(w, name);
        return w.toString();
    }

    @Test
    public void rebuildsFramesNavigationAndTocForTheFilesTheUserMaySee() throws Exception {
        File out = tmp.newFolder("out");
        File spf = Html32TestSpf.secureZipRun(tmp.getRoot(), out);
        assertTrue(SPFView.isSPFSecure(spf.getPath()));

        // report_2.htm is left out of the allowed list, so its entries must not reach the TOC
        // while report_3.htm's do.
        SPFView view = new SPFView(new StringReader(Html32TestSpf.read(new File(out, "report_sec.xml"))),
                new Vector(Arrays.asList("report.htm", "report_3.htm")));
        assertTrue(gen(view, null).contains("'report_alt.htm'"));
        assertTrue(gen(view, "report_nav.htm").contains("var sf = new Array( 1, 3 );"));
        String toc = gen(view, "report_toc.htm");
        assertTrue(toc.contains("href=\"report_3.htm#TOC3\""));
        assertFalse(toc.contains("report_2.htm"));
        // The TOC link targets anchor TOC3, so the zipped report_3.htm must carry that anchor name
        // for the link to land.
        try (ZipFile zip = new ZipFile(new File(out, "report.zip"));
                InputStream in = zip.getInputStream(zip.getEntry("report_3.htm"))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("name=\"TOC3\""));
        }
    }

    @Test
    public void xhtmlManifestKeepsTheTocColour() throws Exception {
        String xml = "<xml version=\"1.0\" encoding=\"UTF-8\" >\n<report name=\"r\" title=\"r\" pagecount=\"1\""
                + " basic=\"Y\" bgcolor=\"#FFFFFF\" burstmode=\"NONE\" bqd=\"NONE\" toccolor=\"#FF0000\" version=\"1\" />\n"
                + "<files>\n  <file type=\"BURST SECTION\" number=\"1\" startpage=\"1\" >\n"
                + "    <security mode=\"OFF\">\n    </security>\n    <name value=\"r.htm\" size=\"1\" />\n  </file>\n</files>\n"
                + "<toc>\n  <entry number=\"1\" level=\"1\" name=\"One\" file=\"1\" />\n</toc>\n</xml>\n";
        // The toccolor attribute on the report element must reach the generated TOC page as a CSS
        // colour.
        SPFView view = new SPFView(new StringReader(xml), new Vector(Arrays.asList("r.htm")));
        assertTrue(gen(view, "r_toc.htm").contains("color: #FF0000;"));
    }

    @Test
    public void xhtmlManifestWithNoFileTheUserMaySeeStillDeclaresBothArrays() throws Exception {
        String xml = "<xml version=\"1.0\" encoding=\"UTF-8\" >\n<report name=\"r\" title=\"r\" pagecount=\"1\""
                + " basic=\"Y\" bgcolor=\"#FFFFFF\" burstmode=\"TOC\" bqd=\"NONE\" version=\"1\" />\n"
                + "<files>\n  <file type=\"BURST SECTION\" number=\"1\" startpage=\"1\" >\n"
                + "    <security mode=\"ON\">\n     <sid value=\"ADMIN\" />\n    </security>\n"
                + "    <name value=\"r.htm\" size=\"1\" />\n  </file>\n</files>\n</xml>\n";
        // An empty Vector means the user may see no file; the nav page must still declare sp and
        // sf, each as an empty Array.
        SPFView view = new SPFView(new StringReader(xml), new Vector());
        String nav = gen(view, "r_nav.htm");
        assertTrue(nav.contains("var sp = new Array( );"));
        assertTrue(nav.contains("var sf = new Array( );"));
    }
}
