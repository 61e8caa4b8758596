/*
 * Captures what OSType's main prints and checks it is the single line "isNT() = " followed by
 * whether os.name equals "Windows NT", ignoring case.
 */
package com.garsaza.spf;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class OSTypeTest {
    @Test
    public void printsWhetherThisSystemIsNT() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            OSType.main(new String[0]);
        } finally {
            // Restoring in finally keeps later tests printing to the console even if main throws.
            System.setOut(out);
        }
        boolean nt = "Windows NT".equalsIgnoreCase(System.getProperty("os.name"));
        assertEquals("isNT() = " + nt, buf.toString().trim());
    }
}
