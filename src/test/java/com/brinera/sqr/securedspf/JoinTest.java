package com.brinera.sqr.securedspf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JoinTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The packets of an SPF file without their break bytes and line breaks; empty ones are left out. */
    static List<String> packets(File spf) throws Exception
    {
        List<String> list = new ArrayList<String>();
        for (String p : new String(Files.readAllBytes(spf.toPath()), "ISO-8859-1").split("\002"))
        {
            if (p.trim().length() > 0)
                list.add(p.trim());
        }
        return list;
    }

    private File splitNozip() throws Exception
    {
        File dir = tmp.newFolder("x");
        Split.main(new String[] { SplitTest.secureSpf(), dir.getPath() + File.separator, "nozip" });
        return new File(dir, "secure_sec.xml");
    }

    @Test
    public void joinRebuildsTheSplitReport() throws Exception
    {
        File out = new File(tmp.getRoot(), "joined.spf");
        Join.main(new String[] { splitNozip().getPath(), out.getPath() });

        assertEquals(packets(new File(SplitTest.secureSpf())), packets(out));
    }

    /**
     * The ADMIN section's data name is removed: its page, TOC item and tag go, the HR section's
     * tag is renumbered packet by packet past the empty packet Split leaves after its table
     * definition, and the TOC table counts the two items left.
     */
    @Test
    public void joinLeavesOutASectionWhoseDataNameWasRemoved() throws Exception
    {
        File xml = splitNozip();
        File cut = new File(xml.getParent(), "cut_sec.xml");
        String manifest = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        Files.write(cut.toPath(),
            manifest.replaceAll("<name value=\"secure_2.spl\"[^>]*>", "").getBytes("UTF-8"));
        File out = new File(tmp.getRoot(), "cut.spf");
        Join.jni_join(new String[] { cut.getPath(), out.getPath() });

        List<String> p = packets(out);
        assertFalse(p.toString().contains("Salaries"));
        assertTrue(p.contains("00250000000500000004"));
        assertTrue(p.contains("04000000000200000004TF"));
        assertTrue(p.contains("04010000000200000003000000010005AStaff"));
        assertEquals("040600000001", p.get(p.indexOf("01120000000300") + 6));
        assertEquals("0022", p.get(p.size() - 1));
    }
}
