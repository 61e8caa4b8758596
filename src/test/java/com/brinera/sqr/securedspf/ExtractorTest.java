/*
 * Runs Extractor on the secured sample SPF to pull out one TOC entry chosen by a toc_index
 * argument. It reads the result back as a list of packets through JoinTest.packets and checks
 * which packets were kept, renumbered or dropped.
 */
package com.brinera.sqr.securedspf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtractorTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private List<String> extract(int tocIndex) throws Exception
    {
        File out = new File(tmp.getRoot(), "out.spf");
        // The arguments are the input SPF, the output file and a toc_index=N setting.
        Extractor.main(new String[] { SplitTest.secureSpf(), out.getPath(), "toc_index=" + tocIndex });
        return JoinTest.packets(out);
    }

    @Test
    public void extractKeepsOneEntryWithItsTocTableAndTagRenumbered() throws Exception
    {
        List<String> p = extract(1);

        // The TOC table packet now counts one entry, and the TOC item points at page 1. The 0406
        // tag packet carries index 0 instead of the entry's own number.
        assertTrue(p.contains("04000000000100000004TF"));
        assertTrue(p.contains("04010000000100000003000000010008ASalaries"));
        assertTrue(p.contains("040600000000"));
        assertTrue(p.toString().contains("Secret salaries for ADMIN"));
        // Text from the open section's page must not reach the extracted file.
        assertFalse(p.toString().contains("Open page one"));
    }

    /** The last entry runs to the end of the report: all its pages, numbered from 1 on. */
    @Test
    public void extractOfTheLastEntryGivesAllItsPagesNumberedInTurn() throws Exception
    {
        List<String> p = extract(2);
        List<String> pages = new ArrayList<String>();
        for (String packet : p)
        {
            if (packet.startsWith("0112"))
                pages.add(packet);
        }

        assertEquals("[01120000000100, 01120000000200, 01120000000300]", pages.toString());
        // The 0025 packet holds the page count twice, here 3 and 3, matching the three kept pages.
        assertTrue(p.contains("00250000000300000003"));
        assertTrue(p.toString().contains("Staff list for HR page five"));
        // The end-of-report packet 0022 stays last.
        assertEquals("0022", p.get(p.size() - 1));
    }

    /** An empty toc_index value takes the first entry, as toc_index=0 does. */
    @Test
    public void anEmptyTocIndexExtractsTheFirstEntry() throws Exception
    {
        List<String> first = extract(0);
        File out = new File(tmp.getRoot(), "empty.spf");
        // The value after the equals sign is empty. The output goes to its own file, so the first
        // result stays available to compare.
        Extractor.main(new String[] { SplitTest.secureSpf(), out.getPath(), "toc_index=" });

        assertEquals(first, JoinTest.packets(out));
    }
}
