package com.brinera.ehtml.xhtml11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garsaza.spf.SPFMain;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The default conversion, run as SPFMain runs it, on a two page SPF: a bold
 * heading with a TOC entry on line 3 of each page, text on line 5, column 5,
 * and on page 1 a box (line 8, 20 columns, 3 lines) and a rule on line 12.
 */
public class XHTML11DriverTest {
  private static final String[] PAGES = {
    "0021", "00",
    "0112", "0000000100", "0100", "00030005", "0406", "00000000", "0101", "000100000009AChapter 1",
    "0100", "00050005", "0101", "00000000000EAHello page one",
    "0107", "0008000500140003000A0000", "0108", "000C00050014000A", "0103", "0000000C",
    "0112", "0000000200", "0100", "00030005", "0406", "00000001", "0101", "000100000009AChapter 2",
    "0100", "00050005", "0101", "00000000000EAHello page two", "0108", "00010005000A000A", "0103", "00000005",
    "0112", "0000000301", "0403", "0000000000050003", "0403", "0000000100050004", "0103", "00000004",
    "0022", "" };
  private static final String[] HEADER = {
    "0001", "", "0027", "00000008", "000B", "0050003C", "0025", "0000000200000002",
    "0400", "0000000200000004TF", "0401", "000000010000000300000001" + "0009AChapter 1",
    "0401", "000000020000000300000001" + "0009AChapter 2" };

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The page pictures are written in the working folder, then copied to the set. */
  @After
  public void removePagePictures() {
    for (File f : new File(".").listFiles()) {
      if (f.getName().startsWith("t3") && f.getName().endsWith(".png")) {
        f.delete();
      }
    }
  }

  private static String spf(String[]... parts) {
    StringBuilder s = new StringBuilder();
    for (String[] part : parts) {
      for (int i = 0; i < part.length; i += 2) {
        s.append('\u0002').append(part[i]).append(part[i + 1]).append('\n');
      }
    }
    return s.toString();
  }

