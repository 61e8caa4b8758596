/*
 * Checks that the abs driver, run through Process.main with a -zex option, puts the named file's
 * text into the generated XML as escaped character data inside a smartview element.
 */
package com.brinera.sqr.driver.generic;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SmartviewTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * "-zex:file" hands the file's text to the stylesheet as smartview.
     */
    @Test
    public void zexWithColonReachesTheStylesheet() throws Exception
    {
        final File spf = folder.newFile("s.spf");
        Files.write(spf.toPath(), ProcessTest.spf("0001", "002100", "01120000000100", "010000010001",
                "010100000000" + ProcessTest.text("x"), "010300000001", "0022"));
        // The sqr.ini is left empty.
        final File ini = folder.newFile("sqr.ini");
        final File zex = folder.newFile("View.xml");
        Files.write(zex.toPath(), "<view>V1</view>".getBytes(StandardCharsets.US_ASCII));
        final File target = folder.newFolder("out");

        // The file path follows the colon directly, and the target ends in a slash, so the output
        // lands in that folder as s.xml.
        Process.main(new String[] {spf.getPath(), "-driver:abs", "-sqrini:" + ini.getPath(), "-target:" + target.getPath() + "/", "-zex:" + zex.getPath()});

        final String xml = new String(Files.readAllBytes(new File(target, "s.xml").toPath()), StandardCharsets.UTF_8);
        // The markup of View.xml must arrive escaped as text, not as child elements.
        assertTrue(xml, xml.contains("<smartview>&lt;view&gt;V1&lt;/view&gt;</smartview>"));
    }
}
