/*
 * Checks Copydir on small temporary trees. It must copy files both at the top and in a subfolder,
 * and copyDirectory must return false when a file inside a subfolder cannot be written.
 */
package com.garsaza.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        // dst is not created beforehand, so Copydir.main has to make it.
        File dst = new File(tmp.getRoot(), "dst");

        Copydir.main(new String[] { src.getPath(), dst.getPath() });

        assertEquals("top", new String(Files.readAllBytes(new File(dst, "a.txt").toPath())));
        assertEquals("inner", new String(Files.readAllBytes(new File(dst, "sub/b.txt").toPath())));
    }

    @Test
    public void reportsFailedCopyInSubfolder() throws Exception {
        File src = tmp.newFolder("src2");
        new File(src, "sub").mkdir();
        Files.write(new File(src, "sub/b.txt").toPath(), "inner".getBytes());
        File dst = tmp.newFolder("dst2");
        // a plain file where the subfolder should go, so sub/b.txt cannot be written
        Files.write(new File(dst, "sub").toPath(), "".getBytes());

        // The copy into dst2/sub fails because sub is a plain file, and that failure must reach
        // the top-level result.
        assertFalse(new Copydir().copyDirectory(src, dst));
    }
}
