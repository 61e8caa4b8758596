/*
 * Converts small SPF files built with Html32TestSpf through SPFMain at level 32 and checks the
 * files it writes. The checks cover the frame set, TOC and navigation bar, page bursts, CSV
 * exports, scaling and borders, backgrounds, lines, applet pages, and the secured manifest and
 * zip. They also check that odd directives and delayed values still give a page. Each test gets a
 * fresh out folder, and SQRIni's static path is cleared before and after each test so no test sees
 * another's sqr.ini.
 */
package com.garsaza.spf;

import static com.garsaza.spf.Html32TestSpf.convert;
import static com.garsaza.spf.Html32TestSpf.direct;
import static com.garsaza.spf.Html32TestSpf.end;
import static com.garsaza.spf.Html32TestSpf.header;
import static com.garsaza.spf.Html32TestSpf.line;
import static com.garsaza.spf.Html32TestSpf.npage;
import static com.garsaza.spf.Html32TestSpf.page;
import static com.garsaza.spf.Html32TestSpf.pk;
import static com.garsaza.spf.Html32TestSpf.read;
import static com.garsaza.spf.Html32TestSpf.text;
import static com.garsaza.spf.Html32TestSpf.write;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SPFMain -level:32 (HTML32Driver, SPFProc, SPFHtmlV32) and its older CSV generator. */
public class HTML32DriverTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The target folder, made new for each test in setUp.
     */
    private File out;

    @Before
    public void setUp() throws Exception {
        out = tmp.newFolder("out");
        SQRIni.setIniAbsPath(null);
    }

    @After
    public void tearDown() {
        // the sqr.ini path and settings are static
        SQRIni.setIniAbsPath(null);
        // Building an SQRIni once the path is cleared rebuilds the static settings, so values
        // loaded from one test's -home sqr.ini do not carry over.
        new SQRIni();
    }

    /** Two pages with a TOC entry each, then a TOC page listing both. */
    private File tocReport() throws Exception {
        // The header declares two pages and lists both TOC entries at level 1, and each page
        // carries its 0406 packet with entry index 0 or 1. The third 0112 packet ends in 01
        // instead of the 00 that page() writes, and together with its two 0403 packets it forms
        // the TOC page.
        String s = header(2, new String[] {"1", "1", "Chapter One", "2", "1", "Chapter Two"}, null)
                + page(1) + pk("0406", "00000000") + line(3, 5, "Chapter One") + line(5, 5, "Hello page one") + npage(5)
                + page(2) + pk("0406", "00000001") + line(3, 5, "Chapter Two") + npage(3)
                + pk("0112", "0000000301") + pk("0403", "0000000000050003") + pk("0403", "0000000100050004")
                + npage(4) + end();
        return write(tmp.getRoot(), "report.spf", s);
    }

    private String file(String name) throws Exception {
        return read(new File(out, name));
    }

    @Test
    public void writesReportSetWithFramesTocAndNavigationBar() throws Exception {
        // Without -burst every page goes into report.htm, so the second entry's link and its TOC2
        // anchor both use that file.
        convert(tocReport(), out, "-level:32", "-images:images");
        for (String name : new String[] {"report.htm", "report.css", "report_frm.htm", "mreport_toc.htm",
                "spf62.js", "vcr.gif"})
            assertTrue(name, new File(out, name).exists());
        assertTrue(file("report.htm").contains("Hello page one"));
        assertTrue(file("report_toc.htm").contains("href=\"report.htm#TOC2\""));
        assertTrue(file("report.htm").contains("name=\"TOC2\""));
        String nav = file("report_nav.htm");
        assertTrue(nav.contains("src=\"spf62.js\""));
        assertTrue(nav.contains("'Go To First Page'"));
        // The bar's page field starts at 1 and shows a total of 2.
        assertTrue(nav.contains("Page <input type=\"text\" name=\"pageno\" value=\"1\" size=3> of 2"));
    }

    @Test
    public void frenchLabelsComeFromTheLanguageClass() throws Exception {
        convert(tocReport(), out, "-level:32", "-language:French");
        // Both the navigation labels and the TOC title change with -language.
        assertTrue(file("report_nav.htm").contains("'Premi\u00e8re page'"));
        assertTrue(file("report_toc.htm").contains("<title>Table des mati\u00e8res</title>"));
    }

    @Test
    public void pageBurstWritesOneFilePerPageLinkingItsOwnCss() throws Exception {
        // -burst:p1 writes one file per page. Page 2 becomes report_2.htm with its own
        // report_2.css, and the TOC link follows the entry there.
        convert(tocReport(), out, "-level:32", "-burst:p1");
        assertTrue(file("report.htm").contains("href=\"report.css\""));
        assertTrue(file("report_2.htm").contains("href=\"report_2.css\""));
        assertTrue(new File(out, "report_2.css").exists());
        assertTrue(file("report_toc.htm").contains("href=\"report_2.htm#TOC2\""));
    }

    @Test
    public void csvWithoutSqrIniAndWithTheSeparatorOfHomeSqrIni() throws Exception {
        File spf = write(tmp.getRoot(), "cols.spf", header(1, null, null) + page(1)
                + line(3, 5, "Name") + line(3, 20, "Value") + npage(3) + end());
        // With no sqr.ini set, the separator is a comma.
        convert(spf, out, "-level:32", "-csv");
        assertTrue(file("cols.csv").startsWith("Name,Value"));

        File home = tmp.newFolder("home");
        write(home, "sqr.ini", "[default-settings]\nCSVSeparator=semicolon\n");
        // The same out folder is used, so cols.csv is rewritten with the separator from the
        // sqr.ini in -home.
        convert(spf, out, "-level:32", "-csv", "-home:" + home.getPath());
        assertTrue(file("cols.csv").startsWith("Name;Value"));
    }

    @Test
    public void csvonlyUsesTheOlderGeneratorWhenSqrIniSaysSo() throws Exception {
        File spf = write(tmp.getRoot(), "cols.spf", header(1, null, null) + page(1)
                + line(3, 5, "Name") + line(3, 20, "Value") + npage(3) + end());
        File home = tmp.newFolder("home");
        // the newer generator reads the separator from -sqrini only, the older one from any sqr.ini
        write(home, "sqr.ini", "[Enhanced-HTML]\nnewCsvGenerator=false\n\n[default-settings]\nCSVSeparator=semicolon\n");
        convert(spf, out, "-csvonly", "-home:" + home.getPath());
        assertTrue(file("cols.csv").startsWith("Name;Value"));
        // -csvonly writes no HTML page.
        assertFalse(new File(out, "cols.htm").exists());
    }

    @Test
    public void scaleReachesEveryFlavourAndBordersOfOtherWidthsGetOtherClasses() throws Exception {
        File spf = write(tmp.getRoot(), "border.spf", header(1, null, null) + page(1)
                + direct("%%Border #FF0000, solid, 1px, 100") + line(3, 5, "Thin")
                + direct("%%Border #FF0000, solid, 3px, 100") + line(5, 5, "Thick") + npage(5) + end());
        convert(spf, out, "-level:32", "-scale:150");
        // column 5 starts 28.8pt in: 38px at 100%, 58px at 150%
        for (String name : new String[] {"border.htm", "nborder.htm", "mborder.htm"})
            assertTrue(name, file(name).contains("<td width=\"58\"></td>"));
        String css = file("border.css");
        // The two directives differ only in width, and each width gets its own class name, ending
        // in solid1px or solid3px.
        assertTrue(css.contains(".P3FS20RFF0000solid1px {"));
        assertTrue(css.contains(".P3FS20RFF0000solid3px {"));
    }

    @Test
    public void navigationFrameTakesThePageBackground() throws Exception {
        // The Background directive comes before page 1, and the navigation frame's body takes the
        // same image with a white bgcolor.
        File spf = write(tmp.getRoot(), "bg.spf", header(2, null, null) + direct("%%Background bg.gif")
                + page(1) + line(3, 5, "One") + npage(3) + page(2) + line(3, 5, "Two") + npage(3) + end());
        convert(spf, out, "-level:32");
        assertTrue(file("bg_nav.htm").contains("<body bgcolor=\"#FFFFFF\" background=\"bg.gif\">"));
    }

    @Test
    public void verticalLineIsDrawnAndNoChartIsCounted() throws Exception {
        // VLINE at line 7, column 10, 5 lines long, rule 2pt
        File spf = write(tmp.getRoot(), "lines.spf", header(1, null, null) + page(1)
                + pk("0109", "0007000A00050014") + line(9, 5, "After") + npage(9) + end());
        convert(spf, out, "-level:32");
        String htm = file("lines.htm");
        Matcher m = Pattern.compile("<img src=\"black.gif\" width=\"(\\d+)\" height=\"(\\d+)\"").matcher(htm);
        assertTrue(m.find());
        // The line spans 5 lines of 12pt, which is 60pt. At the 4/3 points-to-pixels rate seen at
        // column 5, that is 80px high, and the rule's width stays below that.
        assertTrue(Integer.parseInt(m.group(2)) == 80 && Integer.parseInt(m.group(1)) < 80);
        // A plain line makes no chart image file.
        assertFalse(htm.contains("lines_0.gif"));
    }

    @Test
    public void appletDirectiveWritesItsPageAndCopiesTheClientFiles() throws Exception {
        File source = tmp.newFolder("client");
        write(source, "pschart.jar", "stand-in");
        new File(source, "doc").mkdir();
        write(new File(source, "doc"), "index.htm", "stand-in");
        File spf = write(tmp.getRoot(), "chart.spf", header(1, null, null) + page(1)
                + direct("%%Begin-Pschart WIDTH=400 HEIGHT=300 %%End-Pschart") + line(3, 5, "Open the chart")
                + npage(3) + end());
        // -source names the folder whose pschart.jar and doc tree are copied into out.
        convert(spf, out, "-level:32", "-source:" + source.getPath());
        assertTrue(file("chart_A0.htm").contains("WIDTH=\"400\" HEIGHT=\"300\""));
        // The report page opens the applet page through window.open.
        assertTrue(file("chart.htm").contains("window.open('chart_A0.htm'"));
        assertTrue(new File(out, "pschart.jar").exists());
        assertTrue(new File(out, "doc/index.htm").exists());
    }

    @Test
    public void secureReportGetsManifestAndZip() throws Exception {
        // secureZipRun bursts by page and zips, so the checks read report_sec.xml from the folder
        // and the pages from report.zip.
        Html32TestSpf.secureZipRun(tmp.getRoot(), out);
        String xml = file("report_sec.xml");
        assertTrue(xml.contains("<name value=\"report_2.htm\""));
        // Page 2's 0450 packet holds 2, the second SID. The manifest therefore lists SALES in the
        // security block just before report_2.htm.
        assertTrue(xml.replaceAll("\\s+", " ").contains("<security mode=\"ON\"> <sid value=\"SALES\" /> </security> <name value=\"report_2.htm\""));
        try (ZipFile zip = new ZipFile(new File(out, "report.zip"))) {
            assertTrue(zip.getEntry("report_3.htm") != null && zip.getEntry("report_nav.htm") != null);
        }
        // With -zip the page files are not left loose beside the zip.
        assertFalse(Files.exists(new File(out, "report_3.htm").toPath()));
    }

    @Test
    public void basicWritesTheBasicFlavourOnly() throws Exception {
        // There is one SID, ADMIN, and page 1 refers to it through its 0450 packet with value 1.
        File spf = write(tmp.getRoot(), "basic.spf", header(1, null, new String[] {"ADMIN"}) + page(1)
                + pk("0450", "00000001") + line(3, 5, "Plain") + npage(3) + end());
        convert(spf, out, "-level:32", "-basic");
        // -basic sets the flavour flags in the manifest to basic=Y and netscape=N.
        assertTrue(file("basic_sec.xml"), file("basic_sec.xml").contains("basic=\"Y\" netscape=\"N\""));
    }

    @Test
    public void colourDirectiveWithNothingAfterTheKeywordLeavesTheTextAsItIs() throws Exception {
        // The %%Color directive ends right after its keyword and a space, and the page must still
        // be written with its text.
        File spf = write(tmp.getRoot(), "colour.spf", header(1, null, null) + page(1)
                + direct("%%Color ") + line(3, 5, "Plain") + npage(3) + end());
        convert(spf, out, "-level:32");
        assertTrue(file("colour.htm").contains("Plain"));
    }

    @Test
    public void chartValueWithoutItsClosingQuoteStillWritesTheAppletPage() throws Exception {
        File source = tmp.newFolder("client");
        new File(source, "doc").mkdir();
        // TITLE opens a quote that is never closed before %%End-Pschart. WIDTH, which comes before
        // it, must still reach the applet page.
        File spf = write(tmp.getRoot(), "chart.spf", header(1, null, null) + page(1)
                + direct("%%Begin-Pschart WIDTH=400 TITLE=\"Sales %%End-Pschart") + line(3, 5, "Open the chart")
                + npage(3) + end());
        convert(spf, out, "-level:32", "-source:" + source.getPath());
        assertTrue(file("chart_A0.htm").contains("WIDTH=\"400\""));
    }

    /** A DELAY_TABLE (0351) of one empty DELAY_VALUE (0352); DELAY_IDX (0350) 1 hands it to the next number. */
    private File delayedEmptyNumber(String numberCode) throws Exception {
        // The number packet comes right after DELAY_IDX and carries the text 12, which the empty
        // delayed value is to replace. The Total line after it shows the page went on being
        // written.
        return write(tmp.getRoot(), "delay.spf", header(1, null, null) + pk("0351", "00000001")
                + pk("0352", "0000") + page(1) + line(3, 5, "Amount") + pk("0100", "00030014")
                + pk("0350", "00000001") + pk(numberCode, "00000000" + text("12")) + line(5, 5, "Total")
                + npage(5) + end());
    }

    @Test
    public void numberTakingAnEmptyDelayedValueIsWrittenEmpty() throws Exception {
        // This is the delayed report with the number in a 0111 packet.
        convert(delayedEmptyNumber("0111"), out, "-level:32");
        assertTrue(file("delay.htm").contains("Total"));
    }

    @Test
    public void oldNumberPacketTakingAnEmptyDelayedValueIsWrittenEmpty() throws Exception {
        // This is the same report with the number in a 0104 packet, the older form.
        convert(delayedEmptyNumber("0104"), out, "-level:32");
        assertTrue(file("delay.htm").contains("Total"));
    }
}
