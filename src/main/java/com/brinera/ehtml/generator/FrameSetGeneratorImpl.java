package com.brinera.ehtml.generator;

import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.StringValueBuffer;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

/**
 * This class controls the generation of frames.  All frames are coupled, 
 * and are dependant on:
 * <ul>
 * <li> the type of burst
 * <li> the type of separation
 * <li> table of contents presence
 * <li> navigation bar presence
 * <li> navigation bar frame border
 * <li> navigation bar and toc icons
 * </ul>
 *
 */
final class FrameSetGeneratorImpl implements FrameSetGenerator {

    /**
     * FrameSet output strategy.
     * 
     */
    private final FrameSet frameSet;

    /**
     * Total number of data pages.
     *
     */
    private final IntBuffer numberOfPages;

    /**
     * The title on the report.
     *
     */
    private final StringValueBuffer title;

    /**
     * Total number of toc entries. If there are TOC entries, there will be a 
     * table of contents.  If a table of contents is requested, it will be
     * present.
     *
     */
    private final IntBuffer entries;

    /**
     * Access for the frameset properties in output. 
     *
     */
    private final FrameSetProperties properties;

    /**
     * The object for the frame generator strategy.
     *
     */
    private FrameGenerator fgen = null;

    /**
     * The object for the navigation bar generator strategy.
     *
     */
    private OutputGenerator ngen = null;

    /**
     * The object for the table of contents generator strategy.
     *
     */
    private OutputGenerator tgen = null;

    /**
     * Construct the FrameSetGenerator strategy. Make the strategy for
     * each type of frame. If there is no frame generator, there 
     * can be no frame.
     * 
     * @param args the command line arguments.
     * @param r the report driver.
     * @param fs the frame set strategy object to use.
     */
    FrameSetGeneratorImpl(Arguments args, Report r, FrameSet fs) {
	// The buffers are held, not their values; getValue() is read only when the frame files are
	// created.
	numberOfPages = r.getIntBuffer("numberOfPages");
	entries = r.getIntBuffer("toc.entries");
	title = r.getStringValueBuffer("title");

	// -xfrm suppresses all three generators, while -xnav and -xtoc each suppress only their own
	// frame.
	if (!args.hasArg("-xfrm") && !args.hasArg("-xnav")) {
	    ngen = fs.getNavigationBarGenerator();
	}

	if (!args.hasArg("-xfrm") && !args.hasArg("-xtoc")) {
	    tgen = fs.createTocGenerator();
	}

	// With fgen null, neither createFrameFile method writes a frame file.
	if (!args.hasArg("-xfrm")) {
	    fgen = fs.getFrameGenerator();
	}

	frameSet = fs;
	properties = fs.getProperties();
    }

    /**
     * Create the frame set data file.
     */
    public void createFrameFile() {
	// only create the frame file if requested and the need to exist
	//
	if (fgen != null) {
	    // flags tocIsPresent and navBarIsPresent indicate whether the
	    // corresponding frame is necessary
	    //
	    boolean tocIsPresent = entries.getValue() > 0;
	    boolean navBarIsPresent = false;

	    // A TOC frame needs both at least one TOC entry and a TOC generator.
	    tocIsPresent = tocIsPresent && tgen != null;
	    // A navigation bar frame needs a generator and icons, so a report without icons gets no
	    // navigation bar frame.
	    navBarIsPresent = ngen != null && properties.hasIcons();

	    DebugFile.message("manifest",
			      " need toc:" + tocIsPresent + 
			      ", need nav:" + navBarIsPresent);

	    createFrameFileSet(navBarIsPresent, tocIsPresent);
	}
    }

    /**
     * Create a specific frame file.
     * 
     * @param frameFileType Must be one of 
     * <ul>
     * <li> 10 (navigation bar frame)
     * <li> 9 (table of contents frame)
     * <li> 11 (report frame)
     * </ul>
     */
    public void createFrameFile(int frameFileType) {
	// Types 10 and 9 fall through to the logging branch when their generator is null, as does any
	// other unknown type.
	if (frameFileType == 10
	    && ngen != null) {
	    ngen.gen();
	} 

	else if (frameFileType == 9
		 && tgen != null) {
	    tgen.gen();
	} 

	else if (frameFileType == 11) {
	    // the arguments of the internal createFrameFile() method
	    //
	    boolean tocIsPresent = false;

	    tocIsPresent = entries.getValue() > 0;

	    // Unlike createFrameFile(), this path treats the navigation bar as present whenever there
	    // is a TOC or the frame set asks for one. It also ignores whether tgen exists.
	    createFrameFile((tocIsPresent || frameSet.needsNavigationBar()), 
			    tocIsPresent);
	}

	else {
	    DebugFile.message(this, 
			      "Requesting illegal frame file type: " 
			      + frameFileType);
	}
    }

    /**
     * Configures the frame generator and renders the frame file.
     * 
     * @param navBarIsPresent true if the navigation bar frame is required.
     * @param tocIsPresent true if the table of contents frame is required.
     */
    private void createFrameFile(boolean navBarIsPresent, boolean tocIsPresent) {
	// only if I can and need to create a frame file do I proceed
	//
	if (fgen != null) {
	    // tell the frame generator if there is a toc to display
	    //
	    fgen.setHasTableOfContents(tocIsPresent);

	    // set the frame's navigation bar size
	    //
	    if (navBarIsPresent) {
		// The navigation bar row takes its height from the frame set properties.
		fgen.setNavigationBarHeight(properties.getNavBarHeight());
	    }

	    else {
		// A height of 0 is passed when no navigation bar frame is made.
		fgen.setNavigationBarHeight(0);
	    }

	    // The border depends on a navigation bar generator existing, not on whether its frame was
	    // generated.
	    fgen.setHasBorder((ngen != null) && properties.hasFrameBorder());

	    // attach the heading title and render the frame file
	    //
	    fgen.gen(title.getValue());
	}
    }

    /**
     * Generates the navigation bar and table of contents frames if required,
     * then the report frame.
     * 
     * @param nav true if the navigation bar is required.
     * @param toc true if the table of contents is required.
     */
    private void createFrameFileSet(boolean nav, boolean toc) {
	// navigation bar frame
	//
	if (nav && ngen != null) {
	    // Each frame is written between open and close of its own type. The report frame is always
	    // opened last, even when neither other frame is made.
	    frameSet.open(10);
	    ngen.gen();
	    frameSet.close();
	}

	// table of contents frame
	//
	if (toc && tgen != null) {
	    frameSet.open(9);
	    tgen.gen();
	    frameSet.close();
	}

	// report frame
	//		
	frameSet.open(11);
	// The same flags are passed on, so the frame file lists only the frames generated above.
	createFrameFile(nav, toc);
	frameSet.close();
    }
}