  private static String read(File f) throws IOException {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  /** Converts the SPF text as report name.spf into a new folder and returns that folder. */
  private File convert(String name, String spf, String... options) throws IOException {
    File in = new File(tmp.getRoot(), name + ".spf");
    File out = tmp.newFolder(name);
    List<String> args = new ArrayList<String>(Arrays.asList(in.getPath(),
        "-target:" + out.getPath() + File.separator, "-images:" + new File("images").getAbsolutePath()));
    Files.write(in.toPath(), spf.getBytes(StandardCharsets.ISO_8859_1));
    args.addAll(Arrays.asList(options));
    SPFMain.ehtml(args.toArray(new String[0]));
    return out;
  }

  private static double number(String text, String regex) {
    Matcher m = Pattern.compile(regex).matcher(text);
    assertTrue(regex, m.find());
    return Double.parseDouble(m.group(1));
  }

  @Test
  public void defaultConversionPlacesTextLinksTheTocAndPagesThroughTheReport() throws IOException {
    File out = convert("t3set", spf(HEADER, PAGES));
    String report = read(new File(out, "t3set.htm"));
    String toc = read(new File(out, "t3set_toc.htm"));
    String nav = read(new File(out, "t3set_nav.htm"));

    // line 5, column 5: 4 lines and 4 columns of 12 and 7.2 pt, lifted by 85% of the line
    assertTrue(report.contains("<span class=\"f0\" style=\"top: 37.8pt; left: 28.8pt; margin-top:0pt;\">Hello page one"));
    assertTrue(read(new File(out, "t3set.css")).contains(".f0 { font-family: \"Courier New\", monospace; font-size: 12.0pt; }"));
    // the TOC entry opens the report at anchor t2, which stands on its line (3) on page 2
    assertTrue(toc.contains("onclick=\"n.v( this, 't3set', 't2'); return false;\""));
    assertTrue(report.matches("(?s).*<div id=\"p2\" [^>]*>\\s*<span style=\"top: 13.8pt;\"><a id=\"t2\"> </a></span>"
        + "\\s*<span class=\"f0 r1\" style=\"top: 13.8pt; .*"));
    // the navigation bar pages through the report with the functions of controls.js
    assertTrue(read(new File(out, "t3set_frm.htm")).contains("<frame src=\"t3set_nav.htm\""));
    assertTrue(nav.contains("var lastPage = \"2\";"));
    assertTrue(nav.contains("<script type=\"text/javascript\" src=\"controls.js\"></script>"));
    for (String call : new String[] { "return first();", "return prev();", "return next();", "return last();",
        "onsubmit=\"return go(this);\"><div>Page <input id=\"inpage\"", "return showToc();" }) {
      assertTrue(call, nav.contains(call));
    }
    String controls = read(new File(out, "controls.js"));
    for (String function : new String[] { "init", "first", "prev", "next", "last", "go", "showToc", "openHREF",
        "ud", "v", "td", "fs" }) {
      assertTrue(function, controls.contains("function " + function + "("));
    }
    assertTrue(new File(out, "blank.htm").isFile() && new File(out, "next.gif").isFile());
  }

  @Test
  public void scaleMakesThePageAndItsTextLarger() throws IOException {
    String css = read(new File(convert("t3plain", spf(HEADER, PAGES)), "t3plain.css"));
    String scaled = read(new File(convert("t3scaled", spf(HEADER, PAGES), "-scale:150"), "t3scaled.css"));
    String height = "\\.r0 \\{ height: ([0-9.]+)pt;";
    String width = "\\.r0 \\{ height: [0-9.]+pt; width: ([0-9.]+)pt;";
    // 60 lines, 80 columns; the block adds the image drift, 85% of the 12 pt line, unscaled
    double drift = 10.2;

    assertEquals(59 * 12 + drift, number(css, height), 1e-9);
    assertEquals(1.5 * (number(css, height) - drift), number(scaled, height) - drift, 1e-9);
    assertEquals(1.5 * 79 * 7.2, number(scaled, width), 1e-9);
    assertTrue(scaled.contains("font-size: 18.0pt;"));
  }

  @Test
  public void pageGraphicsDrawTheBoxAndTheRule() throws IOException {
    File out = convert("t3draw", spf(HEADER, PAGES));
    BufferedImage page = ImageIO.read(new File(out, "t3draw_PI_1.png"));

    assertTrue(read(new File(out, "t3draw.htm")).contains("<img src=\"t3draw_PI_1.png\" style=\"top:0.0pt;"));
    // box: column 5 is 28.8 pt (38.4 px) from the left, lines 8 to 11 run from 98.4 to 146.4 px
    assertTrue(page.getRGB(38, 120) >>> 24 > 0);
    assertTrue(page.getRGB(100, 98) >>> 24 > 0);
    assertEquals(0, page.getRGB(100, 120) >>> 24);
    // rule on line 12: 121.8 pt, 162.4 px
    assertTrue(page.getRGB(100, 162) >>> 24 > 0);
    assertEquals(0, page.getRGB(100, 155) >>> 24);
    // a rule on line 1 of page 2 would stand above the page: it is drawn at its top
    assertTrue(read(new File(out, "t3draw.htm")).contains("<img src=\"t3draw_PI_2.png\" style=\"top:0.0pt;"));
    assertTrue(ImageIO.read(new File(out, "t3draw_PI_2.png")).getRGB(50, 0) >>> 24 > 0);
  }

  @Test
  public void languageTranslatesTheNavigationBar() throws IOException {
    String nav = read(new File(convert("t3french", spf(HEADER, PAGES), "-language:French"), "t3french_nav.htm"));

    assertTrue(nav.contains("title=\"Première page\""));
    assertTrue(nav.contains("title=\"Page suivante\""));
    assertTrue(nav.contains(" /> de 2</div>"));
    assertTrue(nav.contains("var rangeMessage = \"Le numéro de la page doit être entre 1 et 2\";"));
  }

  @Test
  public void aTemplateFileAndNavImagesMakeTheBar() throws IOException {
    File template = tmp.newFile("bar.xml");
    Files.write(template.toPath(), ("<template><messages>"
        + "<locale language=\"english\"><message name=\"b\">Back</message><message name=\"f\">Forward</message></locale>"
        + "<locale language=\"french\"><message name=\"b\">Retour</message><message name=\"f\">Avant</message></locale>"
        + "</messages><navbar height=\"40\" />"
        + "<icon type=\"JavaScript\" src=\"prev.gif\" width=\"9\" height=\"9\" message=\"b\" style=\"left: 1px;\">prev()</icon>"
        + "<icon type=\"JavaScript\" src=\"next.gif\" width=\"9\" height=\"9\" message=\"f\" style=\"left: 9px;\">next()</icon>"
        + "</template>").getBytes(StandardCharsets.UTF_8));
    String image = "%%NAV-IMAGE logo.gif 10 5 20 30";
    String[] direct = { "0021", "00", "0112", "0000000100", "010B", "03" + String.format("%04X", image.length())
        + 'A' + image };
    File out = convert("t3template", spf(HEADER, direct, Arrays.copyOfRange(PAGES, 4, PAGES.length)),
        "-template:" + template.getPath());
    String nav = read(new File(out, "t3template_nav.htm"));

    assertTrue(read(new File(out, "t3template_frm.htm")).contains("rows=\"40,*\""));
    assertTrue(nav.contains("title=\"Back\""));
    assertTrue(nav.contains("title=\"Forward\""));
    assertFalse(nav.contains("first()"));
    assertTrue(nav.contains("<img style=\"left:10px; top:5px;\" src=\"logo.gif\" width=\"30\" height=\"20\""));
  }

  @Test
  public void sqrIniSettingsKeepTheirCaseAndComeBeforeTheWriter() throws IOException {
    File folder = tmp.newFolder("Templates");
    File template = new File(folder, "Bar.xml");
    File ini = new File(folder, "sqr.ini");
    Files.write(template.toPath(), ("<template><messages><locale language=\"english\"><message name=\"n\">On</message>"
        + "</locale></messages><navbar height=\"44\" />"
        + "<icon type=\"JavaScript\" src=\"next.gif\" width=\"9\" height=\"9\" message=\"n\" style=\"left: 1px;\">next()</icon>"
        + "</template>").getBytes(StandardCharsets.UTF_8));
    Files.write(ini.toPath(), ("[Enhanced-HTML]\ndefaultTemplate=" + template.getAbsolutePath() + "\ndebug=true\n")
        .getBytes(StandardCharsets.ISO_8859_1));
    File out = convert("t3ini", spf(HEADER, PAGES), "-sqrini:" + ini.getPath());

    assertTrue(read(new File(out, "t3ini_frm.htm")).contains("rows=\"44,*\""));
    assertTrue(new File(out, "t3ini.dbg").isFile());
  }

  @Test
  public void aSecureReportZippedAsFoundationHasNoFrameFile() throws IOException {
    String[] security = { "0451", "00000001", "0452", "0005AADMIN" };
    File out = convert("t3secure", spf(HEADER, security, PAGES), "-zip:.");

    try (ZipFile zip = new ZipFile(new File(out, "t3secure.zip"))) {
      assertTrue(zip.getEntry("t3secure.htm") != null);
      assertTrue(zip.getEntry("t3secure_frm.htm") == null);
    }
  }

  private static String[] direct(String text) {
    return new String[] { "010B", "03" + String.format("%04X", text.length()) + 'A' + text };
  }

  @Test
  public void namedColoursKeepTheirLeadingZeroDigits() throws IOException {
    String[] page = { "0021", "00", "0112", "0000000100", "0381", "00010004Ablue000000FF",
        "0382", "0005Agreen0000FF00" };
    String[] text = { "0100", "00050005", "0101", "000000000004ABlue", "0100", "00060005",
        "0101", "000000000005AGreen", "0103", "0000000C", "0022", "" };
    String css = read(new File(convert("t3colour", spf(HEADER, page, direct("%%COLOR blue"),
        Arrays.copyOfRange(text, 0, 4), direct("%%COLOR green"), Arrays.copyOfRange(text, 4, text.length))),
        "t3colour.css"));

    // 0x0000FF from the colour map, and 0x00FF00 from the colour change that follows the name
    assertTrue(css, css.contains("color: #0000ff;"));
    assertTrue(css, css.contains("color: #00ff00;"));
  }

  @Test
  public void filterShowWritesTheSelectListAtItsEndSelect() throws IOException {
    String[] alpha = { "0100", "00050005", "0101", "000000000005AAlpha" };
    String[] beta = { "0100", "00060005", "0101", "000000000004ABeta" };
    String[] end = { "0103", "0000000C", "0022", "" };
    String report = read(new File(convert("t3filter", spf(HEADER, new String[] { "0021", "00", "0112", "0000000100" },
        direct("%%BEGIN-SELECT"), direct("%%FILTER-HIDE"), alpha, direct("%%FILTER-HIDE"), beta,
        direct("%%FILTER-SHOW"), direct("%%END-SELECT"), end)), "t3filter.htm"));

    assertTrue(report, report.contains("<select onchange=\"n.fs(this.value, 2)\">"));
    assertTrue(report, report.contains("<option value=\"0\">Alpha</option>"));
    assertTrue(report, report.contains("<option value=\"1\">Beta</option>"));
  }

  @Test
  public void anExpandButtonPastAThousandPointsKeepsAPlainNumber() throws IOException {
    // 200 columns; the hidden row's text stands in column 150: 149 columns of 7.2 pt
    String[] header = { "0001", "", "0027", "00000008", "000B", "00C8003C", "0025", "0000000100000001" };
    String[] row = { "0100", "00070096", "0101", "00000000000AAHidden row", "0103", "0000003C", "0022", "" };
    String report = read(new File(convert("t3wide", spf(header, new String[] { "0021", "00", "0112", "0000000100" },
        direct("%%HIDE"), row)), "t3wide.htm"));

    assertTrue(report, report.contains("left: 1072.8pt;\" onclick=\"return n.td('b0',this)\">"));
  }
}
