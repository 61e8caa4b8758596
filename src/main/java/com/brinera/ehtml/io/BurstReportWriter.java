package com.brinera.ehtml.io;

import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * This class creates the DataWriter strategy for the data file for the 
 * remainder of the report.
 *
 */
abstract class BurstReportWriter {

    /**
     * Message for construction with null parameters.
     *
     */
    private static final String NULL_ARGUMENT_MESSAGE = 
    "ReportWriter constructed with null parameters";
	
    /**
     * Base name for the report output file.
     *
     */
    private String reportBaseName = "";

    /**
     * Number of the first file to start printing data to. This number has
     * burst options mapped into it.
     *
     */
    private final int firstFile;

    /**
     * Construct a Report Writer from the SPF file name.
     *
     * @param args the command line arguments.
     * @param first the number of the first file.
     * @throws IOException if no SPF file is specified.
     */
    BurstReportWriter(Arguments args, int first) throws IOException {

	// An SPF file name is required, because every output file name is derived from its base name.
	if (args.hasValue("spfFile")) {
	    this.reportBaseName = ReportWriter.baseName(args.getValue("spfFile"));
	    this.firstFile = first;
	} 

	else {
	    throw new IOException("No SPF File Specified");
	}
    }

    /**
     * Initialize the report writer.
     * 
     * @param args the command line arguments.
     */
    public static final ReportWriter modeReportWriter(Arguments args) 
        throws IOException {
	ReportWriter w = null;
	// A null args is logged, and the method returns null because the fallback below also requires
	// args.
	if (null == args) {
	    DebugFile.message(null, "modeReportWriter(args == null)");
	} 

	else if (args.hasValue("-burst")) {
	    // Only the first character counts, in either case: "page" and "P" both select page
	    // bursting. An empty value would throw StringIndexOutOfBoundsException.
	    char type = Character.toUpperCase(args.getValue("-burst").charAt(0));
	    if ('P' == type) {
		w = new PageBurstReportWriter(args);
	    } 

	    else if ('S' == type) {
		w = new SectionBurstReportWriter(args);
	    }
	}

	// No -burst option, or any letter other than P or S, gives the non-bursting writer.
	if (w == null && args != null) {
	    w = new NonBurstReportWriter(args);
	}

	return w;		
    }

    /**
     * Get a Security instance.
     * 
     * @param offset the size passed to the Security object.
     * @param report the report data model.
     */
    static final Security createSecurity(int offset, Report report) {
	return new SecurityImpl(offset, report);
    }

    /**
     * No object should be serializable.
     * 
     **/
    private static final void readObject(ObjectInputStream in) 
	throws IOException {
	in.close();
	throw new IOException("Object cannot be deserialized");
    }

    /**
     * No object should be serializable.
     * 
     **/
    private static final void writeObject(ObjectOutputStream out) 
    	throws IOException {
	out.close();
	throw new IOException("Object cannot be serialized");
    }

    /**
     * Find the name of the first report file name.
     * 
     * @return the file name.
     */
    public final String firstReportFile() {

	StringBuffer firstFileName = new StringBuffer(reportBaseName);

	// File 1 has no number suffix. Base "rep" gives "rep.htm" for file 1 and "rep_3.htm" for file
	// 3.
	if (1 != firstFile) {
	    firstFileName.append("_" + firstFile);
	}

	firstFileName.append(".htm");

	return firstFileName.toString();
    }

    /**
     * Get an array of section mappings.
     * 
     * @return the array.
     */
    protected abstract int[] getSectionToBurstArray();

    /**
     * Access to the list of first files.
     * 
     */
    protected abstract List createFirstFileList();

    /**
     * Increment the file number for the current burst.
     * 
     */
    protected abstract void incBurstNumber();

    /**
     * Retrieve the burst mode. 
     * 
     * @return byte mode value.
     */
    protected abstract int getBurstMode();

    /**
     * Create the nth burst report file's name.
     * 
     * @param pages the number of pages.
     *
     * @return the name of the output file.
     */
    public abstract String reportName(int pages);

    /**
     * Return the name of the burst page's report file name. If this is
     * for file burst mode, return the name of the next file. Otherwise 
     * return null.
     * 
     * @return the next file name before a burst or null otherwise. Catches the
     * first file name.
     */
    public abstract String reportBurstName();

    /**
     * Return the minimum line in the new burst file. Return zero if this has
     * not yet been set.
     * 
     * @return the minimum line.
     */
    public abstract int minLine(int page);

    /**
     * Return the maximum line in the new burst file. Return zero if this has
     * not yet been set.
     * 
     * @return the maximum line.
     */
    public abstract int maxLine(int page);

    /**
     * Test if a given page number is a page that the file is bursting
     * at.
     */
    public abstract boolean isBurstOnPage(int page);

    /**
     * Return true if the file is not being burst. This is to fix the
     * first file.
     */
    public abstract boolean isNotBursting();

    /**
     * Burst about the begining of the bursting toc. This is used to repair an 
     * edge case in the bursting of the toc.
     * 
     * @param page the page number.
     */
    public abstract void fixTocAnchorBurst(int page);

    /**
     * Check to see if the burst options exist.
     * 
     * @param r the report to parse.
     * @return the Security object for the report.
     */
    public abstract Security setBurstOptions(Report r);
}
