/*
 * Writes ASCII text through MIMEFileOutputStream into a temporary file, closes it and reads the
 * bytes back, checking that quoted-printable soft breaks keep lines within 76 bytes, never split
 * an escape, and that closing flushes a short unfinished line.
 */
package com.brinera.sqr.driver.generic.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MIMEFileOutputStreamTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * An '=' placed at every position near the line's end still reads back whole, and no line
     * passes 76 bytes.
     */
    @Test
    public void escapesStayWholeAcrossSoftBreaks() throws Exception
    {
        final StringBuilder text = new StringBuilder();
        // Runs of 68 to 79 'a's shift the '=' (written as =3D) past each offset near the 76-byte
        // limit, so a soft break falls before, inside and after the escape.
        for (int i = 68; i < 80; i++)
        {
            text.append(new String(new char[i]).replace('\0', 'a')).append("=b\r\n");
        }
        final String written = write(text.toString());

        for (String line : written.split("\r\n"))
        {
            // A trailing '=' is a soft break; once it and every =3D are removed, any '=' left
            // would be a split escape.
            assertTrue(line, line.length() <= 76 && !line.replaceFirst("=$", "").replace("=3D", "").contains("="));
        }
        // Undoing the soft breaks and =3D must give back the input exactly.
        assertEquals(text.toString(), written.replace("=\r\n", "").replace("=3D", "="));
    }

    @Test
    public void closeWritesTheLastPartialLine() throws Exception
    {
        assertEquals("<p>", write("<p>"));
    }

    private String write(final String text) throws Exception
    {
        final File file = folder.newFile();
        final MIMEFileOutputStream stream = new MIMEFileOutputStream(file, false);
        stream.write(text.getBytes(StandardCharsets.US_ASCII));
        stream.close();
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
    }
}
