package com.brinera.ehtml.io;

import java.io.File;
import java.util.List;

/**
 * A utility class.
 *
 */
final class CopyFile {

    /**
     * The list of files already copied. A file in this list is not
     * copied again.
     *
     */
    private final List copiedFiles;

    /**
     * The zip for the output.
     *
     */
    private final ReportZipWriterImpl zip;

    /**
     * An instance data field to ease keeping local files.
     * 
     */
    private boolean keepLocalFiles;

    /**
     * Construct the file copier.
     * 
     * @param files the list of already copied files.
     * @param z the zip for the output.
     * @param keep true to also keep local copies of the files.
     */
    CopyFile(final List files, final ReportZipWriterImpl z, final boolean keep) {
	copiedFiles = files;
	zip = z;
	keepLocalFiles = keep;
    }

    /**
     * Add a file to the zip once, and copy it locally if local files are kept.
     */
    void copyFile(final File src, final String targetDirectory, final String targetName) {
	// Files are matched with File.equals, that is by path, so one file reached by two different
	// paths is copied twice.
	if (!copiedFiles.contains(src)) {
	    // The file is listed before copying, so it is never tried again, even if the copy fails.
	    copiedFiles.add(src);

	    zip.copyToZip(src);

	    if (keepLocalFiles) {
		// The zip always gets the file; the local copy is made only when local files are kept.
		ReportWriter.copyFile(src, new File(targetDirectory, targetName));
	    }
	}
    }

    /**
     * Source and target share the same file name.
     */
    void copyFile(final String srcDir, final String targetDir, final String name) {
	copyFile(new File(srcDir, name), targetDir, name);
    }

    /**
     * Like copyFile, but the source is deleted on exit once it is zipped
     * or the local copy succeeded.
     */
    void moveFile(File src, String targetDirectory, String targetName) {
        if (!copiedFiles.contains(src)) {
            copiedFiles.add(src);
            
            zip.copyToZip(src);
            
            // The source is deleted at JVM exit, after the zip is written, when no local copy is
            // kept, or when the local copy reported success.
            if (!keepLocalFiles || ReportWriter.copyFile(src, new File(targetDirectory, targetName))) {
                src.deleteOnExit();
            }
        }
    }
}
