package com.brinera.ehtml.io;

import java.io.File;

/**
 * This class holds the chart drawing commands in a file.
 *
 */
final class ChartFile extends File {

    /**
     * Serialization version.
     * 
     */
    private static final long serialVersionUID = -1L;

    /**
     * Construct a chart output file.
     * 
     * @param directory the directory.
     * @param name the file name.
     */
    ChartFile(final String directory, final String name) {
	// Path handling is File's own; a null directory leaves just the name.
	super(directory, name);
    }
}
