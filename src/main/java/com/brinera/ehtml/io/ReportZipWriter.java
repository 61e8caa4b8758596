package com.brinera.ehtml.io;

import java.io.File;

/**
 *  Interface for bundling related output files into a single compressed
 *  archive (zip) file.
 */
public interface ReportZipWriter {
	
	/**
	 *  Adds the given file to the zip file.
	 *  The files name is used as the zip entry name.
	 *  @param file  a file to zip
	 */
	void addToZip(File file);

	/**
	 *  Moves a temporary file to the zip file and creates an Zip entry using the
	 *  given name.
	 *  @param s         the file to be zipped and destroyed
	 *  @param justName  the Zip entry name.
	 */
	void moveToZip(File s, String justName);

	/**
	 *  Copies a file to the zip file and creates an Zip entry using the given
	 *  name.
	 *  @param s         the file to be zipped.
	 *  @param justName  the Zip entry name.
	 */
	void copyFileToZip(File s, String justName);
}
