/*
 * Builds a secure zip run with Html32TestSpf, then runs SPFSecurityFileParser's main twice on the
 * report_sec.xml it wrote: once with -w, and once with -fn asking for report_3.htm. The test then
 * checks that the captured output names each file with its security mode, file type and SID at
 * index 0.
 */
package com.garsaza.spf;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SPFSecurityFileParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void walksAndFindsTheEntriesOfAManifest() throws Exception {
        File out = tmp.newFolder("out");
        Html32TestSpf.secureZipRun(tmp.getRoot(), out);
        String xml = new File(out, "report_sec.xml").getPath();
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            // Both runs print into one buffer, so the assertions cannot tell which run printed
            // which entry.
            SPFSecurityFileParser.main(new String[] {"-w", xml});
            SPFSecurityFileParser.main(new String[] {"-fn", "report_3.htm", xml});
        } finally {
            System.setOut(stdout);
        }
        String printed = buf.toString();
        assertTrue(printed.contains("Filename report_frm.htm"));
        assertTrue(printed.contains("Filename report_2.htm\nSecurity Mode:true\nFile type:BURST SECTION\nSecurity ID 0:SALES"));
        assertTrue(printed.contains("Filename report_3.htm\nSecurity Mode:true\nFile type:BURST SECTION\nSecurity ID 0:ADMIN"));
    }
}
