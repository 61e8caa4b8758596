package com.brinera.ehtml.io;

import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *  Implementation of the ReportZipWriter interface. It creates the single
 *  file that contains all the files associated with a report.
 */
final class ReportZipWriterImpl extends ZipWriter implements ReportZipWriter {

    /**
     * Pairs a file on disk with the entry name it gets in the zip, since temp files have generated
     * names.
     */
    private static interface TempFile {

        File getFile();

        String getName();
    }

    /**
     * The queues start empty and grow as files are added.
     */
    private static final int FILE_LIST_SIZE = 0;
    private final List tempFilesToZip = new Vector(FILE_LIST_SIZE);
    private final boolean keepLocalFiles;
    private final List filesToZip = new Vector(FILE_LIST_SIZE);
    private boolean foundationZip = false;
    private BufferedWriter openFileWriterZ = null;

    ReportZipWriterImpl(String zipFileName, Arguments args, boolean foundation)
        throws IOException {
        super(zipFileName != null ?
              new FileOutputStream(new File(zipFileName)) : null, args);

        // With -keep, addToZip copies files instead of moving them, so local files stay after the
        // zip is finalized.
        this.keepLocalFiles = ((args != null) && (args.hasArg("-keep")));

        if (zipFileName != null) {
            // The foundation flag only takes effect when a zip file is named; otherwise it stays
            // false.
            this.foundationZip = foundation;
            DebugFile.message("zip", "Open Zip File: " + zipFileName);
        } // end if
    } // end zip constructor

    private static TempFile newTempFile(final File f, final String n) {
        return new TempFile() {

                private final String name = n;
                private final File file = f;

                public File getFile() {
                    return f;
                }

                public String getName() {
                    return n;
                }
            };
    }

    /**
     *  Method<B>addToZip</B> decides if it move or copies the file to zip file
     *  @param linkedFile
     */
    public void addToZip(File linkedFile) {
        DebugFile.message("zip", "adding file:"+linkedFile.getName());

        // With -keep the file is copied into the zip and left in place; otherwise it is queued
        // like a temp file and deleted after zipping.
        if (this.keepLocalFiles) {
            copyToZip(linkedFile);
        } else {
            moveToZip(linkedFile, linkedFile.getName());
        } // end if()
    } // end addToZip

    /**
     *  Queues the file to be moved into the zip file under the given name.
     *  @param linkedFile
     *  @param name
     */
    public void moveToZip(File linkedFile, String name) {
        DebugFile.message("zip", "adding(move) file:"+linkedFile.getName());

        // Nothing is queued unless a zip is open. A foundation zip accepts only files whose exact
        // class is ChartFile, so subclasses are refused.
        if ((isZipOpen()) && ((!foundationZip) ||
                              (linkedFile.getClass().getName().equals(ChartFile.class.getName())))) {
            DebugFile.message("zip", "foundationZip:" + foundationZip);
            tempFilesToZip.add(newTempFile(linkedFile, name));
        } // end if
    } // end moveToZip

    /**
     *  Method<B>close</B> flushes the open writer and closes the current zip
     *  entry.
     *  @exception IOException
     */
    void close() throws IOException {
        if (isZipOpen()) {
            // flush the buffer
            if (this.openFileWriterZ != null) {
                this.openFileWriterZ.flush();
            }

            // Only the current entry is closed; the archive stays open for more entries.
            super.closeEntry();
        } // end if
    } // end close

    /**
     *  Method<B>copyToZip</B> queues the file to be copied into the zip file.
     *  @param linkedFile
     */
    void copyToZip(File linkedFile) {
        DebugFile.message("zip", "adding(copy) file:"+linkedFile.getName());

        // A foundation zip refuses all copies, while moves still accept ChartFile instances.
        if ((isZipOpen()) && (!foundationZip)) {
            filesToZip.add(linkedFile);
        } // end if
    } // end copyToZip

    /**
     *  Method<B>finalizeZip</B> closes the current entry, empties the zip lists
     *  and returns zip file names and sizes.
     *  @return
     */
    Hashtable finalizeZip() {
        if (isZipOpen()) {
            DebugFile.message("zip", "Prepare to close Zip File");
            // The current entry is closed before the queued files are added as new entries.
            closeCurrentEntry();
            emptyToZipLists();
        } // end if

        // File sizes are returned even when no zip is open.
        return super.getFileSizes();
    } // end finalizeZip

    void open(String fileName) {
        if (isZipOpen()) {
            // With no zip open the writer stays as it was, so write and writeLine send nothing to
            // a zip.
            openFileWriterZ = openZipWriter(fileName);
        }
    }

    /**
     *  Method<B>openTmpWriter</B> opens a writer on a temporary file that is
     *  later moved into the zip file under the given name.
     *  @param fileName
     *  @return
     */
    BufferedWriter openTmpWriter(String fileName) {
        BufferedWriter w = null;
        File tempZipEntry = null;

        if ((fileName != null) && (isZipOpen())) {
            try {
                // The temp file is queued before its writer is opened, so if opening fails it is
                // still zipped and deleted at finalize.
                tempZipEntry = File.createTempFile("SQREhtml", "css");
                tempFilesToZip.add(newTempFile(tempZipEntry, fileName));
                w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                                                                                   tempZipEntry), "utf-8"));
            } catch (IOException e) {
                DebugFile.message(this,
                                  "Writer is unable to open temp file to hold zip entry");
                DebugFile.exception(e);
                w = null;
            } // end try-catch
        } // end if

        return w;
    } // end openTmpWriter

    /**
     *  Method<B>write</B> writes to the open zip entry writer
     *  @param s
     *  @exception IOException
     */
    void write(String s) throws IOException {
        if (this.openFileWriterZ != null) {
            openFileWriterZ.write(s);
        }
    } // end write

    /**
     *  Method<B>writeLine</B> calls the write line method on the writer
     *  @param s
     *  @exception IOException
     */
    void writeLine(String s) throws IOException {
        if (this.openFileWriterZ != null) {
            openFileWriterZ.write(s);
            openFileWriterZ.newLine();
        } // end if
    } // end writeLine()

    /**
     *  Method<B>emptyToZipLists</B> copies the queued files into the zip file
     *  and deletes the temporary ones.
     */
    private void emptyToZipLists() {
        File file = null;
        TempFile tmpFile = null;
        Iterator ittr = null;

        // Copied files are added first, then temp files; each queued file becomes one entry under
        // its stored name.
        ittr = filesToZip.iterator();

        while (ittr.hasNext()) {
            file = (File) ittr.next();
            DebugFile.message("zip", "Copy " + file.getName() + " to ZIP");
            copyFileToZip(file, file.getName());
        } // end while

        ittr = tempFilesToZip.iterator();

        while (ittr.hasNext()) {
            tmpFile = (TempFile) ittr.next();
            DebugFile.message("zip", "Move " + tmpFile.getName() + " to ZIP");
            copyFileToZip(tmpFile.getFile(), tmpFile.getName());
            // Only temp files are deleted after zipping; copied local files are left in place.
            tmpFile.getFile().delete();
        } // end while
    } // end emptyToZipLists
}
