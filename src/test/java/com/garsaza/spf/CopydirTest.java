package com.garsaza.spf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopydirTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copiesTreeWithSubfolder() throws Exception {
        File src = tmp.newFolder("src");
        new File(src, "sub").mkdir();
        Files.write(new File(src, "a.txt").toPath(), "top".getBytes());
        Files.write(new File(src, "sub/b.txt").toPath(), "inner".getBytes());
        File dst = new File(tmp.getRoot(), "dst");

        Copydir.main(new String[] { src.getPath(), dst.getPath() });

        assertEquals("top", new String(Files.readAllBytes(new File(dst, "a.txt").toPath())));
        assertEquals("inner", new String(Files.readAllBytes(new File(dst, "sub/b.txt").toPath())));
    }
}
