/*
 * Records the files that go with a generated report in the order they are added, so getFileNames
 * and getFile agree on indexes. Charts get generated names in the target directory and are always
 * temporary. Images are recorded once per distinct path string and are temporary only if the
 * caller says so. removeTemporaryFiles deletes from disk the files of records marked temporary.
 */
package com.brinera.sqr.driver.generic;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class keeps track of the files attached to a report, that is the
 * generated charts and the referenced images.
 */
final class AttachedFilesImpl implements AttachedFiles {
// private constants

    private static final int RADIX_36 = 36;

    // constructor
    AttachedFilesImpl(String baseName, String targetDirectory) {
        this.baseName = baseName;
        this.targetDirectory = targetDirectory;
        chartType = ".png";
        // files holds the records; names holds the image path strings already recorded and is used
        // only to reject duplicates.
        files = new Vector<FileRecord>(0);
        names = new Vector<String>(0);
    }

// private methods

    /*** baseName routine parses the baseName from the imageID 
     * @param baseName baseName to be parsed
     * @return string baseName
     */
    private static String baseName(String baseName) {
        // Keeps what follows the last slash, then what follows the last backslash, so both
        // separators are stripped: "a/b\\c.gif" gives "b\\c.gif", then "c.gif"; a string with
        // neither separator comes back unchanged.
        String bName = baseName;
        int index = -1;
        index = bName.lastIndexOf("/");
        if (-1 != index) {
            bName = bName.substring(index + 1);
        }
        index = bName.lastIndexOf("\\");
        if (-1 != index) {
            bName = bName.substring(index + 1);
        }
        return bName;
    }

    public String[] getFileNames() {
        final String[] fileNames = new String[files.size()];
        for (int i = 0; i < fileNames.length; i++) {
            fileNames[i] = ((FileRecord) files.get(i)).getName();
        }
        return fileNames;
    }

    /**
     * Indexes follow insertion order, the same as getFileNames; an index outside the list makes
     * Vector.get throw ArrayIndexOutOfBoundsException.
     */
    public File getFile(int index) {
        return ((FileRecord) files.get(index)).getFile();
    }

    /**
     * Only the files on disk are deleted; the records stay in the list, so names and indexes are
     * unchanged afterwards.
     */
    public void removeTemporaryFiles() {
        final Iterator iterator = files.iterator();
        FileRecord record;
        while (iterator.hasNext()) {
            record = (FileRecord) iterator.next();
            if (record.isTemporary()) {
                record.getFile().delete();
            }
        }
    }

    public void addChart() {
        files.add(new FileRecord() {
            final String name;
            final File file;

            {
                // Built when the record is created, so it uses the current fileIndex in base 36:
                // with baseName "rep", index 35 gives "rep_z.png" and index 36 gives "rep_10.png".
                name = baseName + '_' + Integer.toString(fileIndex, RADIX_36) + chartType;
                file = new File(targetDirectory, name);
            }

            public final String getName() {
                return name;
            }

            public final File getFile() {
                return file;
            }

            public boolean isTemporary() {
                return true;
            }
        });

        // Incremented only after the record has captured its name, so each chart gets a new
        // suffix.
        fileIndex += 1;
    }    // end addChart

    public void addImage(String src
            , boolean temporary) {
        final File file = new File(src);
        // A path that cannot be read is cut down to its final segment, so its File resolves
        // relative to the working directory; a readable path is kept whole, and only its recorded
        // name is shortened.
        if (!file.canRead()) {
            addImageRecord(baseName(src), temporary);
        } else {
            addImageRecord(src, temporary);
        }
    }    // end addImage

    private void addImageRecord(String src, boolean temporary) {
        // Duplicates are judged on the exact string, so one file reached by two path spellings is
        // recorded twice, while two unreadable paths ending in the same name collapse to one
        // record.
        if (!names.contains(src)) {
            names.add(src);

            files.add(new FileRecord() {
                final String name;
                final File file;
                final boolean deleteMe;

                {
                    name = baseName(src);
                    file = new File(src);
                    deleteMe = temporary;
                }

                public final String getName() {
                    return name;
                }

                public final File getFile() {
                    return file;
                }

                public final boolean isTemporary() {
                    return deleteMe;
                }
            });
        }
    }

// inner classes private
    private interface FileRecord {

        String getName();

        File getFile();

        boolean isTemporary();

    }

// private instance fields

    private final List files;
    /**
     * Counts charts only; adding images does not advance it.
     */
    private int fileIndex = 0;
    private final String baseName;
    private final String targetDirectory;
    private final String chartType;

    private final List names;
}
