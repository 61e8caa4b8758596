/*
 * Runs Split on the secured sample into a temporary folder and checks what it leaves there. It
 * expects one zip holding the per-section .spl and .sph parts, and an XML manifest naming each
 * section's SIDs and start pages.
 */
package com.brinera.sqr.securedspf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SplitTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The secured sample: an open section and one for each of the SIDs ADMIN and HR. */
    static String secureSpf() throws Exception
    {
        return new File(SplitTest.class.getResource("secure.spf").toURI()).getPath();
    }

    @Test
    public void splitZipsThePartsAndDescribesTheSections() throws Exception
    {
        File dir = tmp.newFolder("x");
        // Without the nozip argument the parts go into secure.zip, so only the zip and the
        // manifest stay in the folder.
        Split.main(new String[] { secureSpf(), dir.getPath() + File.separator });

        String[] left = dir.list();
        Arrays.sort(left);
        assertArrayEquals(new String[] { "secure.zip", "secure_sec.xml" }, left);

        List<String> entries = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(new File(dir, "secure.zip")))
        {
            zip.stream().forEach(e -> entries.add(e.getName()));
        }
        // The list is compared in zip order. Part 0 has only a .sph, and each later part has a
        // .spl and a .sph.
        assertEquals(Arrays.asList("secure_0.sph", "secure_1.spl", "secure_1.sph", "secure_2.spl",
            "secure_2.sph", "secure_3.spl", "secure_3.sph"), entries);

        String xml = new String(Files.readAllBytes(new File(dir, "secure_sec.xml").toPath()), "UTF-8");
        assertTrue(xml.contains("<sid value=\"ADMIN\" />"));
        assertTrue(xml.contains("<sid value=\"HR\" />"));
        assertTrue(xml.contains("number=\"3\" startpage=\"3\""));
    }
}
