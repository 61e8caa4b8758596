package com.garsaza.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SPFInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs SPFInfo's main on a file holding the given text; returns what it printed. */
    private String info(String spf) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), spf.getBytes(StandardCharsets.US_ASCII));
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        System.setErr(new PrintStream(buf, true));
        try {
            SPFInfo.main(new String[] { f.getPath() });
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buf.toString().trim();
    }

    @Test
    public void tellsSecureFromPlainAndRefusesNonSpf() throws Exception {
        assertEquals("This file is secure.",
                info("\u00020001\n\u0002045100000001\n\u00020452000AAADMIN\n\u0002002100\n\u00020022\n"));
        assertEquals("This file is not secure.", info("\u00020001\n\u0002002100\n\u00020022\n"));
        assertTrue(info("not an SPF file").contains("Not a valid SPF File"));
    }
}
