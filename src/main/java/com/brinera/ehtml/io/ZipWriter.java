package com.brinera.ehtml.io;

import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ZipWriter {

    /** Size of the buffer to transfer file data from one entry to another. */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Maps each entry name to its size as a Long. A repeated name keeps the last size.
     */
    private final Hashtable fileSizes;
    private Arguments args = null;
    private ZipEntry currentZipEntry = null;
    private ZipOutputStream zip = null;
    private DeflaterOutputStream zipOS = null;

    /**
     * With a null stream the writer stays closed and every write method does nothing.
     */
    ZipWriter(FileOutputStream os, Arguments argv) {
        fileSizes = new Hashtable(0);
        if (os != null) {
            zip = new ZipOutputStream(os);
            zipOS = zip;
            args = argv;
        }
    }

    private static final void readObject(ObjectInputStream in) throws IOException {
        in.close();
        throw new IOException("Object cannot be deserialized");
    }

    private static final void writeObject(ObjectOutputStream out) throws IOException {
        out.close();
        throw new IOException("Object cannot be serialized");
    }


    /**
     * Copy a file into the zip file.
     *
     * @param    source   File to copy to the zip file.
     * @param    entryName   Name of the entry in the zip file.
     */
    public final void copyFileToZip(File source, String entryName) {
        if (source != null && entryName != null && isZipOpen()) {
            try {
                copyToEntry(source, entryName);
            } catch (IOException e) {
                DebugFile.message(this,
                    "Writer is unable to open a file that is to be coppied to the ZIP file.");
                DebugFile.exception(e);
            }
        }
    }


    /**
     * Records the size of the current zip entry. Assumes that current
     * zip entry is stored in the "currentZipEntry" field.
     *
     */
    final void closeCurrentEntry() {
        // Only records the size. The caller must close the entry first, because a deflated entry
        // reports size -1 until ZipOutputStream closes it.
        if (currentZipEntry != null) { updateFileSizes(currentZipEntry); }
    }


    /**
     * Closes current zip entry.
     *
     * @exception IOException
     */
    final void closeEntry() throws IOException {
        if (zip != null) {
            zip.closeEntry();
            zip.flush();
        }
    }


    /**
     * Finishes and closes a zip if it is open.
     *
     * @param  basePath  Path to the base report file without an extension or a suffix.
     * @exception IOException
     */
    final void closeZip(String spfPath, String basePath) throws IOException {
        // Included files are added before close because no entry can be added after it. The fields
        // are then nulled, so isZipOpen turns false and a second call does nothing.
        if (zip != null) {
            try {
                if (args != null) { handleIncludes(spfPath, basePath); }
            } finally {
                zip.close();
                zip = null;
                zipOS = null;
            }
        }
    }


    final Hashtable getFileSizes() { return fileSizes; }

    final boolean isZipOpen() {
        if (zip != null) { return true; } else { return false; }
    }

    /**
     * Open a zip file and create a buffered writer.
     *
     * @param    file is the name of the file in the zip to create.
     */
    final BufferedWriter openZipWriter(String file) {
        BufferedWriter w = null;
        if (zip != null) {
            // Records the previous entry's size before currentZipEntry is replaced.
            closeCurrentEntry();
            try {
                currentZipEntry = new ZipEntry(file);
                zip.putNextEntry(currentZipEntry);
                // The writer wraps the zip stream itself, so closing it closes the whole zip;
                // callers should flush instead. Text is written as UTF-8.
                w = new BufferedWriter(new OutputStreamWriter(zip,"utf-8"));
            } catch (IOException e) {
                DebugFile.message(this, new StringBuilder(
                    "Unable to open: ").append(file).toString());
                DebugFile.exception(e);
                w = null;
            } catch (IllegalArgumentException e) {
                DebugFile.exception(e);
                w = null;
            }
        }
        return w;
    }


    private void copyToEntry(File source, String entryName)
        throws IOException {
        // Opened before the try, so a missing file fails before any entry is started.
        FileInputStream sourceStream = new FileInputStream(source);
        ZipEntry entry = new ZipEntry(entryName);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int rc = 0;
            zip.putNextEntry(entry);
            rc = sourceStream.read(buffer, 0, BUFFER_SIZE);
            while (-1 != rc) {
                zipOS.write(buffer, 0, rc);
                rc = sourceStream.read(buffer, 0, BUFFER_SIZE);
            }
        } finally {
            // Closing the entry before updateFileSizes means the real size is recorded. This also
            // runs when a read fails, leaving the zip ready for the next entry.
            closeEntry();
            if (sourceStream != null) { sourceStream.close(); }
            updateFileSizes(entry);
        }
    }


    private void handleIncludes(String spfPath, String basePath)
        throws IOException {
        if (args.settingEqualsValue("IncludeSPFInZip", "true")) {
            copyToEntry(new File(spfPath), "report.spf");
        }
        if (args.settingEqualsValue("IncludeIniInZip", "true")) {
            copyToEntry(new File(args.getSetting("IniPath")), "sqr.ini");
        }
        if (args.settingEqualsValue("IncludeSecInZip", "true")) {
            copyToEntry(new File(new StringBuilder(String.valueOf(basePath))
                        .append("_sec.xml").toString()), "sec.xml");
        }
        if (args.settingEqualsValue("IncludeDBGInZip", "true")) {
            // The footer is written first so the copied debug file includes it.
            DebugFile.printFooter();
            copyToEntry(new File(new StringBuilder(String.valueOf(basePath))
                        .append(".dbg").toString()), "debug.txt");
        }
    }


    private void updateFileSizes(ZipEntry entry) {
        if (entry != null) {
            fileSizes.put(entry.getName(), new Long(entry.getSize()));
            DebugFile.message("zip", new StringBuilder("Add entry: ")
                  .append(entry.getName())
                  .append(" (")
                  .append(entry.getSize()).append(')').toString());
        }
    }

} // end of ZipWriter class
