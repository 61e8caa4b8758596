package com.brinera.sqr.driver.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Runs each driver on a one-page SPF with a text and an image, as Process is run from the command
 * line. The sqr.ini has no [GD:...] section, so the outputs take the default extensions.
 */
@RunWith(Parameterized.class)
public class ProcessTest
{
    @Parameters(name = "{0}")
    public static Object[][] drivers()
    {
        return new Object[][] {
            {"excel_sv", "t.lis", "//*[local-name()='Row'][normalize-space() = '1 6 Apples']"},
            {"abs", "t.xml", "/report/page/output[@line='6'][@column='5'][@style='bold'][.='Apples']"},
            {"xslfo", "t.lis", "count(//*[local-name()='page-sequence']) = 1"
                    + " and //*[local-name()='block-container'][@top='60pt'][@left='28.8pt'][normalize-space() = 'Apples']"},
            {"pp", "t.lis", "class=\"slide\""},
            {"word", "t.lis", "class=\"page\""},
            {"excel", "t.htm", "<table>"},
        };
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final String driver;
    private final String output;
    private final String check;

    public ProcessTest(final String driver, final String output, final String check)
    {
        this.driver = driver;
        this.output = output;
        this.check = check;
    }

    @Test
    public void writesItsFile() throws Exception
    {
        final File image = folder.newFile("pic.gif");
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "gif", image);
        final File spf = folder.newFile("t.spf");
        Files.write(spf.toPath(), spf("0001", "000B0050003C", "002100", "01120000000100", "010000060005",
                "010100010000" + text("Apples"),
                "021B" + "00000008" + "00000005" + "0102" + "00000002" + "00000004" + text(image.getPath()) + "0000",
                "01030000000A", "0022"));
        final File ini = folder.newFile("sqr.ini");
        Files.write(ini.toPath(), "[Fonts]\n3=Courier New,fixed\n".getBytes(StandardCharsets.ISO_8859_1));
        final File target = folder.newFolder("out");
        final String[] args = {spf.getPath(), "-driver:" + driver, "-sqrini:" + ini.getPath(), "-target:" + target.getPath() + "/"};

        Process.main(args);
        // A second run replaces the file rather than adding to it.
        Process.main(args);

        final File result = new File(target, output);
        assertEquals("only the output is left", 1, target.list().length);
        if (check.startsWith("/") || check.startsWith("count("))
        {
            assertTrue(check, (Boolean) XPathFactory.newInstance().newXPath().evaluate(check,
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(result), XPathConstants.BOOLEAN));
        }
        else
        {
            final String mime = new String(Files.readAllBytes(result.toPath()), StandardCharsets.US_ASCII);
            final String[] parts = mime.split("\r\n------=_NextPart_01C649DF.32E01A00");
            assertTrue(mime.startsWith("MIME-Version: 1.0\r\n"));
            assertEquals("header, HTML, image, file list, end", 5, parts.length);
            assertTrue(parts[1].contains("Content-Location: file:///C:/2E941658/t.htm\r\nContent-Transfer-Encoding: quoted-printable"));
            final String html = parts[1].replace("=\r\n", "").replace("=3D", "=");
            assertTrue(html, html.contains(check) && html.contains("Apples") && html.contains("src=\"t_files/pic.gif\""));
            assertTrue(parts[2].startsWith("\r\nContent-Location: file:///C:/2E941658/t_files/pic.gif"));
            assertTrue(parts[2].replace("\r\n", "").contains(Base64.getEncoder().encodeToString(Files.readAllBytes(image.toPath()))));
        }
    }

    /**
     * A -target that names a file without an extension gives the output that very name.
     */
    @Test
    public void writesAnOutputNamedWithoutExtension() throws Exception
    {
        final File spf = folder.newFile("t.spf");
        Files.write(spf.toPath(), spf("0001", "000B0050003C", "002100", "01120000000100", "010000060005",
                "010100010000" + text("Apples"), "01030000000A", "0022"));
        final File ini = folder.newFile("sqr.ini");
        Files.write(ini.toPath(), "[Fonts]\n3=Courier New,fixed\n".getBytes(StandardCharsets.ISO_8859_1));
        final File target = folder.newFolder("out");

        Process.main(new String[] {spf.getPath(), "-driver:" + driver, "-sqrini:" + ini.getPath(), "-target:" + new File(target, "result").getPath()});

        assertEquals("only the output is left", "[result]", Arrays.toString(target.list()));
    }

    /**
     * The packets, each after the break byte, one a line.
     */
    static byte[] spf(final String... packets)
    {
        return ("\u0002" + String.join("\n\u0002", packets) + "\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * A text field: hex4 length, mode 'A', the characters.
     */
    static String text(final String text)
    {
        return String.format("%04XA", text.length()) + text;
    }
}
