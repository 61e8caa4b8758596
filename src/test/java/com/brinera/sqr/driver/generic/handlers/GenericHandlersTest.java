package com.brinera.sqr.driver.generic.handlers;

import static org.junit.Assert.assertEquals;

import com.brinera.sqr.driver.generic.Process;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Runs the packet handlers over one SPF with a name that selects no driver, so the generated XML
 * stays, then reads what each handler put into it.
 */
public class GenericHandlersTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static Document xml;

    @BeforeClass
    public static void generate() throws Exception
    {
        final File spf = folder.newFile("h.spf");
        Files.write(spf.toPath(), spf("0001", "000B0050003C", "000C04", "000FP", "00030000000A",
                "0400" + "00000002" + "00000004" + "TF", "0401" + "00000001" + "00000002" + "00000001" + text("Sales"),
                "0401" + "00000001" + "00000003" + "00000000" + text("Stray"),
                "002100", "01120000000100",
                "010000020005", "010100010000" + text("Sales & Costs <2024>"),
                "010000030005", "01130007H38023202390231", "010100000000" + text("Offset text"),
                "010000040005", "01110000000A" + text("123.45"),
                "010000050005", "01130012H350236353238300237023136373131363830", "010100000000" + text("Filled"),
                "01130012H350236353238300237023136373131363830", "010100100000" + text("Boxed"), "010100100000" + text("Boxed again"),
                "0800" + text("Sales"), "08030005", "0801",
                "086A00" + text("Sales"), "082800000001", "084A00000002",
                "084B00000001", "08640002", "08680001", "084C0D01" + "0000000A" + "A2024-01-31", "0869",
                "084B00000002", "084C0D02" + "00000005" + "A12:30", "0869",
                "0848", "086B",
                "0108000F00050014000A", "0109000F0005000A000A",
                "01030000000F", "0022"));
        final File ini = folder.newFile("sqr.ini");
        Files.write(ini.toPath(), "[Fonts]\n3=Courier New,fixed\n".getBytes(StandardCharsets.ISO_8859_1));
        final File target = folder.newFolder("out");

        Process.main(new String[] {spf.getPath(), "-driver:none", "-sqrini:" + ini.getPath(), "-target:" + target.getPath() + "/"});

        xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(target, "h.xml"));
    }

    @AfterClass
    public static void release()
    {
        xml = null;
    }

    @Test
    public void textsCarryLineColumnAndStyle() throws Exception
    {
        assertEquals("2 5 bold", value("concat(//output[.='Sales & Costs <2024>']/@line, ' ', //output[.='Sales & Costs <2024>']/@column, ' ', //output[.='Sales & Costs <2024>']/@style)"));
    }

    @Test
    public void tocTableHandsItsEntriesOn() throws Exception
    {
        assertEquals("Sales", value("/report/toc/toc-entry[@page='1'][@line='2'][@level='1']"));
    }

    @Test
    public void tocLeavesOutAnItemWithoutALevel() throws Exception
    {
        assertEquals("1", value("count(/report/toc/toc-entry)"));
    }

    @Test
    public void lastPageIsDecimal() throws Exception
    {
        assertEquals("10", value("/report/@last-page"));
    }

    @Test
    public void orientationIsPortrait() throws Exception
    {
        assertEquals("portrait", value("/report/@orientation"));
    }

    @Test
    public void pnumV2WidthIsTheMaximumLength() throws Exception
    {
        assertEquals("10", value("//output[.='123.45']/@width"));
    }

    @Test
    public void printDataSetsTheOffsets() throws Exception
    {
        assertEquals("2 1", value("concat(//output[.='Offset text']/@line-offset, ' ', //output[.='Offset text']/@column-offset)"));
    }

    /** Tag 7 is the fill colour of this print's box only; tag 5 stays the background otherwise. */
    @Test
    public void printDataFillColourFillsOnlyItsOwnBox() throws Exception
    {
        assertEquals("00ff00 ff0000 ", value("concat(//output[.='Filled']/@background, ' ', //output[.='Boxed']/@background, ' ', //output[.='Boxed again']/@background)"));
    }

    @Test
    public void rawColumnsReportDateAndTime() throws Exception
    {
        assertEquals("date time", value("concat(//output-column[@id='1']/raw/@type, ' ', //output-column[@id='2']/raw/@type)"));
    }

    @Test
    public void rowBorderRuleIsHandled() throws Exception
    {
        assertEquals("5", value("//table-def/row-attrib/row-border/@rule"));
    }

    @Test
    public void columnLineStylesAreHandled() throws Exception
    {
        assertEquals("square-dot round-dot", value("concat(//output-column[@id='1']/column-line/@style, ' ', //output-column[@id='1']/row-line/@style)"));
    }

    @Test
    public void verticalLineResetsTheOffsets() throws Exception
    {
        assertEquals("0 0", value("concat(//line[@x1=@x2]/@xoffset, ' ', //line[@x1=@x2]/@yoffset)"));
    }

    private static String value(final String xpath) throws Exception
    {
        return XPathFactory.newInstance().newXPath().evaluate(xpath, xml);
    }

    private static byte[] spf(final String... packets)
    {
        return ("\u0002" + String.join("\n\u0002", packets) + "\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String text(final String text)
    {
        return String.format("%04XA", text.length()) + text;
    }
}
