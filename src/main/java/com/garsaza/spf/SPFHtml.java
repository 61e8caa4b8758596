/*
 * Turns a stream of packets into HTML report pages, along with frame, navigation and TOC pages and
 * optional XML, CSV and BQD files, and copies or zips the resources those pages need.
 * ProcessPacket takes the packets in order. Content packets are buffered in m_PacketList, and a
 * page-eject packet sorts and chains that buffer, then renders it through GeneratePage and
 * PrintPacket; subclasses supply the text, box, sub-page, header, page-break and burst output.
 * Pages holding TOC lines are set aside and replayed into _toc.htm files when the end packet
 * arrives. Collapse/filter state, security indices, style classes and required-file lists build up
 * across pages and are used at that end.
 */
package com.garsaza.spf;

import com.brinera.ehtml.io.EncodedOutputFile;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Subclasses implement the six abstract hooks. Buffering, ordering, TOC replay, collapse/filter
 * markup and file copying stay here and call those hooks while a page is rendered.
 */
abstract class SPFHtml {

	/**
	 * Used as the floor for the page gap that PositionForNextPage stores as a negative m_currentY.
	 * YPosition also compares offsets against it.
	 */
	private static final int MINIMUM_Y_OFFSET = 16;		/* min height in pixels for a table */

	/**
	 * Left margins up to this value print as a fixed 3px. Larger margins print only the excess,
	 * converted to points and then to pixels in PrintLeftMargin.
	 */
	private static final int MARGIN_THRESHOLD = 360;	/* 36pt; In 1/10 points      */
	/**
	 * YPosition compares offsets against this bound before it writes a small-font non-breaking
	 * space.
	 */
	private static final int NBSP_Y_OFFSET_THRESHOLD = 11;	/* 11; y offset to use tag */
	private static final int TABLE_Y_OFFSET_THRESHOLD = 16;	/* 16; y offset to use table */
	/**
	 * When collapse or filter code is present outside the TOC, YPosition replaces any vertical
	 * offset above 216 pixels with this value. This keeps collapsed sections from leaving large
	 * gaps.
	 */
	private static final int DHTML_Y_OFFSET = 72;
	/**
	 * Numerator used by translateShade. For example, a 20% shade gives (25500 - 255*20)/100 = 204,
	 * which is hex cc, so the colour is #cccccc.
	 */
	private static final int TRANSLATE_SHADE_C1 = 255 * 100;
	private static final int HUNDRED_PER_CENT = 100;
	private static final int MAX_BYTE = 0xff;

	/**
	 * Added to the page width in points before pageWidth converts it to pixels.
	 */
	private static final double PAGE_WIDTH_PAD = 144.0;

	/**
	 * Per-font width factors returned by digitSizeFactor for font ids "3", "4" and "5". Any other
	 * font id gets this fallback value.
	 */
	private static final double UNKNOWN_FONT_DIGIT_SIZE = 0.51;
	private static final double FONT5_DIGIT_SIZE = 0.50;
	private static final double FONT4_DIGIT_SIZE = 0.56;
	private static final double FONT3_DIGIT_SIZE = 0.61;

	/**
	 * Masks off the alpha byte of Color.getRGB(), so colorToHex sees only the 24 RGB bits.
	 */
	private static final int HEX_FFFFFF = 0xFFFFFF;

	/**
	 * Chunk size for every file copy, both to disk and into the zip.
	 */
	private static final int BUFFER_SIZE = 10000;

	/**
	 * The BURST_* values are stored in m_burstMode. WEB_HTML shares the same number range but is
	 * compared against m_browser in SeparateTargetFilefromDir.
	 */
	static final int BURST_ON_NONE = 0;
	static final int BURST_ON_TOC = 1;
	static final int BURST_ON_PAGE_GROUP = 2;
	static final int WEB_HTML = 3;
	private static final boolean DEBUG = false;

	/**
	 * Bit flags read from usPrintMode with TestBit. PrintFixedFontSpecialCase also adds them into
	 * m_shadow, on top of a marker value of 1, so each flag has to stay a distinct single bit.
	 */
	static final int SPF_PRINT_BOLD = 0x0001;
	static final int SPF_PRINT_ULINE = 0x0002;
	static final int SPF_PRINT_SHADE = 0x0008;
	static final int SPF_PRINT_BORDER = 0x2000;
	static final int SPF_PRINT_COLOR = 0x4000;
	static final int SPF_PRINT_HREF = 0x8000;
	static final int SPF_PRINT_BGCOLOR = 0x0200;

	/**
	 * Markers searched for in code packets by DoCode. HTMLON switches to raw HTML mode; for
	 * BODYATTRIB, the text after the marker's length becomes the body attributes.
	 */
	private static final String HTMLON = "%%HTMLON";
	private static final String BODYATTRIB = "%%BODYATTRIB=";
	/**
	 * ParseHTMLCode acts only when this marker starts the code string, and it takes the remainder
	 * as the document title.
	 */
	private static final String TITLE = "%%HEADTAGS=";
	
	/**
	 * Default page background. The nav frame also uses it when no nav colour is set.
	 */
	static final String BGCOLOR = "#FFFFFF";
	
	/**
	 * System property key whose value splits image paths into directory and name in
	 * CopyRequiredFiles.
	 */
	private static final String FILESEPARATOR = "file.separator";
	/**
	 * Values for m_browser. The NETSCAPE and IE40 flavours prefix the output base name with "n"
	 * and "m", so all three flavours can be written side by side.
	 */
	static final int BROWSER_BASIC = 1;
	static final int BROWSER_NETSCAPE = 2;
	static final int BROWSER_IE40 = 3;

	static int UNDEFINED_POSITION = 0;
	static int ABSOLUTE_POSITION = 1;
	static int RELATIVE_POSITION = 2;

	/**
	 * Values for m_filterORCollapse. HIDDEN marks a collapse packet and SHOW a filter packet;
	 * PrintPacket also uses the raw values 3 and 4 for the end and start of a filter group.
	 */
	static int UNDEFINED_VISIBILITY = 0;
	static int HIDDEN = 1;
	static int SHOW = 2;

	/**
	 * Writer for whichever output file is open at the moment. close() sets it back to null, so the
	 * write helpers only work between open and close.
	 */
	private BufferedWriter m_output; /* Text Output File */
	private String m_userSuppliedTitle;
	private int m_burstMode;
	private int m_burstLevel;
	private int m_burstPageGroupSize;
	private int m_fileNumber;
	private int m_pageInGroup;
	/**
	 * Pixel position already reached on the current page. A negative value is a gap still owed
	 * from the previous page, which SetPageAnchor or WriteHtmlClosing pays off first.
	 */
	private int m_currentY;
	/**
	 * GeneratePage sets this to the y of the packet after the one being printed, or 0 for the last
	 * packet. Printers use it to stretch a table down to the next item.
	 */
	private int m_nextY;	/* Y position of next packet */

	/**
	 * When positive, pageWidth returns this width instead of the width computed from the page
	 * attributes.
	 */
	private int m_subPagePartWidth;

	/**
	 * Starts at 1. GeneratePage increments it after writing each non-TOC page anchor, so after n
	 * pages it holds n+1; the nav and XML writers receive m_PageNum - 1 as the page count.
	 */
	private int m_PageNum; /* current page number to Print */

	private boolean m_firstPage; /* Flag for first page of SPF Document */

	/**
	 * Set when a TOC tag has started a new burst file on this page, so a second tag on the same
	 * page does not burst again. SetPageAnchor also skips the page break while it is set.
	 */
	private boolean m_tocBurstOnThisPage;

	/**
	 * Page numbers at which each burst file begins, passed to the nav and XML writers. When
	 * bursting on the TOC, the begin packet seeds it with 1.
	 */
	private List m_firstPageInFile;

	private List m_PacketList; /* Current Page to Print */

	private SPFStyleList m_SPFStyles;
	private SPFAttributes m_attributes;

	private String m_baseName; /* base name of .dst file (and .spf file) */
	private String m_baseNameClean; /* base name modified for URL use */
	private String m_rudeName; /* original base name without the n/m prefix */
	private String m_rudeNameClean; /* spaces replaced by %20 */

	private String m_targetDir; /* Output directory */
	private String m_longTargetDir; /* absolute target path */
	private String m_spfDir; /* Input .dst directory */

	private String m_longSpfDir; /* absolute input directory */
	private String m_homeDir; /* Location of Home Directory */

	private boolean m_warnChartGifMissing; /* true when a chart gif is missing */
	private boolean m_warnBmpGifMissing; /* true when conversion failed or BMP missing */
	private boolean m_warnRequiredFiles; /* true when a required data file is missing */

	private List m_requiredFiles;
	private List m_requiredHTMLFiles;
	/**
	 * Static but re-created by each constructor. Holds the names already written into the zip, so
	 * copyFileToZip skips duplicates.
	 */
	private static List m_writtenFiles=null;
	private List m_requiredImgFiles; /* required image files */
	private List m_requiredPSFiles;
	private int m_TocSize;
	private List m_TocItems;
	private int m_maxTocLevel;
	private int m_TocPageCount; /* page count for TOC */
	private boolean m_curPageIsTocPage; /* indicates if TOC processing on */
	private List m_TocPages; /* list of pages in TOC */

	private boolean m_inToc; /* True for TOC pages only */
	private boolean m_inTocEntries;
	private boolean m_lastTocPage;

	/**
	 * Per-column work buffers for fixed-font lines, allocated at the begin packet at five times
	 * the page width in characters. Each render clears them over their full length.
	 */
	char [] m_linebuf;
	int [] m_shadow;
	int [] m_shadowend;
	Color [] m_colorShadow;
	Color [] m_bgcolorShadow;
	String [] m_borderShadow;
	SPFHref [] m_hrefShadow;

	private int m_browser;

	private boolean m_pdf;

	private Xml m_xml;
	private String m_xmlFile;
	/**
	 * 0 means no BQD output; setBQD and setBqd set 1, and setOnlyBQD sets 2. In WriteHTMLNavFile,
	 * mode 1 copies the CSV to a .bqd file and mode 2 renames it.
	 */
	private int m_bqd;
	private SPFMsg m_SPFMsg;
	private String m_language;
	private boolean m_htmlOn;
	private String m_bodyAttr;
	private String m_iconsLocation;

	private SPFCsv m_csv;
	private String m_bqdFile;
	private String m_csvFile;
	private boolean m_bqdFromParent;
	private boolean m_csvFromParent;
	private boolean m_xmlFromParent;
	private SPFToc m_toc;
	
	private String m_bgColor;
	/* background color of the navigation frame */
	private String m_navBgColor;
	
	private String m_background;
	private String m_bgFileName;
	private String m_navBackground;
	private String m_navBgFileName;
	private boolean m_emptyNavBackground;
	
	private String m_tocColor;
	private String m_tocTitle;
	private String m_tocTitleColor;
	
    /**
     * Security state. Tag packets select an index into m_securityTable, the selected entry is
     * attached to the page, and page security is merged into file security at each page eject.
     */
    private int m_currentSecurityIdx;
    private String[] m_securityTable;
    private int m_securityItemsCnt;
    private boolean m_stopFurtherProcessing;

    /**
     * True until the first non-TOC packet of a page is buffered. AddPacketToList uses it to bind
     * the current security entry once per page.
     */
    private boolean m_securityCurrentPageIsEmpty;
    SPFSecurity m_currentFileSecurity;
    SPFSecurity m_currentPageSecurity;
    List m_burstSectionSecurity;
    private List m_chartSecurity;
    
    /**
     * Zip target. When it is set, HTML, images and data files are written as zip entries, and
     * files in the target directory may be erased unless m_keep is set.
     */
    private String m_zipFile;
    private ZipOutputStream m_zip;

	private int m_filterLevel;
	/**
	 * Three-slot history of filter group states, shifted left whenever a group ends. PrintPacket
	 * reads its pattern to decide which spans to close and when to emit a select form.
	 */
	private boolean[] m_state;
	private boolean m_childspan;
	boolean m_parentJustOpened;
	private int m_headerSize;
	/**
	 * Per-level counters of closed collapse or filter sections, used to build unique element ids
	 * such as el1_3Parent.
	 */
	private int[] m_collapseNumber;
	private boolean m_breakOnNextItem;
	private boolean m_filterOnNextItem;
	private boolean m_keep;
	
	/**
	 * Set when collapse, filter or border content is seen. Together they decide whether
	 * browser-specific flavours and the DHTML scripts are written.
	 */
	private boolean m_putDHTMLCode;
	private boolean m_putFilterCode;
	private boolean m_putBorderCode;

	private List m_filterList;
	private boolean m_lastBreak;
	private int m_filterORCollapse;
	private int m_formCounter;
	private boolean m_supressHtml;
	private boolean m_lastOpenLevel;
	private boolean m_alert;
	private int m_innerLevel;
    private boolean m_singleFile;
    private int m_backgroundSize;
    private Encoding m_encoding;
    private String m_sourceDir;
    private String m_imageDir;
    private int m_appletType;
    private boolean m_navApplet;
    private String m_codebase;
    
    /**
     * Static, so every instance shares the font settings passed to setFontMap.
     */
    static SQRIni m_sqrini = null;
    static SPFSQRFontMap m_fontmap=null;
    /**
     * Queue of applets. PrintImage embeds the head of the queue in place of a chart image when
     * their hrefs match.
     */
    List m_applets;
    
    /**
     * If this is false, a non-basic, non-single-file run stops at its first non-TOC page eject and
     * discards the buffer.
     */
    private boolean m_requiresThreeFlavors;
    ExternalCSS m_cssfile;
    private ZipEntry m_ze = null;
    private static final String SPACE_REPLACEMENT = "%20";

	/**
	 * Names are derived from the input file. For example, "report.spf" gives m_rudeName "report",
	 * and a Netscape run gives m_baseName "nreport". The target directory defaults to the input
	 * directory. m_cssfile is not set here, yet setTargetDir, setFontMap, CopyRequiredFiles and
	 * the printer-values packet all dereference it.
	 */
	SPFHtml(SPFAttributes att, int type) {
		m_attributes = att;
		m_PageNum = 1;
		m_firstPage = true;
		m_currentY = 0;
		m_nextY = 0;
		m_subPagePartWidth = 0;
		m_PacketList = new Vector();
		m_userSuppliedTitle = null;
		m_pdf = false;
		m_xml = null;
		m_SPFStyles = new SPFStyleList();
		m_burstMode = BURST_ON_NONE;
		m_fileNumber = 1;
		m_pageInGroup = 0;
		File spf = m_attributes.getSpf();
		m_baseName = StripExtension(spf.getName());
		m_requiresThreeFlavors = true;
		m_rudeName = m_baseName;
		m_rudeNameClean = makeCleanName(m_rudeName);
		// The browser prefix goes only on m_baseName. m_rudeName stays unprefixed because it names
		// the shared frame, nav and TOC files.
		if (type == BROWSER_NETSCAPE) {
			m_baseName = "n" + m_baseName;
		} else if (type == BROWSER_IE40) {
			m_baseName = "m" + m_baseName;
		}
		m_baseNameClean = makeCleanName(m_baseName);
		m_browser = type;
		m_innerLevel = 0;
		m_spfDir = spf.getParent();
		try {
			// The canonical path resolves links and relative parts, so later directory comparisons
			// match. If it fails, the absolute path is used instead.
			m_longSpfDir = StripDir(spf.getCanonicalPath());
		} catch (IOException e) {
			System.out.println("Error occured getting Canonical Path");
			m_longSpfDir = StripDir(spf.getAbsolutePath());
		}
		// Output goes next to the input until SeparateTargetFilefromDir or setTargetDir changes
		// it.
		m_targetDir = m_spfDir;
		m_longTargetDir = m_longSpfDir;
		m_homeDir = null;
		m_TocSize = 0;
		m_maxTocLevel = 0;
		m_TocItems = null;
		m_TocPageCount = 0;
		m_TocPages = new Vector();
		m_curPageIsTocPage = false;
		m_output = null;
		m_inToc = false;
		m_tocBurstOnThisPage = false;
		m_firstPageInFile = new Vector();
		m_inTocEntries = false;
		m_lastTocPage = false;
		m_warnChartGifMissing = false;
		m_warnBmpGifMissing = false;
		m_warnRequiredFiles = false;
		m_requiredFiles = new Vector();
		m_requiredHTMLFiles = new Vector();
		m_writtenFiles = new Vector();
		m_requiredImgFiles = new Vector();
		m_requiredPSFiles = new Vector();
		m_SPFMsg = new SPFMsg_English();
		m_htmlOn = false;
		m_bodyAttr = null;
		m_iconsLocation = null;
		m_csv = null;
		m_csvFile = null;
		m_bqdFile = null;
		m_bqdFromParent = false;
		m_csvFromParent = false;
		m_xmlFromParent = false;
		m_bgColor = BGCOLOR;
		m_navBgColor = null;
		m_background = "";
		m_bgFileName = null;
		m_navBackground = "";
		m_navBgFileName = null;
		m_emptyNavBackground = false;
		m_supressHtml = false;
		m_breakOnNextItem = false;
		m_filterOnNextItem = false;
		m_putDHTMLCode = false;
		m_putFilterCode = false;
		m_putBorderCode = false;
		m_filterLevel = 0;
		m_filterList = new Vector();
		// Fixed size of 10000 levels. PrintPacket indexes this by m_filterLevel and
		// m_filterLevel+1 without a bounds check.
		m_collapseNumber = new int[10000];
		m_lastBreak = false;
		m_filterORCollapse = UNDEFINED_VISIBILITY;
		m_formCounter = 0;
		m_state = new boolean[3];
		m_headerSize = 0;
		m_lastOpenLevel = false;
		m_alert = false;
		m_singleFile = false;
		m_bqd = 0;
		m_tocColor = null;
		m_tocTitle = null;
		m_tocTitleColor = null;
		m_backgroundSize = 0;
		m_encoding = new Encoding();
		m_sourceDir = null;
		m_imageDir = null;
		m_appletType = 0;
		m_navApplet = false;
		m_applets = new Vector();
		m_codebase = "";
		m_stopFurtherProcessing = false;
		m_preserveImagePath = false;
		for (int i = 0; i < 10; i++) {
			m_collapseNumber[i] = 0;
		}
		for (int i = 0; i < 3; i++) {
			m_state[i] = true;
		}
		// -1 means no security tag has been seen, so nothing is attached to pages or charts.
		m_currentSecurityIdx = -1;
		m_securityCurrentPageIsEmpty = true;
		m_currentPageSecurity = new SPFSecurity();
		m_burstSectionSecurity = new Vector();
		m_chartSecurity = new Vector();
		m_childspan = false;
	}

	protected abstract void forcePageBreak(boolean pageBreak) throws IOException;

	protected abstract void PrintBox(SPF_PKT_BOX xPacket) throws IOException;

	protected abstract void PrintSubPage(SPFSubPage subPage) throws IOException;

	protected abstract void PrintTextAndNumbers(SPFTextPacket xPacket) throws IOException;

	protected abstract void startNextHtmlOutputFile(boolean htmlOn) throws IOException;

	protected abstract void WriteHtmlHeader() throws IOException;

	/**
	 * For example, Color(0,0,255) masks to 0xFF, which becomes "FF" and is padded to "#0000FF".
	 */
	static String colorToHex(Color color) {
		int rgb = color.getRGB() & HEX_FFFFFF;
		String hex = Integer.toHexString(rgb).toUpperCase();
		return "#" + ("000000".substring(0, 6 - hex.length())) + hex;
	}

	/**
	 * The caller polls this after each packet. It becomes true when a flavour run that does not
	 * need three flavours reaches its first real page.
	 */
	boolean canStopFurtherProcessing() {
		return m_stopFurtherProcessing;
	}

	/**
	 * If the argument ends in a slash or backslash, it is a directory. Otherwise its last element
	 * names the output file. For example, "C:\out\rep.htm" gives base name "rep" (prefixed per
	 * browser) and directory "C:\out". The directory is used only when the name differs from the
	 * input's name or the directory differs from the input's directory.
	 */
	void SeparateTargetFilefromDir(String dir) {
		// handle extra slashes at the end of the target directory name
		if (dir != null
				&& (dir.charAt(dir.length() - 1) == '\\' || dir.charAt(dir
						.length() - 1) == '/')) {
			// Only the trailing separator is dropped; the base names stay as the constructor set
			// them.
			m_targetDir = dir.substring(0, dir.length() - 1);
		} else if (dir != null) {

			m_baseName = StripExtension(StripFileName(dir)); // base name of
																// .dst file
			m_rudeName = m_baseName;
			m_rudeNameClean = makeCleanName(m_rudeName);
			if (m_browser == BROWSER_NETSCAPE) {

				m_baseName = "n" + m_baseName;
			} else if (m_browser == BROWSER_IE40) {
				m_baseName = "m" + m_baseName;
			}

			m_baseNameClean = makeCleanName(m_baseName);

			String tmp;
			tmp = StripExtension(StripFileName(m_attributes.getSpf().getName()));
			m_targetDir = m_spfDir;

			// StripDir returns its argument unchanged when there is no separator. The check below
			// then falls back to the input directory.
			String dirname = StripDir(dir);
			if ((!tmp.equals(m_rudeName))
					|| (m_spfDir != null && !m_spfDir.equals(dirname))) {
				m_targetDir = !dirname.equals(dir) ? dirname : m_spfDir;
			}

		}
		// Single-file and web runs create the target directory, since no earlier step is
		// guaranteed to have created it.
		if((m_singleFile || m_browser== WEB_HTML) && m_targetDir!=null){
		File f=new File (m_targetDir+"//")	;	
		f.mkdir();
		}
		// The resolved path is compared later against the input path to decide whether files must
		// be copied or erased.
		try {
			File testFile = new File(m_targetDir);
			if (testFile.isDirectory())
				m_longTargetDir = testFile.getCanonicalPath();
			else
				m_longTargetDir = StripDir(testFile.getCanonicalPath());
		} catch (IOException e) {
			System.out.println("could not get target canonical path");
			m_longTargetDir = StripDir(new File(m_targetDir).getAbsolutePath());
		}
	}

  /**
   * Bits accumulate across calls. At the end packet, bit 1 requires pschart.jar, bit 2 requires
   * psanalysis.jar, and any bit adds the shared runtime files.
   */
  void setApplet(int type)
  {
  	m_appletType |= type;
  }
  
  
  /**
   * Replaces any earlier applet bits with 1, so only the chart runtime is required.
   */
  void setNavApplet() {
  	m_navApplet=true;
  	m_appletType =1;
  }
  
  void setKeep(boolean keep)       
  {
    m_keep=keep;
  }
  
  void setZip(ZipOutputStream zos, String zip) throws IOException {
  	m_zipFile=zip;
  	m_zip=zos;
  }
  
 private boolean m_preserveImagePath=false;
  /**
   * Keeps image paths as given, except for charts, whose directory is always stripped in
   * PrintImage.
   */
  void setPreserveImagePath()        { m_preserveImagePath=true;           }

  String getBackground() {
  	return m_background;
  }
  int getBackgroundSize()
  {
  	return m_backgroundSize;
  }
  void setBackgroundSize(int backgroundSize)
  {
  	m_backgroundSize=backgroundSize;
  }
  String getBaseName() 
  {
  	return m_baseName;
  }
  String getBaseNameClean() 
  {
  	return m_baseNameClean;
  }
  
  String getBodyAttr() {
  	return m_bodyAttr;
  }
  
  void setRequiresThreeFlavors(boolean value)
	{
		m_requiresThreeFlavors=value;
	}
  
  void setIE() {
  	m_browser=BROWSER_IE40;
  }
  
  void setNetscape() {
  	m_browser=BROWSER_NETSCAPE;
  }

	int getNextY() {
		return m_nextY;
	}
	void setNextY(int nextY) {
		m_nextY=nextY;
	}
    void setSingleFile()
    {
    	m_singleFile=true;
    	
    }
	void setTocTitleColor (String color)
	{
		m_tocTitleColor = color;
	}
    void setTocColor (String color)
	{
		m_tocColor = color;
	}
    /**
     * Returns false only for a browser-specific flavour that saw no border, DHTML or filter
     * content. This is the same case in which the end packet writes nothing for that flavour.
     */
    boolean getValidFile()
    {
    	if(m_browser!=BROWSER_BASIC && !m_putBorderCode && !m_putDHTMLCode && !m_putFilterCode)
    		return false;
    	return true;
    }
    void setTocTitle (String title)
	{
		m_tocTitle = title;
	}
	BufferedWriter getHTMLFile() {
		return m_output;
	}
	
	void setBQD() {
		m_bqd=1;
	}
	/**
	 * Uses an existing BQD file instead of deriving one from the generated CSV. parentFolder marks
	 * the file as coming from a parent run.
	 */
	void setBqd(String bqdFile, boolean parentFolder)
  	{
		m_bqdFile=bqdFile;
		m_bqd=1;
		m_bqdFromParent=parentFolder;
	}
	
	/**
	 * Mode 2 also turns on CSV output, because the BQD file is produced by renaming that CSV.
	 */
	void setOnlyBQD() {
		m_bqd=2;
		setCsv();
	}
	void setPDF() {
		m_pdf=true;
	}

	void setPutBorderCode(boolean val) {
		m_putBorderCode=val;
	}
	
	/**
	 * The argument is ignored. Any call enables XML output with a generated file name.
	 */
	void setXML(boolean xml) {
		m_xml=new Xml(m_attributes);
		m_xmlFile=null;
	}
	/**
	 * Uses an existing XML file. WriteHTMLNavFile drops it if the file does not exist at that
	 * point.
	 */
	void setXML(String xmlFile, boolean fromParent) {
		m_xml=new Xml(m_attributes);
		m_xml.setFileName(xmlFile);
		m_xml.setFileFromParentDir(fromParent);
		m_xmlFile=xmlFile;
		m_xmlFromParent=fromParent;
	}

	// CSV START
	void setCsv() {
		// Generated CSV with the delimiter checked by the CSV writer.
		m_csv = new SPFCsv(m_attributes);
		m_csv.checkDelimiter();
	}
	
	/**
	 * The output file name decides the extension: a name ending in ".bqd" makes the CSV writer
	 * produce a .bqd file.
	 */
	void setCsv(String delimiter, String outputFile) {
		m_csv = new SPFCsv(m_attributes);
		m_csv.setSeparator(delimiter);
		if (outputFile.endsWith(".bqd"))
			m_csv.setExtension(".bqd");
	}

	/**
	 * Points at an existing CSV and clears m_csv, so no CSV is generated during rendering.
	 */
	void setCsv(String csvFile, boolean fromParent) {
		m_csv = null;
		m_csvFile=csvFile;
		m_csvFromParent=fromParent;
	}

	// CSV END
	void supressHtml() {
		m_supressHtml = true;
	}

    void setIconsLocation(String prefix)
	{
		m_iconsLocation=prefix;
	}
    
	/**
	 * A level of 0 is treated as 1. The begin packet turns bursting off again if the document has
	 * no TOC.
	 */
	void setBurstToc(int level) {
		m_burstMode=BURST_ON_TOC;
		if (level==0) level=1;
		m_burstLevel=level;
	}

	void setLanguage(String lang) {
		m_language=lang;
		m_SPFMsg=SPFMsg.getMsgForLanguage(lang);
	}
	
	void setChildSpan(boolean childspan) {
		m_childspan=childspan;
	}
	    
	void setCodeBase(String codebase) {
		m_codebase=codebase;
	}
	

	/**
	 * A group size of 0 leaves the burst mode unchanged.
	 */
	void setBurstPageGroup(int groupSize) {
		if (groupSize==0) return;
		m_burstMode=BURST_ON_PAGE_GROUP;
		m_burstPageGroupSize=groupSize;
	}

	/**
	 * A leading quote strips the first character and the last two. For example, "\"C:\out\\\""
	 * becomes C:\out.
	 */
	void setTargetDir(String targetDir) {
		if (targetDir.charAt(0) == '\"')
			m_targetDir = targetDir.substring(1, targetDir.length() - 2); // remove
																			// quotes
		else
			m_targetDir = targetDir;
		// SeparateTargetFilefromDir receives the argument as given and sets m_targetDir again from
		// it.
		SeparateTargetFilefromDir(targetDir);
		// The CSS writer must already be assigned, because its target directory is kept in step
		// here.
		m_cssfile.setTargetDir(m_targetDir);
	}

	String getTargetDir()
	{
		return m_targetDir;
	}	
	
	/**
	 * A leading quote strips the first character and the last two; a trailing quote alone strips
	 * the last two. Otherwise the value is kept as given.
	 */
	void setHomeDir(String homeDir) {
		if (homeDir.charAt(0) == '\"')
			m_homeDir = homeDir.substring(1, homeDir.length() - 2); // remove
																	// quotes
		else if (homeDir.charAt(homeDir.length() - 1) == '\"')
			m_homeDir = homeDir.substring(0, homeDir.length() - 2); // remove
																	// quotes
		else
			m_homeDir = homeDir;
	}

	/**
	 * Same quote handling as setTargetDir. Image lookups then use this directory in place of the
	 * home directory.
	 */
	void setImagesDir(String imageDir) {
		if (imageDir.charAt(0) == '\"')
			m_imageDir = imageDir.substring(1, imageDir.length() - 2); // remove
		// quotes
		else
			m_imageDir = imageDir;
	}
	
	void setSourceDir(String sourceDir) {
		if (sourceDir.charAt(0) == '\"')
			m_sourceDir = sourceDir.substring(1, sourceDir.length() - 2); 
		// quotes
		else
			m_sourceDir = sourceDir;
	}

	// Query function used in main program: message file
	boolean hasWarnBmpGifMissing() {
		return m_warnBmpGifMissing;
	}

	// Query function used in main program: message file
	boolean hasWarnChartGifMissing() {
		return m_warnChartGifMissing;
	}

	// Query function used in main program: message file
	boolean hasWarnRequiredFiles() {
		return m_warnRequiredFiles;
	}

	void incFileNumber() {
		m_fileNumber++; // number of htm files written
	}

	void setTitle(String title) {
		m_userSuppliedTitle=title;
	}
	/**
	 * Precedence: a title set by setTitle or by a %%HEADTAGS= code packet, then the input base
	 * name without the browser prefix.
	 */
	String getTitle() {
		if(m_userSuppliedTitle!=null)return m_userSuppliedTitle;
		return m_rudeName;
	}
	void setBgColor(String color)
	{
		m_bgColor=color;
	}
	
	void setNavBgColor(String color)
	{
		m_navBgColor=color;
	}
	/**
	 * Queues the image for copying. The body attribute refers to the file name only, because the
	 * image is copied next to the pages.
	 */
	void setBackground(String url)
	{
		addRequiredImageToList(url);
		m_bgFileName=url;
		m_background=" background=\""+StripFileName(url)+"\"";
	}
	/**
	 * "EMPTY" in any case makes the nav frame use no background. Any other value queues the image
	 * and uses its file name.
	 */
	void setNavBackground(String url)
	{
		if(url.equalsIgnoreCase("EMPTY"))
			m_emptyNavBackground=true;
		else{
			addRequiredImageToList(url);
			m_navBgFileName=url;
			m_emptyNavBackground=false;
			m_navBackground=" background=\""+StripFileName(url)+"\"";
		}
	}

	/* This function receives spf packets */
	void ProcessPacket(SPFPacket Packet) throws IOException {
		// Packets arrive one at a time in document order. Most cases only buffer or record state;
		// the page-eject (259) and end (34) cases trigger rendering and file output.
		int nSPFCode = Packet.SPFCode;

		switch (nSPFCode) {
		/* packet begin */
		case 33: {
			// Five slots per page-width character give room for long lines and escapes in
			// PrintFixedFontSpecialCase.
			m_linebuf = new char[m_attributes.m_PageWidth * 5];
			m_shadow = new int[m_attributes.m_PageWidth * 5];
			m_shadowend = new int[m_attributes.m_PageWidth * 5];

			m_borderShadow = new String[m_attributes.m_PageWidth * 5];
			m_colorShadow = new Color[m_attributes.m_PageWidth * 5];
			m_bgcolorShadow = new Color[m_attributes.m_PageWidth * 5];
			m_hrefShadow = new SPFHref[m_attributes.m_PageWidth * 5];

			// Bursting on TOC entries is meaningless without a TOC, so it falls back to one file.
			if (m_burstMode == BURST_ON_TOC && !m_attributes.m_hasToc) {
				m_burstMode=BURST_ON_NONE;
			}
			// The first burst file always begins at page 1.
			if  (m_burstMode == BURST_ON_TOC) {m_firstPageInFile.add(new Integer(1));}
			break;

		}
		/* packet end */
		case 34: {
			if (!m_supressHtml)
				EndStuff();

			// A browser-specific flavour with no DHTML, filter or border content adds nothing over
			// the basic output, so it writes no closing, frame, nav or TOC files.
			boolean supress_three_flavors = !m_singleFile && m_browser != BROWSER_BASIC  
			&& !m_putDHTMLCode && !m_putFilterCode && !m_putBorderCode;

			// In that case, with no TOC pages either, there is nothing left to do, not even
			// copying files.
			if (supress_three_flavors && m_TocPageCount==0) {
				return;
			}

			if (!supress_three_flavors) {
				{
					if (!m_supressHtml)
						WriteHtmlClosing();
					close();
					// CSV and XML files are produced only by the basic or single-file run, so the
					// browser flavours do not write them again.
					if (m_csv != null && (m_browser == BROWSER_BASIC || m_singleFile))
						m_csv.close();
					if (m_xml != null && (m_browser == BROWSER_BASIC || m_singleFile))
						m_xml.close();
				}

				// frame files
				if (!m_supressHtml && !supress_three_flavors) {
					// When there is a TOC or three flavours, a master frame plus three _alt.htm
					// variants (plain, n and m prefixed) are written. The boolean given to each
					// writer differs between the two branches.
					if(!m_singleFile && (m_TocPageCount>0 || threeHTMLFlavors())) {
			
						open(m_rudeName + "_frm.htm", true);
						SPFHTMLFrame.WriteHTMLMasterFrameFile(m_output, m_rudeNameClean, getTitle());
						close();

						if(threeHTMLFlavors()){
	
						open(m_rudeName + "_alt.htm", true);
					
							SPFHTMLFrame.WriteHTMLBasicFrameFile(m_output, m_rudeNameClean, getTitle(), isNavBarNeeded(),false,1);
							close();
							
							open("n" + m_rudeName + "_alt.htm", true);
							SPFHTMLFrame.WriteHTMLBasicFrameFile(m_output, m_rudeNameClean, getTitle(), isNavBarNeeded(),true,1);
							close();
									
							open("m" + m_rudeName + "_alt.htm", true);
							SPFHTMLFrame.WriteHTMLIEFrameFile(m_output, m_rudeNameClean, getTitle(), isNavBarNeeded(),true , m_attributes.m_hasToc, 1);
							close();
						}
						else{
							// With a TOC but no browser-specific content, all variants are written
							// with that flag set to false.
							open(m_rudeName + "_alt.htm", true);
							
							SPFHTMLFrame.WriteHTMLBasicFrameFile(m_output, m_rudeNameClean, getTitle(), isNavBarNeeded(),false,1);
							close();
							
							open("n" + m_rudeName + "_alt.htm", true);
							SPFHTMLFrame.WriteHTMLBasicFrameFile(m_output, m_rudeNameClean, getTitle(), isNavBarNeeded(),false,1);
							close();
									
							open("m" + m_rudeName + "_alt.htm", true);
							SPFHTMLFrame.WriteHTMLIEFrameFile(m_output, m_rudeNameClean, getTitle(), isNavBarNeeded(),false , m_attributes.m_hasToc, 1);
							close();
						}
					} else {
						// Single file, or no TOC and no flavours: one frame file, chosen by
						// browser.
						open(m_rudeName + "_frm.htm", true);
						switch(m_browser)
						{
							case BROWSER_BASIC:
							case BROWSER_NETSCAPE:
								SPFHTMLFrame.WriteHTMLBasicFrameFile(m_output, m_rudeNameClean, getTitle(), isNavBarNeeded(),false,1);
								break;
							case BROWSER_IE40:
								SPFHTMLFrame.WriteHTMLIEFrameFile(m_output, m_rudeNameClean, getTitle(), isNavBarNeeded(),false , m_attributes.m_hasToc,1);
								break;
						}
						close();
					}
				}
				
				if(isNavBarNeeded() && !m_supressHtml  && !supress_three_flavors)
				WriteHTMLNavFile();
			}
			// TOC pages were collected during rendering. Here each flavour replays them into its
			// own _toc.htm, and the IE style uses flavor 3.
			if (m_TocPageCount >= 1 && !m_supressHtml  && !supress_three_flavors) {// do not write toc if there is not one in the document
 				m_inTocEntries = false;
                if (threeHTMLFlavors())
                {
                    WriteHTMLTocFile(m_rudeName, m_rudeName, 1);
                    WriteHTMLTocFile("n"+m_rudeName, "n"+m_rudeName, 1);
            	    WriteHTMLTocFile("m"+m_rudeName, "m"+m_rudeName, 3);
                }
                else if (!m_singleFile) {
                	// Without three flavours, the m-prefixed TOC still links to the unprefixed
                	// base name.
                	WriteHTMLTocFile(m_rudeName, m_rudeName, 1);
                	WriteHTMLTocFile("m"+m_rudeName, m_rudeName, 3);
                }
                else {
                    // A single-file run writes only its own flavour's TOC.
                    switch (m_browser)
                    {
                        case BROWSER_BASIC:
                        case BROWSER_NETSCAPE:
                            WriteHTMLTocFile(m_rudeName, m_rudeName, 1);
                            break;
                        case BROWSER_IE40:
                            WriteHTMLTocFile("m" + m_rudeName, m_rudeName, 3);
                            break;
                    }
                }
 
 				// Tree icons used by the TOC pages; they are copied or zipped later by
 				// CopyRequiredFiles.
 				m_requiredFiles.add("stat_tp.gif");
				m_requiredFiles.add("stat_u.gif");
				m_requiredFiles.add("stat_d.gif");
				m_requiredFiles.add("plus_tp.gif");
				m_requiredFiles.add("plus_u.gif");
				m_requiredFiles.add("plus_d.gif");
				m_requiredFiles.add("minus_tp.gif");
				m_requiredFiles.add("minus_u.gif");
				m_requiredFiles.add("minus_d.gif");
				m_requiredFiles.add("line.gif");
				m_requiredFiles.add("clear.gif");
				m_requiredFiles.add("ball_u.gif");
				m_requiredFiles.add("ball_d.gif");
 
			}
			
			// Applet runtimes are copied only when the codebase is local ("./" or empty).
			// Otherwise the pages load them from the given codebase.
			if(!supress_three_flavors && (m_codebase.equals("./")||m_codebase.equals(""))) {
				if((m_appletType & 1)==1)
				m_requiredPSFiles.add("pschart.jar");
				if((m_appletType & 2)==2)
				m_requiredPSFiles.add("psanalysis.jar");
				
				// Any applet also needs the shared runtime files and the doc folder.
				if(m_appletType > 0) {
					m_requiredPSFiles.add("romans");
					m_requiredPSFiles.add("pscomponentinstall.jar");
					m_requiredPSFiles.add("pscommon.jar");
					m_requiredPSFiles.add("pscomponent.cab");
					m_requiredPSFiles.add("psifc.jar");
					m_requiredPSFiles.add("PSResource_fr.properties");
					m_requiredPSFiles.add("PSResource_de.properties");
					m_requiredPSFiles.add("PSResource.properties");
				
				
					Copydir s = new Copydir();
			        // The doc folder comes from the source dir, else the home dir, else ../images
			        // relative to the working directory. For example, with neither dir set,
			        // "../images/doc" is copied to "<target>/doc".
			        if ((m_sourceDir != null || m_iconsLocation == null) && m_targetDir != null) {
			        
				    String str = (m_sourceDir != null)? m_sourceDir : m_homeDir;
					
				    StringBuffer buffer = new StringBuffer();
				    if (str == null) {
				    	buffer.append("..");
				        buffer.append(File.separator);
				        buffer.append("images");
				    } else
				    	buffer.append(str);
				    buffer.append(File.separator);
				    buffer.append("doc");
				    str = buffer.toString();
				    File sourceDir = new File(str);
				    buffer = new StringBuffer();
				        
				    buffer.append(m_targetDir);
					buffer.append(File.separator);
					buffer.append("doc");
					File targetDir = new File(buffer.toString());	
					if (!s.copyDirectory(sourceDir, targetDir)) m_warnRequiredFiles = true;
			        }
				}
			}
			
			if(m_putDHTMLCode){
				m_requiredFiles.add("open.gif");
				m_requiredFiles.add("close.gif");
			} 

			// Icons hosted elsewhere and no local resource directories leave nothing to copy, so
			// the end packet stops here.
			if(m_iconsLocation != null && m_sourceDir==null && m_imageDir==null && m_homeDir==null)
				break;
			// Copying runs after all lists are complete, including the nav file's icons added by
			// WriteHTMLNavFile.
			CopyRequiredFiles();
			// Chart images were recorded with their security while printing. In zip mode they are
			// added as entries here.
			if(m_zip !=null)
			{
				// copy charts
				for(int i=0; i< m_chartSecurity.size(); i++)
				{
					String ps_name=((SPFChartSecurity)m_chartSecurity.get(i)).getName();
                     copyFileToZip(ps_name,null, !m_keep);
                   
				}
			
			}
			break;
		}
		case 40: {
			// The encoding is set globally for EncodedOutputFile and also locally, so trimming
			// decisions and CSV output follow it.
			EncodedOutputFile.setEncodingMethod(((SPF_DBCS_ENCODING) Packet).pEncoding);
			m_encoding.setEncoding(((SPF_DBCS_ENCODING) Packet).pEncoding);
			if(m_csv != null) m_csv.setEncoding(((SPF_DBCS_ENCODING) Packet).pEncoding);
		}
			break;

		// unicode
		case 42: {
			// Unicode mode also changes whether text can be trimmed; see m_encoding.isTrimOkay in
			// the printers.
			m_encoding.setUseUnicode();
			if(m_csv != null) m_csv.setUseUnicode();
		}
		break;
		
		/* text */
		case 257:
		case 258: {
			// Text packets with no text are dropped before buffering.
			if (((SPF_PKT_TEXT) Packet).pText != null) {
				DoText(Packet);
			}
			break;
		}
		/* page eject */
		case 259: {
			// A flavour run that does not require three flavours discards its buffer and sets the
			// stop flag. The caller then ends processing, since only the basic run produces
			// content.
			if(!m_singleFile && m_browser!=BROWSER_BASIC && !m_requiresThreeFlavors && !m_curPageIsTocPage) {
				m_PacketList = new Vector();
				m_TocPages = new Vector();
				m_stopFurtherProcessing = true;
				return;
			}
			// TOC pages are kept whole and counted. They are rendered only at the end packet, once
			// per TOC flavour.
			if (m_curPageIsTocPage) {
				m_TocPages.add(m_PacketList);
				m_PacketList = new Vector();
				m_TocPageCount++;
				m_curPageIsTocPage = false;
				break;
			}
			
			// opening
			if (m_firstPage) {
				// The main file, data files and header are opened lazily at the first real page. A
				// document with only TOC pages never opens them.
				OpenHtmlFile();
				if (m_csv != null && (m_browser == BROWSER_BASIC || m_singleFile))
					m_csv.open(m_targetDir, m_baseName);
				if (m_xml != null && (m_browser == BROWSER_BASIC || m_singleFile))
					m_xml.open(m_targetDir, m_baseName);
				m_PageNum = 1;
				m_currentY = 0;
				if(!m_supressHtml)WriteHtmlHeader();
			}

			// For example, with a group size of 3, pages 1 to 3 fill the first file. Page 4 raises
			// the counter to 4, which exceeds 3, so a new file starts and the counter resets to 1.
			if (m_burstMode == BURST_ON_PAGE_GROUP) {
				m_pageInGroup += 1;
				// The subclass starts the next file before the page is generated, so the page
				// lands in the new file.
				if (m_pageInGroup > m_burstPageGroupSize) {
					startNextHtmlOutputFile(m_htmlOn);
					m_pageInGroup = 1;
				}
			}
			
			// Rendering must happen before m_firstPage is cleared, because PrintPacket only skips
			// repeated header lines on later pages.
			GeneratePage();
			m_firstPage = false; /* Indicate that first page of SPF Document is processed */
			
			m_tocBurstOnThisPage=false;
			 // Page security is merged into the security of the current file. A fresh page object
			 // is then made, so the next page starts empty.
			 if(m_currentFileSecurity != null)
		        m_currentFileSecurity.setSecurity(m_currentPageSecurity);  
		        else
		        	m_currentFileSecurity = m_currentPageSecurity;
		    resetPageSecurity();
			break;
		}
		case 260: {
			DoPNumV1(Packet);
			break;
		}
		case 261:
		case 262: {
			if (((SPF_PKT_CODE) Packet).pCode != null)
				DoCode(Packet);
			break;
		}
		/* box */
		case 263: {
			DoBox(Packet);
			break;

		}
		/* horizontal line */
		case 264: {
			DoHLine(Packet);
			break;
		}
		/* printer values: default font for the style sheet */
		case 271: {
			// Sets the style sheet defaults. The font field must parse as an integer.
			String fnt = ((SPF_PKT_PTRVALUES) Packet).pFont;
			char fntType = ((SPF_PKT_PTRVALUES) Packet).cFontType;
			if (fnt != null)
				m_cssfile.setDefaults(Integer.parseInt(fnt), fntType, ((SPF_PKT_PTRVALUES) Packet).pPointSize);
			break;
		}
		case 273: {
			DoPNum(Packet);
			break;
		}
		/* image */
		case 539: {
			DoImage(Packet);
			break;
		}
		/* TOC table */
		case 1024: {
			// Allocates the TOC item list. Items arriving before this packet are not stored,
			// though their level still updates m_maxTocLevel.
			m_TocSize = (int) ((SPF_PKT_TOC_TABLE) Packet).lCount;
			m_TocItems = new Vector(m_TocSize);
			break;
		}
		/* TOC item */
		case 1025: {
			// Items are stored in arrival order, so the index in a TOC tag refers to this order.
			if (m_TocItems != null)
				m_TocItems.add(Packet); // item per level TOC
			// get max level
			if ((int)(((SPF_PKT_TOC_ITEM) Packet).lLevel) > m_maxTocLevel)
				m_maxTocLevel = (int) ((SPF_PKT_TOC_ITEM) Packet).lLevel;
			break;
		}
		/* TOC line start */
		case 1027: {
			m_curPageIsTocPage = true; // send next page(s) to Toc list
			DoTocLStart(Packet);
			break;
		}
		/* TOC tag */
		case 1030: {
			if (m_TocItems == null)
				break;	
			// The tag indexes m_TocItems directly; an index beyond the stored items would throw.
			int i = (int) ((SPF_PKT_TOC_TAG) Packet).lIndice;
			SPF_PKT_TOC_ITEM p = (SPF_PKT_TOC_ITEM) (m_TocItems.get(i));
			// A new file starts for a TOC entry at or above the burst level, except on the first
			// page and except when the page has already burst.
			if (m_burstMode == BURST_ON_TOC && ((int) p.lLevel) <= m_burstLevel && !m_firstPage && !m_tocBurstOnThisPage) {
				// A new file needs to be created
				startNextHtmlOutputFile(m_htmlOn);
				m_firstPageInFile.add(new Integer(m_PageNum));
				m_tocBurstOnThisPage=true;
			} 
			
			DoTocTag(Packet);
			break;
		}
		/* collapse / filter */
		case 1031:
		{
			// sHide 0 or 1 is a collapse marker and needs the DHTML scripts; any other value is a
			// filter marker and needs the filter scripts.
			SPF_PKT_COLLAPSE coll_pkt = (SPF_PKT_COLLAPSE)Packet;
		    if(coll_pkt.sHide == 0 || coll_pkt.sHide == 1)
		    	m_putDHTMLCode = true;
		    else
		    	m_putFilterCode = true;	
		    AddPacketToList(Packet);
		    break;
		}
		/* security tag */
		case 1104: {
			// The tag index is 1-based, so 0 becomes -1, meaning no security. If the page already
			// has content, the entry is attached now; otherwise AddPacketToList attaches it with
			// the first packet.
			m_currentSecurityIdx =(int) (((SPF_PKT_SEC_TAG) Packet).lIndice - 1);
			
			// First security item is for subsequent Items and Header is taken care of elsewhere
			if(m_currentSecurityIdx >= 0)
  			  if(!m_securityCurrentPageIsEmpty)      // put first Item that synched with the Page
    			 m_currentPageSecurity.setSecurity(m_securityTable[ m_currentSecurityIdx]);	
  		     break;
		}
		
		/* security table */
		case 1105: {				
  		  // Sized from the table's declared count. Item packets then fill it in order from index
  		  // 0.
  		  m_securityTable = new String [(int)(((SPF_PKT_SEC_TABLE) Packet).lCount)];
  		  m_securityItemsCnt = 0;
		}
          break;
		
		/* security item */
 	    case 1106: {
	      // Each item goes into the next slot. Items beyond the declared count would overflow the
	      // array.
	      m_securityTable[m_securityItemsCnt++] = (((SPF_PKT_SEC_ITEM) Packet).pText);
	    }
		    break;

		} //switch
	} // ProcessPacket()

	private void DoCode(SPFPacket Packet) {
		SPF_PKT_CODE xPacket = (SPF_PKT_CODE) Packet;
		// Only code packets of type 3 produce HTML; others are ignored.
		if(xPacket.sType!= 3)return;
        // Document-structure tags are dropped, because this class writes html, head and body
        // itself.
        if( (xPacket.pCode.indexOf("<HTML")>=0) || 
            (xPacket.pCode.indexOf("</HTML>")>=0) ||
            (xPacket.pCode.indexOf("<BODY")>=0) ||  
            (xPacket.pCode.indexOf("</BODY>")>=0) ||
            (xPacket.pCode.indexOf("<HEAD")>=0) ||
            (xPacket.pCode.indexOf("</HEAD>")>=0) )
        {
            return;
        }

		// Switches the rest of the document to raw HTML mode: text is written as lines, without
		// sorting or positioning.
		if(xPacket.pCode.indexOf(HTMLON)>=0) {
			m_htmlOn=true;
			return;
		}
		// The body attributes are taken as everything after the marker's length, for
		// WriteHtmlHeader to use.
		if(xPacket.pCode.indexOf(BODYATTRIB)>=0) {
			m_bodyAttr = xPacket.pCode.substring(BODYATTRIB.length());
			return;
		}

		// Codes starting with '%' are directives and never reach the page; other code is buffered
		// and later written verbatim. An empty code string would throw at charAt(0).
		if (xPacket.pCode.charAt(0) == '%') {
			ParseHTMLCode(xPacket.pCode);
		} else {
			AddPacketToList(xPacket);
		}

	} // private void DoCode(SPFPacket Packet)

	private void DoText(SPFPacket Packet) {
		// The style class must be registered before rendering, because insertStyleSheet writes
		// every collected class into the header.
		addToStyleSheet(Packet);
		AddPacketToList(Packet);
	}

	private void DoImage(SPFPacket Packet) {
		AddPacketToList(Packet);
	}

	private void DoBox(SPFPacket Packet) {
		AddPacketToList(Packet);
	}

	private void DoHLine(SPFPacket Packet) {
		AddPacketToList(Packet);

	}

	private void DoTocTag(SPFPacket Packet) {
		AddPacketToList(Packet);
	}

	private void DoTocLStart(SPFPacket Packet) {
		AddPacketToList(Packet);
	}

	private void DoPNumV1(SPFPacket Packet) {
		
		  addToStyleSheet(Packet);
		  AddPacketToList(Packet);
		 
	}

	private void DoPNum(SPFPacket Packet) {
		
			  addToStyleSheet(Packet);
			  AddPacketToList(Packet);
			 
	}

	// Helpers
	void EndStuff() throws IOException {
	}


	/** used to store header for the filter to create map names */
	void addToFilterList (Filter tmp)
	{
		// Filters are removed from this list level by level as PrintForm builds each select form.
		m_filterList.add(tmp);
	}

	private void addToStyleSheet(SPFPacket Packet) {
		
		SPFTextPacket xPacket = ((SPFTextPacket) Packet);
		// The font field is parsed as an integer. Bold, underline and shade come from the
		// print-mode bits, and together with colours and border they key the class.
		m_SPFStyles.addPredefinedClass(Integer.valueOf(xPacket.pFont),xPacket.cFontType,xPacket.h,
				TestBit(xPacket.usPrintMode,SPF_PRINT_BOLD),TestBit(xPacket.usPrintMode,SPF_PRINT_ULINE),
				TestBit(xPacket.usPrintMode,SPF_PRINT_SHADE), xPacket.color, xPacket.bgColor, xPacket.border);

	}
	
	// Parse Specific definitions - check for something we should use
	private void ParseHTMLCode(String pData) {

		// For example, "%%HEADTAGS= <TITLE>Sales</TITLE>" is trimmed, loses its first 7 characters
		// and then its last 8, giving "Sales". Title tags are stripped only when the text is
		// longer than the tag, so "<title>" alone is kept as it is.
		if(pData.indexOf(TITLE)==0){
			String title=pData.substring(TITLE.length());
			title=title.trim();
			if(title.length()>7 && title.substring(0,7).equalsIgnoreCase("<title>")){
				title=title.substring(7);
				int len=title.length();
				if(len>8 && title.substring(len-8).equalsIgnoreCase("</title>")){
					title=title.substring(0,len-8);
				}
			}
			m_userSuppliedTitle=title;
		}

	}

	private void OpenHtmlFile() throws IOException {
		// The main file carries the browser prefix, so each flavour writes its own pages.
		open(m_baseName + ".htm", true);
	}

	private void OpenTocFile(String baseName) throws IOException {
		open(baseName + "_toc.htm", true);
	}

	void open(String htmlFile, boolean isHTML) throws IOException {
		// When HTML is suppressed nothing is opened, and m_output keeps whatever value it had.
		if(m_supressHtml)return;

		// Files always go into the target directory as UTF-8. The previous writer is not closed
		// here, so callers close it first.
		m_prev_file= new File(m_targetDir,htmlFile);
		m_output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(		m_prev_file),
				"UTF8"));
		m_prev_htmlFile=htmlFile;
        // Only HTML files opened while zipping are recorded, so CopyRequiredFiles can move them
        // into the archive.
        if(m_zip!=null && isHTML)
          m_requiredHTMLFiles.add(htmlFile);
	}

	private String m_prev_htmlFile=null;
	private File	m_prev_file=null;
	/**
	 * Static map from file name to byte size, shared across instances. close() and copyFileToZip
	 * fill it, and the XML writer reads it.
	 */
	private static Hashtable m_filesizes=new Hashtable();
	void close() throws IOException {
		if (m_output != null) {
			m_output.close();
			// The size is read after closing, once all buffered output has reached the file.
			if(m_prev_htmlFile!=null && m_prev_file!=null)
			{
				m_filesizes.put(m_prev_htmlFile,new Long(m_prev_file.length()));
			}
			m_output = null;
		}
	}

	/**
	 * BufferedWriter.newLine uses the platform line separator.
	 */
	void WriteStringLn(String s) throws IOException {
		
		m_output.write(s, 0, s.length());
		m_output.newLine();
	}

	void WriteString(String s) throws IOException {
		m_output.write(s, 0, s.length());
	}
	
	void insertNavInterface() throws IOException
	{
		// Empty stub functions let page scripts call nav-frame hooks even when the page is shown
		// without the nav frame.
		WriteStringLn("<script language=\"JavaScript\" type=\"text/javascript\">");
		WriteStringLn("<!--");
		WriteStringLn("// Interface Stubbs:");
		WriteStringLn("function updatePage( myReference ) {}");
		WriteStringLn("function update_status( message ) {}");
		WriteStringLn("function clear_status( ) {}");
		// nav points at the nav frame if one exists, otherwise at this window.
		WriteStringLn("if ( parent.frames['nav'] )");
		WriteStringLn("   nav = parent.frames['nav'];");
		WriteStringLn("else");
		WriteStringLn("   nav = this;");
		
		WriteStringLn("var bV=parseInt(navigator.appVersion);");
		WriteStringLn("NS4=(document.layers) ? true : false;");
		WriteStringLn("IE4=((document.all)&&(bV>=4))?true:false;");
		WriteStringLn("ver4 = (NS4 || IE4) ? true : false;");
		WriteStringLn("");
		WriteStringLn("//-->");
		WriteStringLn("</script>");

		// The IE flavour gets the collapse script here too, because pages that use this header do
		// not call insertStyleSheet.
		if (!m_inToc && m_browser==BROWSER_IE40 && (m_putDHTMLCode || m_putFilterCode)) {
			WriteCollapseExpandCode();
		}
	}
	
	void insertStyleSheet()throws IOException
	{
		WriteStringLn("<style type=\"text/css\">");
		WriteStringLn("");
		WriteStringLn("body {");
		WriteStringLn("  color: #000;");
		PrintLeftMargin();
		WriteStringLn("  margin-top: 8px;");
		WriteStringLn("}");
		// One declaration per class collected by addToStyleSheet, in insertion order.
		for(int i=0; i<m_SPFStyles.size(); i++)
		{
			WriteStringLn(m_SPFStyles.getStyleDeclaration(i));
		}
		if(!m_inToc){
		WriteStringLn(".tiny { font-size: 1px; line-height: 1px; }");
		}
		// TOC pages use a dark red link colour, while report pages use blue.
		if(m_inToc)
		{
			WriteStringLn("A:link { color: #990000; text-decoration: none; }"); // set link color
			WriteStringLn("A:visited { color: #990000; text-decoration: none; }"); // set visited
			                                                                     // link color
			WriteStringLn("A:active { color: #990000; text-decoration: none; }"); // set active
		}
		else
		{
			WriteStringLn("A:link { color: #0000FF; text-decoration: none; }"); // set link color
			WriteStringLn("A:visited { color: #0000FF; text-decoration: none; }"); // set visited
			                                                                     // link color
			WriteStringLn("A:active { color: #0000FF; text-decoration: none; }"); // set active
		}
		WriteStringLn("");
		WriteStringLn("</style>");
		WriteStringLn("<script language=\"JavaScript\" type=\"text/javascript\">");
		WriteStringLn("<!--");

		WriteStringLn("var bV=parseInt(navigator.appVersion);");
		WriteStringLn("NS4=(document.layers) ? true : false;");
		WriteStringLn("IE4=((document.all)&&(bV>=4))?true:false;");
		WriteStringLn("ver4 = (NS4 || IE4) ? true : false;");
		WriteStringLn("");
		// Basic pages that have browser flavours, or that are TOC pages, redirect IE4 and NS4
		// browsers to the m- or n-prefixed file with the same base name.
		if(!m_singleFile && m_browser==BROWSER_BASIC 
    			&& (threeHTMLFlavors()|| m_curPageIsTocPage))
		{
			// redirect to the browser specific flavor
            WriteStringLn("if (IE4) { location.replace( '" + "m" + m_baseNameClean + ".htm' ); }");
            WriteStringLn("if (NS4) { location.replace( '" + "n" + m_baseNameClean + ".htm' ); }");
		}
		WriteStringLn("//-->");
		WriteStringLn("</script>");
		WriteStringLn("");
		if (!m_inToc && m_browser==BROWSER_IE40 && (m_putDHTMLCode || m_putFilterCode)) {
			WriteCollapseExpandCode();
		}
	}
	
	/**
	 * In the NS4 branch, the initial layout for collapse sections is set to show all and stack the
	 * layers, and for filter sections to show all forms. Other browsers rely on CSS written by
	 * WriteCollapseExpandCode.
	 */
	void WriteCollapseExpandFooter() throws IOException {
		WriteStringLn("<script language=\"JavaScript1.2\" type=\"text/javascript\">");
		WriteStringLn("<!--");
		WriteStringLn("if (NS4) {");

		// TOC pages have no collapse or filter sections, so the block stays empty there.
		if (!m_inToc) {

			if (m_putDHTMLCode) {
				WriteStringLn("\tfirstEl = \"el1Parent\";");
				WriteStringLn("\tfirstInd = getIndex(firstEl);");
				WriteStringLn("\tshowAll();");
				WriteStringLn("\tarrange();");
			}
			if(m_putFilterCode)
			{
				// "_" prefix marks the filter variants
				WriteStringLn("\t"+"_"+"firstEl = \"el1Sub\";");
				WriteStringLn("\t"+"_firstInd = getIndex("+"_firstEl"+");");
				WriteStringLn("\t_showAll();");
			}
		}

		WriteStringLn("}");
		WriteStringLn("//-->");
		WriteStringLn("</script>");
	}

	/**
	 * Writes the client script for collapsible sections and filter forms. Functions prefixed "_"
	 * are the filter versions, and NS4 layers or IE spans are handled in separate branches of each
	 * function.
	 */
	void WriteCollapseExpandCode() throws IOException {
		WriteStringLn("<script language=\"JavaScript1.2\" type=\"text/javascript\">");
		WriteStringLn("<!--");
		WriteStringLn("var bV=parseInt(navigator.appVersion);");
		WriteStringLn("NS4=(document.layers) ? true : false;"); 
		WriteStringLn("IE4=((document.all)&&(bV>=4))?true:false;");
		WriteStringLn("ver4 = (NS4 || IE4) ? true : false;");
		WriteStringLn("");
		WriteStringLn("isExpanded = false;");
		WriteStringLn("");
		WriteStringLn("function getIndex(el) {");
		WriteStringLn("\tind = null;");
		WriteStringLn("\tfor (i=0; i<document.layers.length; i++) {");
		WriteStringLn("\t\twhichEl = document.layers[i];");
		WriteStringLn("\t\tif (whichEl.id == el) {");
		WriteStringLn("\t\t\tind = i;");
		WriteStringLn("\t\t\tbreak;");
		WriteStringLn("\t\t}");
		WriteStringLn("\t}");
		WriteStringLn("\treturn ind;");
		WriteStringLn("}");

		// arrange stacks the visible NS4 layers under the first parent, so collapsing a section
		// closes the gap.
		if (!m_inToc && m_putDHTMLCode) {
			WriteStringLn("");
			WriteStringLn("function arrange() {");
			WriteStringLn("\tnextY = document.layers[firstInd].pageY + document.layers[firstInd].document.height;");
			WriteStringLn("\tfor (i=firstInd+1; i<document.layers.length; i++) {");
			WriteStringLn("\t\twhichEl = document.layers[i];");
			WriteStringLn("\t\tif (whichEl.visibility != \"hide\") {");
			WriteStringLn("\t\t\twhichEl.pageY = nextY;");
			WriteStringLn("\t\t\tnextY += whichEl.document.height;");
			WriteStringLn("\t\t}");
			WriteStringLn("\t}");
			WriteStringLn("}");
		}
	
			// The filter version starts stacking at a given y instead of below the first parent.
			if(!m_inToc &&m_putFilterCode) {
				WriteStringLn("");
				WriteStringLn("function "  +"_"+"arrange(loc)");
				WriteStringLn("{");
WriteStringLn ("        nextY = loc;");
				WriteStringLn("\tfor (i=0; i<document.layers.length; i++) ");
				WriteStringLn("        {");
				WriteStringLn("\t\twhichEl = document.layers[i];");
				WriteStringLn("\t\tif (whichEl.visibility != \"hide\") ");
				WriteStringLn("\t\t{");
				WriteStringLn("\t\t\twhichEl.pageY = nextY;");
				WriteStringLn("\t\t\tnextY += whichEl.document.height;");
				WriteStringLn("\t\t}");
				WriteStringLn("\t}");
				WriteStringLn("}");
			}
		
		WriteStringLn("");
		// initIt hides every child section. It is generated but only referenced by a commented-out
		// onload assignment.
		WriteStringLn("function initIt(){");
		WriteStringLn("\tif (NS4) {");
		WriteStringLn("\t\tfor (i=0; i<document.layers.length; i++) {");
		WriteStringLn("\t\t\twhichEl = document.layers[i];");
		WriteStringLn("\t\t\tif (whichEl.id.indexOf(\"Child\") != -1) whichEl.visibility = \"hide\";");
		WriteStringLn("\t\t}");
		if (m_putDHTMLCode) 
			WriteStringLn("\t\tarrange();");
		WriteStringLn("\t}");
		WriteStringLn("\telse {");
		WriteStringLn("\t\ttempColl = document.all.tags(\"SPAN\");");
		WriteStringLn("\t\tfor (i=0; i<tempColl.length; i++) {");
		WriteStringLn("\t\t\tif (tempColl(i).className == \"child\") tempColl(i).style.display = \"none\";");
		WriteStringLn("\t\t}");
		WriteStringLn("\t}");
		WriteStringLn("}");
		WriteStringLn("");

		// Icon paths follow m_iconsLocation when it is set, matching where the icons were copied.
		if (!m_inToc && m_putDHTMLCode) {
			String closeGif, openGif;
			if (m_iconsLocation != null) {
				closeGif= m_iconsLocation + "/close.gif";
				openGif= m_iconsLocation + "/open.gif";
			} else {
				closeGif="close.gif";
				openGif="open.gif";
			}
			WriteStringLn("function handleResize() {");
			WriteStringLn(" location.reload()");
			WriteStringLn(" return false");
			WriteStringLn("}");
			WriteStringLn("if (NS4) {");
			WriteStringLn("  window.captureEvents(Event.RESIZE)");
			WriteStringLn("  window.onresize = handleResize");
			WriteStringLn("}");
			WriteStringLn("");
			WriteStringLn("function expandIt(el) {");
			WriteStringLn("\tif (!ver4) return;");
			WriteStringLn("\tif (IE4) {expandIE(el)} else {expandNS(el)}");
			WriteStringLn("}");
			WriteStringLn("");
			WriteStringLn("function expandIE(el) { ");
			WriteStringLn("\twhichEl = eval(el + \"Child\");");
			WriteStringLn("\twhichIm = event.srcElement;");
			WriteStringLn("\tif (whichEl.style.display == \"none\") {");
			WriteStringLn("\t\twhichEl.style.display = \"block\";");
			WriteStringLn("\t\twhichIm.src = \""+closeGif+"\";");
			WriteStringLn("\t}");
			WriteStringLn("\telse {");
			WriteStringLn("\t\twhichEl.style.display = \"none\";");
			WriteStringLn("\t\twhichIm.src = \""+openGif+"\";");
			WriteStringLn("\t}");
			WriteStringLn("}");
			WriteStringLn("");
			WriteStringLn("function expandNS(el) {");
			WriteStringLn("\twhichEl = eval(\"document.\" + el + \"Child\");");
			WriteStringLn("\twhichIm = eval(\"document.\" + el + \"Parent.document.images['imEx']\");");
			WriteStringLn("\tif (whichEl.visibility == \"hide\") {");
			WriteStringLn("\t\twhichEl.visibility = \"show\";");
			WriteStringLn("\t\twhichIm.src = \""+closeGif+"\";");
			WriteStringLn("\t}");
			WriteStringLn("\telse {");
			WriteStringLn("\t\twhichEl.visibility = \"hide\";");
			WriteStringLn("\t\twhichIm.src = \""+openGif+"\";");
			WriteStringLn("\t}");
			WriteStringLn("\tarrange();");
			WriteStringLn("}");
			WriteStringLn("");
			WriteStringLn("function showAll() {");
			WriteStringLn("\tfor (i=firstInd; i<document.layers.length; i++) {");
			WriteStringLn("\t\twhichEl = document.layers[i];");
			WriteStringLn("\t\twhichEl.visibility = \"show\";");
			WriteStringLn("\t}");
			WriteStringLn("}");
			WriteStringLn("");
			WriteStringLn("function expandAll(isBot) {");
			WriteStringLn("\tnewSrc = (isExpanded) ? \""+closeGif+"\": \""+openGif+"\";");
			WriteStringLn("");
			WriteStringLn("\tif (NS4) {");
			WriteStringLn("        document.images[\"imEx\"].src = newSrc;");
			WriteStringLn("\t\tfor (i=firstInd; i<document.layers.length; i++) {");
			WriteStringLn("\t\t\twhichEl = document.layers[i];");
			WriteStringLn("\t\t\tif (whichEl.id.indexOf(\"Parent\") != -1) {");
			WriteStringLn("\t\t\t\twhichEl.document.images[\"imEx\"].src = newSrc;");
			WriteStringLn("\t\t\t}");
			WriteStringLn("\t\t\tif (whichEl.id.indexOf(\"Child\") != -1) {");
			WriteStringLn("\t\t\t\twhichEl.visibility = (isExpanded) ? \"hide\" : \"show\";");
			WriteStringLn("\t\t\t}");
			WriteStringLn("\t\t}");
			WriteStringLn("");
			WriteStringLn("\t\tarrange();");
			WriteStringLn("\t\tif (isBot && isExpanded) scrollTo(0,document.layers[firstInd].pageY);");
			WriteStringLn("\t}");
			WriteStringLn("\telse {");
			WriteStringLn("\t\tspanColl = document.all.tags(\"SPAN\");");
			WriteStringLn("\t\tfor (i=0; i<spanColl.length; i++) {");
			WriteStringLn("\t\t\tif (spanColl(i).className == \"child\") {");
			WriteStringLn("\t\t\t\tspanColl(i).style.display = (isExpanded) ? \"none\" : \"block\";");
			WriteStringLn("\t\t\t}");
			WriteStringLn("\t\t}");
			WriteStringLn("\t\timColl = document.images.item(\"imEx\");");
			WriteStringLn("\t\tfor (i=0; i<imColl.length; i++) {");
			WriteStringLn("\t\t\timColl(i).src = newSrc;");
			WriteStringLn("\t\t}");
			WriteStringLn("\t}");
			WriteStringLn("");
			WriteStringLn("\tisExpanded = !isExpanded;");
			WriteStringLn("}");
		}

		// filter functions
				if(!m_inToc && m_putFilterCode) {
					// The filter functions mirror the collapse ones but work on elements whose ids
					// end in "Sub".
					WriteStringLn("function "  +"_"+ "handleResize() {");
					WriteStringLn(" location.reload()");
					WriteStringLn(" return false");
					WriteStringLn("}");
					WriteStringLn("if (NS4) {");
					WriteStringLn("  window.captureEvents(Event.RESIZE)");
					WriteStringLn("  window.onresize = "+"_"+"handleResize"  );
					WriteStringLn("}");
					WriteStringLn("");
					WriteStringLn("function "+"_"+"expandIt(el,loc) {" );
					WriteStringLn("\tif (!ver4) return;");
					WriteStringLn ("\tif (IE4) {"+"_"+"expandIE(el)} else {"+"_"+"expandNS(el,loc)}");
					WriteStringLn("}");
					WriteStringLn("");
					// isExpand reports whether a filter section is visible; selectURL uses it to
					// toggle only sections in the wrong state.
					WriteStringLn("function isExpand(el)");
					WriteStringLn("{");
					WriteStringLn ("\tif (NS4) ");
					WriteStringLn("\t{");
					WriteStringLn("\t\twhichEl = eval(\"document.\" + el + \"Sub\");");
					WriteStringLn("\t\tif (whichEl.visibility == \"hide\") ");
					WriteStringLn("\t\t   return false;");
					WriteStringLn("\t\telse");
					WriteStringLn("   \t\t   return true;");
					WriteStringLn("\t}");
					WriteStringLn("\telse");
					WriteStringLn("\t{");
					WriteStringLn("\t\twhichEl = eval(el + \"Sub\");");
					WriteStringLn("\t\tif (whichEl.style.display == \"none\")");
					WriteStringLn("\t\t   return false;");
					WriteStringLn("\t\telse");
					WriteStringLn("\t\t   return true;");
					WriteStringLn("\t}");
					WriteStringLn("}");
					
					WriteStringLn("");
					WriteStringLn("");
					
					WriteStringLn ("function "+"_"+"expandIE(el) { ");
					WriteStringLn("\twhichEl = eval(el + \"Sub\");");
					WriteStringLn("\twhichIm = event.srcElement;");
					WriteStringLn("\tif (whichEl.style.display == \"none\") ");
					WriteStringLn("    \t   whichEl.style.display = \"block\";");
					WriteStringLn("\telse ");
					WriteStringLn("\t   whichEl.style.display = \"none\";");
					WriteStringLn("}");
					
					WriteStringLn("");
					WriteStringLn ("function "+"_"+"expandNS(el,loc) {");
					WriteStringLn("\twhichEl = eval(\"document.\" + el + \"Sub\");");
					WriteStringLn("\tif (whichEl.visibility == \"hide\") ");
					WriteStringLn("  \t   whichEl.visibility = \"show\";");
					WriteStringLn("\telse");
					WriteStringLn("\t   whichEl.visibility = \"hide\";");
					WriteStringLn("\t   ");
					WriteStringLn("        "+"_"+"arrange(loc);");
					WriteStringLn("}");
					
					WriteStringLn ("");
					WriteStringLn("function "+"_"+"showAll() ");
					WriteStringLn("{");
					WriteStringLn ("\tif (NS4)");
					WriteStringLn("\t{");
					WriteStringLn ("\t\tfor (i=_firstInd; i<document.layers.length; i++) ");
					WriteStringLn("\t\t{");
					WriteStringLn("\t\t\twhichEl = document.layers[i];");
					WriteStringLn ("          if (whichEl.id.indexOf(\"form\") != -1) whichEl.visibility = \"show\";");
					WriteStringLn("\t\t}");
					WriteStringLn("\t}");
					WriteStringLn("\telse");
					WriteStringLn("\t{");
					WriteStringLn("\t\tSPANColl = document.all.tags(\"SPAN\");");
					WriteStringLn ("\t\tfor (i=0; i<SPANColl.length; i++) ");
					WriteStringLn ("\t\t{");
					WriteStringLn ("\t\t\tif (SPANColl(i).className == \"child\") ");
					WriteStringLn ("\t\t\t\tSPANColl(i).style.display = \"block\" ;");
					WriteStringLn ("\t\t}\t\t");
					WriteStringLn("\t}");
					WriteStringLn("}");
					
					WriteStringLn ("");
					WriteStringLn ("");
					WriteStringLn ("");
					// selectURL handles the forms written by PrintForm. Index 0 ("None") hides all
					// sections; the last index ("All") shows all; any other index shows only
					// section from+index-1. For example, with from=3 and to=5, index 1 shows el3
					// and index 4 shows all.
					WriteStringLn ("function selectURL(nexturl,from,to,spaceSize)");
					WriteStringLn("{");
					WriteStringLn ("   if (nexturl == 0)");
					WriteStringLn ("   {");
					WriteStringLn ("      for (jj=from; jj <= to; jj++) ");
					WriteStringLn ("      {");
					WriteStringLn ("         tmp = 'el'+ jj ;");
					WriteStringLn ("");
					WriteStringLn ("\t if (isExpand(tmp) == true) ");
					WriteStringLn("\t    "+"_"+"expandIt(tmp,spaceSize);");
					WriteStringLn ("      }");
					WriteStringLn ("");
					WriteStringLn ("      return;");
					WriteStringLn ("   }");
					WriteStringLn ("   if (from + nexturl == to+2) ");
					WriteStringLn ("   {");
					WriteStringLn ("      for (jj=from; jj <= to; jj++) ");
					WriteStringLn ("      {");
					WriteStringLn ("         tmp = 'el'+ jj ;");
					WriteStringLn ("");
					WriteStringLn ("\t if (isExpand(tmp) == false) ");
					WriteStringLn("\t    "+"_"+"expandIt(tmp,spaceSize);");
					WriteStringLn ("      }");
					WriteStringLn ("       return;");
					WriteStringLn ("   }\t");
					WriteStringLn ("   for (jj=from; jj <= to; jj++) ");
					WriteStringLn ("   {");
					WriteStringLn ("      tmp = 'el'+ jj ;");
					WriteStringLn ("");
					WriteStringLn ("      if (from + nexturl == jj +1) ");
					WriteStringLn ("      {");
					WriteStringLn ("         if (isExpand(tmp) == false) ");
								WriteStringLn(" \t    "+"_"+"expandIt(tmp,spaceSize); ");
									WriteStringLn ("      }");
					WriteStringLn ("      else");
					WriteStringLn ("      {");
					WriteStringLn ("\t if (isExpand(tmp) == true) ");
					WriteStringLn("\t    "+"_"+"expandIt(tmp,spaceSize);         ");
					WriteStringLn ("      }");
					WriteStringLn ("   }");
					WriteStringLn("}");
					
					WriteStringLn("");
				}
			
		
		WriteStringLn("");
		// CSS for the section classes is written by script, so NS4 gets absolute hidden layers and
		// other browsers get display:none children.
		WriteStringLn("with (document) {");
		WriteStringLn("\twrite(\"<style type='text/css'>\")");
		WriteStringLn("\tif (NS4) {");
		WriteStringLn("\t\twrite(\".child  { position:absolute; visibility:hidden; }\");");
		WriteStringLn("\t\twrite(\".form   { position:absolute; visibility:hidden; }\")");
		WriteStringLn("\t\twrite(\".parent { position:absolute; visibility:visible; }\");");
		WriteStringLn("\t}");
		WriteStringLn("\telse {");
		WriteStringLn("\t\twrite(\".parent { }\");");
		WriteStringLn("\t\twrite(\".child {display:none}\")");
		WriteStringLn("\t}");
		WriteStringLn("\twrite(\"</style>\");");
		WriteStringLn("}");
		WriteStringLn("");
		WriteStringLn("var expandCollapse=\"true\";");
		WriteStringLn("//onload = initIt;");
		WriteStringLn("//-->");
		WriteStringLn("</script>");

	}

	//
	// called at close of html
	private void WriteHtmlClosing() throws IOException {
		// A negative m_currentY is the gap owed from the last page; it is paid only when not every
		// page was written.
		int offset = m_currentY < 0 ? 0 - m_currentY : 0;
		// Raw HTML and TOC pages skip the positioning and the final page break.
		if (!m_htmlOn && !m_inToc &&  m_attributes.m_PageCount != m_PageNum)
			YPosition(offset);
		// A filter child span that is still open is closed before the body ends.
		if(m_childspan && m_browser!=BROWSER_NETSCAPE)
			WriteStringLn("</span>");
		if (!m_htmlOn && !m_inToc)
			forcePageBreak(true);
		if (!m_inToc && (m_putDHTMLCode || m_putFilterCode)) {
			WriteCollapseExpandFooter();
		}
		WriteStringLn("</body>");		
		WriteStringLn("</html>");

		// Each closed file contributes one security entry, in file order, for the XML writer.
		m_burstSectionSecurity.add(m_currentFileSecurity);	
	}
	
	/**
	 * tocName names the file and baseName is passed to SPFToc. GeneratePage does not clear
	 * m_PacketList in TOC mode, so the stored pages survive to be replayed for the next flavour.
	 */
	private void WriteHTMLTocFile(String tocName, String baseName, int flavor) throws IOException {
		OpenTocFile(tocName);
		m_currentY = 0;
		m_inToc = true;

		// m_toc must be set before GeneratePage, because PrintPacket prints TOC line starts
		// through it.
		m_toc = new SPFToc(m_output, true, baseName, getTocItems(), m_language);
		m_toc.setFlavor(flavor);
		m_toc.setIconsLocation(m_iconsLocation);
		m_toc.SetSettings( m_tocColor,m_tocTitle,m_tocTitleColor);
	
		m_toc.writeTocHtmlHeader(m_bgColor,m_background);

		// Each stored page is loaded back into m_PacketList and rendered with m_inToc set, so only
		// TOC line-start packets produce output.
		for (int i = 0; i < m_TocPageCount; i++) {
			m_PacketList = (Vector) m_TocPages.get(i);
			if (i == m_TocPageCount - 1) {
				m_lastTocPage = true;
			}
			GeneratePage();
			
		}

		m_toc.writeTocHtmlClosing();
		m_inToc = false;
		close();
	}
	
	/**
	 * Only the basic or single-file run writes the _sec.xml file. The three flavour flags tell the
	 * XML writer which page sets exist.
	 */
	private void WriteHTMLXMLFile() throws IOException {
		if(!m_singleFile && m_browser!=BROWSER_BASIC) return;
		
		// This suppress test ignores the browser, unlike the one in the end packet, because only
		// basic or single-file runs get this far.
		boolean supress_three_flavors = !m_singleFile && !m_putBorderCode && !m_putDHTMLCode && !m_putFilterCode;
		String m_tempbqdFile=null;
		int m_tempbqd=m_bqd;
		// A BQD file from a parent run is not described again (mode 0); a local BQD file is passed
		// with its name.
		if(!m_bqdFromParent && m_bqdFile!=null) {m_tempbqd=m_bqd;m_tempbqdFile=m_bqdFile;} else if(m_bqdFromParent) m_tempbqd=0;
		String m_tempcsvFile=null;
	    if(!m_csvFromParent && m_csvFile!=null) m_tempcsvFile=m_csvFile;
	    String m_tempxmlFile=null;
	    if(!m_xmlFromParent && m_xmlFile!=null) m_tempxmlFile=m_xmlFile;
		// Page count, burst layout, TOC, security, data-file flags and nav colours are all handed
		// to the XML writer in one call.
		SPFXMLWrite xmlw=new SPFXMLWrite(m_rudeName, m_PageNum - 1, m_burstMode,m_burstPageGroupSize, m_firstPageInFile, m_TocItems,isNavBarNeeded(),
					m_attributes.m_hasSecurity, m_burstSectionSecurity, m_chartSecurity, m_navBgColor,m_iconsLocation,
					m_browser==BROWSER_BASIC || !m_singleFile, (m_browser==BROWSER_NETSCAPE || !m_singleFile)&&!supress_three_flavors,
					(m_browser==BROWSER_IE40 || !m_singleFile)&&!supress_three_flavors,getTitle(),!m_singleFile,m_tempbqd,m_tempbqdFile,m_csv!=null,
					m_tempcsvFile, m_navApplet, m_pdf, m_navBgFileName, m_tocColor, m_tocTitle, m_tocTitleColor, m_language);
		xmlw.setFileSizes(m_filesizes);
		if(m_tempxmlFile!=null && !m_xmlFromParent)
		    xmlw.setSQRXML(m_tempxmlFile);
		// Written after the nav file, so the file sizes collected by then are included.
		open(m_rudeName + "_sec.xml", false);
		xmlw.writeFile(m_output);
		close();
	}
	
	private void WriteHTMLNavFile() throws IOException {
		boolean flag=false;
		boolean xmlflag=false;

		// The applet nav page generated next to the input goes into the zip, erased unless kept.
		if(m_navApplet && m_zip!=null ) {
			copyFileToZip(m_baseName+"_G.htm", m_spfDir,!m_keep);
		}
		
		
		// The PDF stays flagged unless a required move fails. It is moved only when the input and
		// target directories differ, for single-file or IE runs, and the source is deleted after a
		// successful copy.
		if(m_pdf){
			flag=true;
			
			if(!m_spfDir.equals(m_targetDir) && (m_singleFile || m_browser==BROWSER_IE40) ){
				
			File f1=new File(m_targetDir, m_baseName + ".pdf");
			File f2=new File(m_spfDir,m_baseName + ".pdf");
			flag=copyFile(f2,f1);
			if(flag){f2.delete();}
			}
			
		}
		m_pdf=flag;
		// XML that was generated or came from a parent run is zipped and/or moved next to the
		// output. If the move fails, XML is dropped from the nav page.
		if(m_xml!=null){
			xmlflag=true;
			// A parent-run or generated XML file is handled here; a local XML file is only checked
			// for existence.
			if(m_xmlFile==null || m_xmlFromParent)
			{
			if(m_zip != null){
			if(m_xmlFile!=null) copyFileToZip(m_xmlFile,null, !m_keep);
			else copyFileToZip(m_baseName+".xml", m_spfDir,!m_keep);
			}
			// Moving happens when there is no zip, or when zipping with keep set, and only if the
			// directories really differ.
			if((m_zip == null || (m_zip!=null && m_keep)) && !m_longSpfDir.equals(m_longTargetDir)){
				File f2;
				File f1;
				if(m_xmlFile==null){
					f1=new File(m_targetDir, m_baseName + ".xml");
					f2=new File(m_spfDir, m_baseName + ".xml");
				}else{
					f1=new File(m_targetDir, StripFileName(m_xmlFile));
					f2=new File(m_xmlFile);
				}
			boolean r2=copyFile(f2,f1);
			if(r2){f2.delete();}else xmlflag=false;
			}
			}else {
				// A local XML file that does not exist is forgotten, so the nav page offers no XML
				// link.
				if(!new File(m_xmlFile).exists()){
					xmlflag=false;
					m_xmlFile=null;
				}
			}
		} 
		// The nav and XML writers check m_xml for null to decide whether to link XML.
		if(!xmlflag)m_xml=null;
		
		// An existing BQD file, and its CSV if there is one, only needs zipping.
		if(m_bqdFile!=null && m_zip!=null){
			copyFileToZip(m_bqdFile,null, !m_keep);
			if(m_csvFile!=null)copyFileToZip(m_csvFile,null, !m_keep);
		}
		else
		if(m_bqd>0){
		boolean dupOk=false;
		dupOk=(m_bqdFile!=null) ;
		if(!dupOk){
			 String tmp = m_csvFile!=null?m_csvFile:m_baseName+".csv";
			     File f2 = m_csvFile==null? new File(m_targetDir,tmp):new File(tmp);
				 String bqd_tmp = StripExtension(tmp)+".bqd";
				 File f1 =m_csvFile==null? new File(m_targetDir,bqd_tmp):new File(bqd_tmp);
				 if(m_bqd ==1){
				 boolean r1=copyFile(f2,f1);
				 dupOk=r1;
				 if(m_zip!=null){
					 if(m_csvFile==null){
					 copyFileToZip(tmp,m_targetDir, !m_keep);
					 copyFileToZip(bqd_tmp,m_targetDir, !m_keep);
					 }else{
						 copyFileToZip(tmp,null, !m_keep);
						 copyFileToZip(bqd_tmp,null, !m_keep);
						 }
				 }
				 
				}else{
					// Renaming consumes the CSV, so in this mode only the BQD file is zipped.
					boolean r1=f2.renameTo(f1);
					dupOk=r1;
					if(m_zip!=null){
						 if(m_csvFile==null){
							 copyFileToZip(bqd_tmp,m_targetDir, !m_keep);
						 }else{
							 copyFileToZip(bqd_tmp,null, !m_keep);
							 }
					 }
					 
				}
		}
		} else if((m_csv != null || m_csvFile!=null) && m_zip!=null){
			// CSV without BQD only needs zipping.
			String tmp = m_csvFile!=null?m_csvFile:m_baseName+".csv";
			copyFileToZip(tmp,m_targetDir, !m_keep);
			
		}
		
		open(m_rudeName + "_nav.htm", true);
		// The nav colour falls back to the page colour, and the nav background to the page
		// background, unless "EMPTY" was requested.
		if (m_navBgColor == null)
			m_navBgColor = m_bgColor;
		/* background image of the navigation frame */
		if(m_navBackground.equals("") && !m_emptyNavBackground)
				m_navBackground=m_background;
	
		SPFHTMLNav nav = new SPFHTMLNav(m_output, true, m_navBgColor, m_navBackground,
					m_rudeName, threeHTMLFlavors(), m_PageNum - 1, m_attributes.m_hasToc, m_pdf, m_singleFile,
					m_browser, m_burstMode, m_burstPageGroupSize,
					m_firstPageInFile, m_language, m_bqd, m_bqdFile,
					m_csv != null, m_csvFile,m_navApplet, m_iconsLocation, null, null);
		if(m_xmlFile==null)nav.setXML(m_xml!=null);
		else nav.setXML(m_xmlFile);
		nav.WriteHTMLNavFileTop();
		nav.WriteHTMLNavJavaScript();
		nav.WriteHTMLNavFileBody();
		// The nav page's icons are added to the required list, so the copy step that follows also
		// covers them.
		List tmp = nav.getRequiredFiles();

		for(int i=0; i <tmp.size(); i++)
		{
		 m_requiredFiles.add((String)tmp.get(i));
		}

		close();
	}

	public static String StripDir(String fileName) {
		// Backslash is checked first; slash is used only when there is no backslash. For example,
		// "C:\a\b.txt" gives "C:\a". A name without a separator, or whose only separator is at
		// index 0, comes back unchanged.
		int loc = fileName.lastIndexOf("\\");

		if (loc == -1)
			loc = fileName.lastIndexOf("/");
		if (loc > 0) {
			return fileName.substring(0, loc);
		} else {
			return fileName;
		}
	}

	private String StripFileName(String fileName) {
		// For example, "img/a.gif" gives "a.gif". With no separator, or only one at index 0, the
		// name is returned as is.
		int loc = fileName.lastIndexOf("\\");
		if (loc == -1)
			loc = fileName.lastIndexOf("/");
		if (loc > 0) {
			return fileName.substring(loc + 1, fileName.length());
		} else {
			return fileName;
		}
	}

	private String StripExtension(String fileName) {
		// "a.b.c" gives "a.b". A name whose only dot is at index 0, such as ".x", is kept whole.
		int loc = fileName.lastIndexOf(".");
		if (loc > 0) {
			return fileName.substring(0, loc);
		} else {
			return fileName;
		}
	}

	private void AddPacketToList(SPFPacket Packet) {
		// Only the first non-TOC packet of a page binds the current security entry to the page.
		// Later packets rely on security tags applying it directly.
		m_PacketList.add(Packet);
				
		if(!m_curPageIsTocPage && m_securityCurrentPageIsEmpty)
      	 {
          	if(m_currentSecurityIdx >= 0)
          	  m_currentPageSecurity.setSecurity(m_securityTable[ m_currentSecurityIdx]);
            m_securityCurrentPageIsEmpty = false;
      	 }
	}

	void addRequiredFileToList(String file)
	{
		if(file != null)
		{
			// Duplicates are skipped, so a file is copied once however often it is required.
			if( m_requiredFiles.indexOf(file) == -1)
				m_requiredFiles.add(file);
		}
	}
	private void addRequiredImageToList(String name)
	{
		if(m_requiredImgFiles.indexOf(name) == -1)
			m_requiredImgFiles.add(name);
	}

    void SortPacketList()
	{
		// The order matters. The sort groups packets by line and column. The next two passes move
		// frames and lines ahead of text they sit behind. Chaining relies on same-line packets
		// being adjacent, so it runs last.
		QuickSort(0, m_PacketList.size() - 1);
		FramesBeforeOverlappingText();
		LinesBeforeTextWithSameCoordinates();
		ChainHLinesWithSameYCoordinate(m_PacketList);
		ChainTextWithSameYCoordinate(m_PacketList);
	}
	
	private void QuickSort(int m, int n)
	{
		// Sorts the page buffer in place by y, then x, using the first element of each range as
		// the pivot. Elements equal to the pivot go to the left part.
		int key_line = 0;
		int key_col = 0;
	    int key2_line;
	    int key2_col;
		
		if(m<n){
			int i = m; 
			int j = n+1;
			SPFPrintPacket p1 = (SPFPrintPacket) (m_PacketList.get(m));
			key_line = p1.y;
			key_col = p1.x;
			// The i scan stops at the first packet after the pivot in (y, x) order. The j scan
			// stops at the first packet at or before it. Out-of-place pairs are swapped until the
			// scans cross.
			while(true) {
				++i;
			
				for(;i<j; i++ ) {
					SPFPrintPacket p2 = (SPFPrintPacket) (m_PacketList.get(i));
					key2_line = p2.y;
					key2_col = p2.x;
					if(key2_line > key_line || (key2_line == key_line && key2_col > key_col)) {
						break;
					}
				}
				--j;
				for(;j>0; j--) {
					SPFPrintPacket p2 = (SPFPrintPacket) (m_PacketList.get(j));
					key2_line = p2.y;
					key2_col = p2.x;
					if(key2_line < key_line || (key2_line == key_line && key2_col <= key_col)) {
						break;
					}
				}
				if(i>=j) break;
				interchange(m_PacketList, i,j);
			}
			// The pivot moves to its final slot j, then both sides are sorted.
			interchange(m_PacketList, m,j);
			QuickSort(m, j-1);
			QuickSort(j+1,n);
		}
	}

	private void QuickSort2(List list, int m, int n)
	{
		int key = 0;
		int key2;
		
		if(m<n){
			int i = m; 
			int j = n+1;
			// Same partitioning as QuickSort, keyed only on x. Used to order a chain of packets on
			// one line from left to right.
			SPFTextPacket p1 = (SPFTextPacket) (list.get(m));
			key = p1.x;
			while(true) {
				++i;

				for(;i<j; i++ ) {
					SPFTextPacket p2 = (SPFTextPacket) (list.get(i));
					key2 = p2.x;

					if(key2 > key) {
						break;
					}
				}
				--j;
				for(;j>0; j--) {
					SPFTextPacket p2 = (SPFTextPacket) (list.get(j));
					key2 = p2.x;

					if(key2 <= key) {
						break;
					}
				}
				if(i>=j) break;
				interchange(list, i,j);
			}
			interchange(list, m,j);
			QuickSort2(list, m, j-1);
			QuickSort2(list, j+1,n);
		}
	}

		private void interchange (List list, int x, int y) {
				// Swaps two slots with set(), so the list keeps its size.
				Object tmp = list.get(x);
				list.set(x,list.get(y));
				list.set(y,tmp);
		}
	
		private void FramesBeforeOverlappingText()
	{
		// Moves each image (539) or box (263) in front of the earliest preceding text or number
		// packet that overlaps it vertically, so the frame is drawn before the text on top of it.
		// For example, with text at y=10 h=10, text at y=20 and a box at y=15 h=10, the box moves
		// to index 0.
		for (int i=0; i<m_PacketList.size(); i++) {
			SPFPrintPacket p = (SPFPrintPacket) (m_PacketList.get(i));
			// images and boxes
			if (p.SPFCode==539 || p.SPFCode==263) {
				int marker = -1;
				for (int j = i - 1; j>=0; j--) {
					SPFPrintPacket t = (SPFPrintPacket) (m_PacketList.get(j));
					// The scan runs backwards without stopping, so the marker ends at the smallest
					// matching index.
					if ((t.isTextType() || t.isNumberType()) && overlap(t, p)) {
						marker = j;
					}
				}
				// Removing and re-inserting keeps the list size, so the loop index still covers
				// every packet.
				if (marker >= 0) {
					m_PacketList.remove(i);
					m_PacketList.add(marker, p);
				}
			}
		}
	}

		private boolean overlap(SPFPrintPacket t, SPFPrintPacket p) {
			// Three cases count as overlap: the top of t falls inside p, the bottom of t falls
			// inside p, or t spans all of p. Spans that only touch do not count.
			if (t.y >= p.y && t.y < p.y+p.h)
				return true;
			if (t.y+t.h > p.y && t.y+t.h <=p.y+p.h)
				return true;
			if (t.y <= p.y && t.y+t.h >= p.y+p.h)
				return true;
			return false;
		}

	private void LinesBeforeTextWithSameCoordinates()
	{
		// Moves each horizontal line (264) ahead of the text packets directly before it on the
		// same y, so the line is drawn first.
		for (int i=0; i<m_PacketList.size(); i++) {
			SPFPrintPacket p = (SPFPrintPacket) (m_PacketList.get(i));
			// horizontal lines
			if (p.SPFCode==264) {
				int marker = -1;
				for (int j = i - 1; j>=0; j--) {
					SPFPrintPacket t = (SPFPrintPacket) (m_PacketList.get(j));
					// Non-text packets in between are skipped over; the first text packet on a
					// different y ends the search.
					if ((t.isTextType() || t.isNumberType())) {
						if (t.y==p.y)
							marker=j;
						else break;
					}
				}
				if (marker >= 0) {
					m_PacketList.remove(i);
					m_PacketList.add(marker, p);
				}
			}
		}
	}
	
	private void GeneratePage()  throws IOException {

		// Raw HTML pages keep document order, but TOC replays are always sorted.
		if(!m_htmlOn || m_inToc)SortPacketList();
		if (!m_inToc) {
			// The anchor uses m_PageNum before it is incremented, so page n gets the anchor PAGEn.
			if(!m_supressHtml) SetPageAnchor();
			m_PageNum++;
		}
		
		// The IE flavour wraps the page in the first collapse parent span, el1Parent, which the
		// scripts look up by that id.
		if (!m_inToc && m_putDHTMLCode && m_browser==BROWSER_IE40) {
			WriteStringLn("<span ID=el1Parent CLASS=parent>");
			m_parentJustOpened = true;
		}

		int size = m_PacketList.size(); // returns the number of packets on
										// this page
		
		for (int i = 0; i < size; i++) {

			SPFPacket Packet = (SPFPacket) (m_PacketList.get(i)); // retrieve
																	// packet in
																	// page

			if (i + 1 < size) {
				// The lookahead treats every packet as a positioned packet, and printers use it to
				// size tables down to the next item.
				m_nextY = ((SPFPrintPacket) (m_PacketList.get(i + 1))).y;
			} else
				m_nextY = 0;

			if(!m_supressHtml){
		      PrintPacket(Packet);
		    }
			
			// CSV and XML get every packet of the page, in the same order, but only in basic or
			// single-file runs.
			if(m_csv != null && !m_inToc && (m_browser==BROWSER_BASIC || m_singleFile)) m_csv.PrintPacket(Packet);
			if(m_xml != null && !m_inToc && (m_browser==BROWSER_BASIC || m_singleFile)) m_xml.PrintPacket(Packet);
		}

		if(!m_supressHtml) PositionForNextPage();
		// In TOC mode the list belongs to m_TocPages and is replayed for each flavour, so it must
		// not be cleared.
		if(!m_inToc)m_PacketList.clear(); // for next page
		if(m_csv != null  && !m_inToc && (m_browser==BROWSER_BASIC || m_singleFile)) m_csv.newPage();
		if(m_xml != null  && !m_inToc && (m_browser==BROWSER_BASIC || m_singleFile)) m_xml.newPage();
	}

	
	
	
	private void SetPageAnchor() throws IOException {
		// if a YPosition table occurs then m_currentY=0
		// the following code occurs outside the table after anchor placed
		
		if (m_currentY < 0) {
			// The gap owed from the previous page is written before the anchor, so the new page
			// starts at its proper distance.
			int offset = 0 - m_currentY;
			YPosition(offset);
			m_currentY = 0;
		}
		
		String style;
		
		// Generate a Page Break
		if(m_attributes.m_PutFormFeed && m_PageNum != 1 && ( m_burstMode!=BURST_ON_PAGE_GROUP || 
				m_pageInGroup!=1) && ( m_burstMode!=BURST_ON_TOC || !m_tocBurstOnThisPage)) {
			// A break is forced when form feeds are on, except on page 1 and on the first page of
			// a new burst file, which already starts fresh.
			style = " style=\"page-break-before: always\"";
			if(!m_htmlOn)forcePageBreak(true);
		} else {
			style="";
		}

		// Named PAGE<n> anchors are the targets of the nav page's page links.
		WriteStringLn("<span class=\"tiny\" " + style + "><a name=\"PAGE" + m_PageNum + "\"></a>&nbsp;</span>");
		if(!m_htmlOn) forcePageBreak(false);
	}

	private void PrintLeftMargin()  throws IOException {
		// For example, 500 decipoints exceeds 360, so (500-360)/10 = 14pt is converted to pixels.
		if (m_attributes.m_LeftMarginDecPts > MARGIN_THRESHOLD) {
			int left_margin = ptToPixel((double) (m_attributes.m_LeftMarginDecPts - MARGIN_THRESHOLD) / 10.00/* In points*/);
			WriteStringLn("  margin-left: " + left_margin + "px;");
		} else {
			WriteStringLn("  margin-left: 3px;");
		}	
	}
	
	private void PositionForNextPage() {
		// With collapse code, m_currentY is set to the header height, because later pages skip
		// their header lines in PrintPacket.
		if(m_putDHTMLCode) {
			m_currentY = ptToPixel(m_attributes.m_HeadSize * m_attributes.m_LineSize);
		} else {
			// The remaining page depth below m_currentY is stored as a negative debt, at least
			// MINIMUM_Y_OFFSET. For example, a 960px page ending at 900 gives -60, and one ending
			// at 950 gives -16.
			int offset = ptToPixel(m_attributes.m_PageDepth * m_attributes.m_LineSize) - m_currentY;
			if ( offset > MINIMUM_Y_OFFSET ) {
				m_currentY = 0 - offset;
			} else {
				m_currentY = 0 - MINIMUM_Y_OFFSET;
			}
		}
	}

	private void PrintForm(boolean flag) throws IOException
	{
		// Writes a select form for the filters one level (flag true) or two levels (flag false)
		// below m_filterLevel, taking them out of m_filterList.
		if(m_filterList.isEmpty()) return;
		int offset = (flag) ? 1: 2;
		List preProc = new Vector();
		int size = m_filterList.size();
		Filter first;
		int loc = 0;
		// Decrementing loc after a removal keeps the index on the next element. For example, with
		// levels [1,2,1] and target level 1, indices 0 and 2 are taken and [2] remains.
		for (int i = 0; i < size; i++)
		{
			first = (Filter) (m_filterList.get(loc));
			if (first.level == m_filterLevel + offset)
			{
				preProc.add(first);
				m_filterList.remove(loc--);
			}
			loc++;
		}

		if(preProc.isEmpty())
			return;

		first = (Filter) (preProc.get(0));
		Filter last = (Filter) (preProc.get(preProc.size()-1));
		// The first form fixes the header height passed to selectURL; later forms reuse it.
		if( m_headerSize == 0 )
			m_headerSize = first.startY;
		
		WriteStringLn("<span>");
		WriteStringLn("<form>");
		WriteStringLn("<table cellspacing=\"0\" cellpadding=\"0\" width=\"912\" height=\"10\"><tr valign=\"top\">");
		WriteStringLn("<td width=\"" + first.startX + "\"></td><td>");
		// The range of section numbers and the header height are baked into the handler, and
		// selectURL works out which sections to toggle from them.
		WriteStringLn("<SELECT onChange=\"selectURL(this.selectedIndex,"+ first.subNumber + "," + last.subNumber + ","+ m_headerSize + ");\">");

		WriteStringLn("\t<OPTION SELECTED VALUE=\"\">None</OPTION>");
		
		for (int i = 0; i < preProc.size(); i++)
		{
			first = (Filter) (preProc.get(i));
			WriteStringLn("\t<OPTION VALUE=" + first.entryName +">" + first.entryName + "</option>");
		}
		
		WriteStringLn("\t<OPTION VALUE=Show All Entries>All</option>");

		WriteStringLn("</SELECT>");
		WriteStringLn("</td></tr></table>");
		
		WriteStringLn("</form>");
		WriteStringLn("</span>");

		// This span stays open; a later span close in PrintPacket's filter handling or in
		// WriteHtmlClosing ends it.
		WriteStringLn("<span ID=\"form\" class=form>");
		m_formCounter++;
	}
	
	void PrintPacket(SPFPacket Packet) throws IOException {
		
	    // in the TOC only the TOC line start packets are printed
	    if(m_inToc && Packet.SPFCode != 1027) {
	    	// Inside a TOC replay, every packet except the TOC line start is dropped.
	    	return;
	    }
	    
	    // With collapse or filter code, header lines on later pages are skipped, so the header
	    // appears once. A packet counts as header when its vertical midpoint lies above the header
	    // depth.
	    if((!m_inToc) && (m_putDHTMLCode || m_putFilterCode)) {
            SPFPrintPacket xPacket = (SPFPrintPacket) (Packet); 
	    	// m_firstPage is still true while the first page renders, because ProcessPacket clears
	    	// it only after GeneratePage.
	    	if(!m_firstPage)
	          if ((xPacket.y + xPacket.h/2) < m_attributes.ptToPixel(m_attributes.m_LineSize * m_attributes.m_HeadSize))
	            return;
	    } 
		
		switch (Packet.SPFCode) {

			case 257:
			case 258: {
					if(m_htmlOn) {
						String s = null;
						// In raw HTML mode, text is escaped and written as a line only when the
						// encoding allows trimming.
						if (m_encoding.isTrimOkay()) {
							s = ((SPF_PKT_TEXT) Packet).truncToMaxWidthAndRTrim();
							WriteStringLn(replaceSpecialCharacters(s));
						} else {
							s = ((SPF_PKT_TEXT) Packet).pText;
						}

					} else {
						// Lines made entirely of same-font fixed-width packets are rendered here
						// as one column grid; the subclass handles all other text.
						if (isFixedFontSpecialCase((SPFTextPacket) Packet)) {
							PrintFixedFontSpecialCase((SPFTextPacket) Packet);
						} else {
							PrintTextAndNumbers((SPFTextPacket) Packet);
						}
					}
			}
				break;
		case 260:
		case 273: {
			if(m_htmlOn) {
			String p = ((SPF_PKT_PNUM)Packet).getFormattedNumber(m_attributes);
			 if (m_encoding.isTrimOkay()) {
				WriteStringLn(replaceSpecialCharacters((p.trim())));
			} else {
				WriteStringLn(replaceSpecialCharacters(p));
			}
			}
			else{
					PrintTextAndNumbers((SPFTextPacket) Packet);
			}
		}
		break;

		case 261:
			PrintCode((SPF_PKT_CODE) Packet);
			break;
		case 264: {
			// Horizontal lines and boxes are positional, so raw HTML mode skips them.
			if(!m_htmlOn)PrintHline((SPF_PKT_HLINE) Packet);
		}
			break;
		case 539:
			if (m_htmlOn)
				PrintImage((SPF_PKT_IMG) Packet);
			else
				PrintImageByPosition((SPF_PKT_IMG) Packet);

			// Each chart is recorded with the current security entry, or with none when no tag has
			// been seen.
			if(((SPF_PKT_IMG) Packet).isAChart)
			{
				String name = ((SPF_PKT_IMG) Packet).pSrc;
				if( m_currentSecurityIdx < 0)
				{
					m_chartSecurity.add( new SPFChartSecurity(name));
				}
				else
				  m_chartSecurity.add( new SPFChartSecurity(name, m_securityTable[m_currentSecurityIdx]));
			}				
			break;
		case 263:
			if(!m_htmlOn) PrintBox((SPF_PKT_BOX) Packet);

			break;
		case 1027:
			m_toc.printTocEntry(((SPF_PKT_TOC_L_START) Packet).lIndice, ((SPF_PKT_TOC_L_START) Packet).lIndice);
			m_inTocEntries = true;
			break;
		case 1030:
			PrintTocTag((SPF_PKT_TOC_TAG) Packet);
			break;
		// collapse / filter
		case 1031:
		{
			// Collapse and filter markup is produced only for the IE flavour; the other flavours
			// ignore these packets.
			if (m_browser == BROWSER_IE40){
				int hHide = ((SPF_PKT_COLLAPSE) Packet).sHide;
				// sHide 0 or 1 is a collapse; 4 ends a filter group (3) and 5 starts an inner
				// group (4). Every other value is a filter section (SHOW).
				if( hHide != 0 && 1 != hHide)
				{
					if (hHide == 4)
						m_filterORCollapse = 3;
					else if (hHide == 5)
						m_filterORCollapse = 4;
					else
						m_filterORCollapse = SHOW;
				}
				else
					m_filterORCollapse = HIDDEN;
				// Collapse handling: sHide 0 opens a level and 1 closes one. Closing bumps the
				// counter of that level, so the next parent id is unique.
				if(m_filterORCollapse == HIDDEN) {
				   	setBreakOnNextItem(((SPF_PKT_COLLAPSE) Packet).sHide == 0);
		        	if(!m_breakOnNextItem)
				   		m_collapseNumber[m_filterLevel] += 1;
					m_filterLevel = m_filterLevel + ( (m_breakOnNextItem) ? 1: -1 );
					if(m_browser == BROWSER_NETSCAPE && ( m_filterLevel > 1 || (m_filterLevel == 1 && !m_breakOnNextItem )))
					{
						m_filterORCollapse = UNDEFINED_VISIBILITY;
						m_breakOnNextItem = false;
						break;
					}

					// Two opens in a row close any open child span, then open a parent span named
					// after the enclosing level and the next counter.
					if(m_breakOnNextItem && m_lastBreak) {
						if(m_childspan && m_browser!=BROWSER_NETSCAPE) {
							WriteStringLn("</span>");
							m_childspan=false;
						}
						WriteStringLn("<span ID=\"el" + (m_filterLevel - 1) + "_"
								+ m_collapseNumber[ m_filterLevel+1] + "Parent\" CLASS=parent>");
						m_parentJustOpened = true;
					}
					// A close ends the open span (two spans after a close) and opens the next
					// parent at the current level.
					if(!m_breakOnNextItem) {
						if(!m_lastBreak) {
							WriteStringLn("</span>");
						}
						WriteStringLn("</span>");
						WriteStringLn("<span ID=\"el" + (m_filterLevel) + "_"
								+ m_collapseNumber[ m_filterLevel+1] + "Parent\" CLASS=parent>");
						m_parentJustOpened = true;
					}
					m_lastBreak = m_breakOnNextItem;
					break;
				}
				// else: Filter
				if(m_filterORCollapse == SHOW)
				{
					// Filter handling: sHide 2 opens a child span for the section, and any other
					// value closes one. The three-slot history decides whether a close is written.
					m_filterOnNextItem = ( 2 == ((SPF_PKT_COLLAPSE) Packet).sHide /*Show*/);
					if(!m_filterOnNextItem)
						m_collapseNumber[m_filterLevel] += 1;
					
					m_filterLevel = m_filterLevel + ( (m_filterOnNextItem) ? 1: -1 );

					if(m_browser == BROWSER_NETSCAPE && ( m_filterLevel > 1 || m_innerLevel > 1))
					{
						m_filterORCollapse = UNDEFINED_VISIBILITY;
						m_filterOnNextItem = false;
						break;
					}
					// A new section closes the previous one first, unless a section was opened
					// just before.
					if( m_filterOnNextItem )
					{
						if(!m_lastOpenLevel)
							WriteStringLn("</span>");
						WriteStringLn("<span ID=\"el" + (m_filterLevel -1) + "_" + m_collapseNumber[m_filterLevel] + "Sub\" CLASS=child>");
						m_childspan=true;
						m_lastOpenLevel = true;
					}
					else{
						// A close is written only when the history shows the end of the current
						// section.
						if(!m_lastOpenLevel && !m_state[2] && m_state[1] && m_state[0])
							WriteStringLn("</span>");

						m_state[0] = m_state[1];
						m_state[1] = m_state[2];
						m_state[2] = true;
						m_lastOpenLevel = false;
					}
					break;
				}
				// Inner groups nest: start markers (4) add a level and end markers (3) remove one.
				m_innerLevel += ( m_filterORCollapse == 4) ? 1:-1;
	            // A group end shifts false into the history. The pattern (true, false, false)
	            // closes two spans and writes the form one level down. The pattern (false, true,
	            // false) writes the form two levels down and leaves a span to close later.
	            if(m_filterORCollapse == 3) {
					m_state[0] = m_state[1];
					m_state[1] = m_state[2];
					m_state[2] = false;
					if(!m_state[2] && !m_state[1] && m_state[0]) {
						WriteStringLn("</span>");
						WriteStringLn("</span>");
						PrintForm(true);
					}
					if( !m_state[2] && m_state[1] && !m_state[0])
					{
						PrintForm(false);
						m_alert = true;
					}
					break;
				}				
				// A group start closes a span left pending by PrintForm(false) and resets the
				// history.
				if(m_alert) {
					WriteStringLn("</span>");
					m_alert = false;
				}
				for(int i=0; i<3; i++) m_state[i] = true;
			}
		}
			break;
		default:
			// Sub-page packets carry their own left and right packet lists; the subclass renders
			// them.
			if(Packet instanceof SPFSubPage)PrintSubPage((SPFSubPage) Packet);
			break;
		} // case
	}

	private void PrintCode(SPF_PKT_CODE xPacket) throws IOException {

		WriteStringLn(xPacket.pCode);
	}

	private void PrintTocTag(SPF_PKT_TOC_TAG xPacket) throws IOException {
		// A negative offset means the tag lies above what is already written, for example in the
		// same column as TOC text, so no spacing is added.
		int offset = xPacket.y - m_currentY;

		if (offset >= 0) { // possible when TOC text is in same column as the tag
			YPosition(offset);
			m_currentY = xPacket.y;
		}
		
		// Named TOC<n> anchors, with n one greater than the item index, are the targets of the TOC
		// page's links.
		WriteString("<span class=\"tiny\"><a name=\"TOC" + (xPacket.lIndice + 1) + "\">&nbsp;</a></span>");
		SPF_PKT_TOC_ITEM p = (SPF_PKT_TOC_ITEM) (m_TocItems.get((int) xPacket.lIndice));
		// Records which burst file holds the entry, so the TOC can link to the right file.
		p.lFileIndex = m_fileNumber;
	}

	private void PrintImageByPosition(SPF_PKT_IMG xPacket) throws IOException {

		// One pixel is held back, matching the extra pixel YPosition subtracts from positive
		// offsets.
		YPosition(xPacket.y - m_currentY - 1);
		
		// For example, an image at y=100 with h=40 gives a table height of 45. If the next packet
		// is at y=160, which is below 145, the height grows to 60 and m_currentY becomes 160.
		int table_h = xPacket.h + 5;
		if (m_nextY > xPacket.y + table_h )  {
			table_h = m_nextY - xPacket.y;
		}
		
		WriteStringLn("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"" + 
			(xPacket.x + xPacket.w) + "\" height=\"" + (table_h) + "\"><tr valign=\"top\">");

		if (xPacket.x > 0)
			emptyCell(xPacket.x);
		WriteStringLn("<td width=\"" + xPacket.w + "\">");
		PrintImage(xPacket);
		WriteStringLn("</td></tr></table>");
		m_currentY = xPacket.y + table_h;
	}

	private void PrintImage(SPF_PKT_IMG xPacket) throws IOException
	{
		boolean abspath = false;
		String fullname = xPacket.pSrc;
		String srcName = null;
        File srcFile = null;

        // The path is stripped from pSrc, because the image is copied next to the pages. abspath
        // records that the original named a directory.
        if(xPacket.isAChart || !m_preserveImagePath) {
          xPacket.pSrc = EliminatePath(xPacket.pSrc);
          if(!fullname.equals(xPacket.pSrc))abspath=true;
        
		// BMP images are referenced as GIFs. The GIF is found or made by conversion, and the
		// packet's source is renamed in place.
		if (xPacket.pSrc.substring(xPacket.pSrc.length()-4).equalsIgnoreCase(".bmp")) {
			String bmpName=xPacket.pSrc;
			xPacket.pSrc = xPacket.pSrc.substring(0, xPacket.pSrc.length()-4) + ".gif"; // convert BMP to GIF
			// The target path is recomputed, because the target may have changed since the
			// constructor.
			if(m_targetDir!=null) m_longTargetDir= new File (m_targetDir).getAbsolutePath();
			File targetGifFile;
            // When input and output share a directory, the bare relative name is used for the
            // target GIF.
            if( m_longTargetDir!=null && m_longTargetDir.equals(m_longSpfDir)){
            	targetGifFile = new File (xPacket.pSrc);
            }
            else{
			targetGifFile =  new File(m_targetDir, xPacket.pSrc);
            }
			// If no GIF is in the target yet, an existing GIF at the original or input location is
			// queued for copying, but only when it is not already in the target directory.
			if (!targetGifFile.exists()) {
					if(abspath) {
                        srcName= fullname.substring(0, fullname.length()-4)+".gif";
                        srcFile = new File(srcName);
					} else {
						srcName = m_spfDir + File.separator + xPacket.pSrc;
						srcFile = new File(m_spfDir, xPacket.pSrc);
					}
				if (srcFile.exists() && (abspath || (!abspath && !m_longSpfDir.equals(m_longTargetDir) ))) {
                    addRequiredImageToList(srcName);
				} else {
				// Otherwise the BMP is converted: first from the target directory, then from the
				// input directory, then from the original full path. The GIF is queued for the zip
				// only when conversion succeeds.
				File bmpFile = new File(m_targetDir, bmpName);
				int status;
				if (bmpFile.exists()) {
					status=convertBmpToGif(bmpFile, targetGifFile);
                    if(status==0 && m_zip!=null)
                    {
	                    addRequiredImageToList(targetGifFile.getName());
                    }
				} else {
					bmpFile = new File(m_spfDir, bmpName);
					if(bmpFile.exists()) {
						status=convertBmpToGif(bmpFile, targetGifFile);
	                    if(status==0 && m_zip!=null)
	                    {
		                    addRequiredImageToList(targetGifFile.getName());
	                    }
					} else {
						bmpFile = new File(fullname);
						if(bmpFile.exists()) {
						status=convertBmpToGif(bmpFile, targetGifFile);
	                    if(status==0 && m_zip!=null)
	                    {
		                    addRequiredImageToList(targetGifFile.getName());
	                    }
						}//exists
					}//exists
				}
				
				}
			} else {
				// A GIF already in the target only needs adding to the zip.
				if(m_zip!=null)
					addRequiredImageToList(targetGifFile.getAbsolutePath());
			}
		}
		else{
			// A non-BMP image is queued when it exists and must be moved or zipped. A missing one
			// sets the chart or image warning.
			if(abspath) {
				srcName = fullname;
				srcFile = new File(srcName);
			} else {
				srcName = m_spfDir + File.separator + xPacket.pSrc;
				srcFile = new File(m_spfDir, xPacket.pSrc);
			}
			if (srcFile.exists() && (m_zip!=null || abspath || (!abspath && !m_longSpfDir.equals(m_longTargetDir)))) { 
				addRequiredImageToList(srcName);
			}
            else if(xPacket.isAChart) {
               m_warnChartGifMissing=true;
            }
	        else m_warnBmpGifMissing=true;
		}
		
		}

		boolean bImage = true;

		// Any href wraps the image. Charts also get a link to their own image when no href is
		// given.
		if (xPacket.href!=null) WriteStringLn(xPacket.href.getHtmlAnchorStart());

		if (xPacket.isAChart) {
			if (xPacket.href==null)  WriteStringLn("<a href=\""+makeCleanName(xPacket.pSrc)+"\" target=_top>");
			// Applets are matched in queue order. An applet whose href equals this chart's is
			// embedded in place of the image and taken off the queue.
			if (m_applets.size() > 0) {
                SPFPowerGarsazaApplet applet = (SPFPowerGarsazaApplet)m_applets.get(0);
				if (applet.getHref().equals(xPacket.href)) {
					applet.EmbedInHtmlFile(this);
					m_applets.remove(0);
					bImage = false;
				}
			}
		}

		// makeCleanName turns spaces and '+' into %20, so the src is usable as a URL.
		if (bImage) {
			WriteStringLn(" <img src=\"" + makeCleanName(xPacket.pSrc) + "\" border=\"0\" width=\"" + xPacket.w
				+ "\" height=\"" + xPacket.h + "\" />");
		}

		// Charts always end with a plain anchor close, since their link is either the href's own
		// or the self link opened above.
		if(xPacket.isAChart) {
			WriteStringLn("</a>");
		}
		else if ( xPacket.href!=null ) {
			WriteStringLn(xPacket.href.getHtmlAnchorEnd());
		}

	}

	void PrintHline(SPF_PKT_HLINE xPacket) throws IOException
	{
		int max_size_px = 0;
		int cur_pos_px = 0;
		// The offset is measured before m_currentY moves to the line, and YPosition then writes
		// that gap.
		int offset = xPacket.y - m_currentY;
		m_currentY = xPacket.y;
		
		YPosition(offset);
		
		// The table spans up to the right edge of the last segment in the chain.
		int total_width_px = calcTotalWidthPx(xPacket);
		WriteString("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"" + total_width_px + "\" height=\"1\"><tr>");
		String blackGif;
		if(m_iconsLocation!=null) blackGif = m_iconsLocation + "/black.gif";
		else blackGif = "black.gif";
		while (xPacket != null) {
			int len_px = xPacket.w;
			int lmar_px = xPacket.x - cur_pos_px;
			if (lmar_px<0) lmar_px = 0;
			emptyCell(lmar_px);
			int size_px = xPacket.h;
			if (size_px > max_size_px) {
				max_size_px = size_px;
			}
			WriteStringLn("<td><img src=\"" + blackGif + "\" width=\"" + len_px +
					"\" height=\"" + size_px + "\" / ></td>");
			cur_pos_px +=lmar_px+len_px;
			xPacket = xPacket.nextInChain;
		}
		
		WriteStringLn("</tr></table>");
		// m_currentY advances past the thickest segment, so the next item starts below the whole
		// row.
		m_currentY +=max_size_px;
		if( m_requiredFiles.indexOf("black.gif")==-1)
		{
			m_requiredFiles.add("black.gif");
		}
	}

	void PrintFixedFontSpecialCase(SPFTextPacket xPacket) throws IOException {
		boolean numberlast=true;
		int lineHeight=xPacket.h;
		int offset, table_h;
		int area_size=0;
		int area_start=-1;
		int area_end=0;
		
		// The table is stretched to reach the next packet when that packet starts below this line.
		// m_currentY moves to whichever is lower.
		if (m_nextY > xPacket.y + lineHeight) {
			offset = xPacket.y - m_currentY;
			table_h = m_nextY - xPacket.y;
			m_currentY = m_nextY;
		} else {
			offset = xPacket.y - m_currentY;
			table_h = lineHeight;
			m_currentY = xPacket.y + lineHeight;
		}

		YPosition(offset);
		
		SPFHref lastHrefObj=null;
		// Clearing covers the full buffer length, because the previous line may have used columns
		// this one does not.
		int length = m_linebuf.length;
		StringBuffer data = new StringBuffer(length);
		
		for (int i=0; i<length;i++) {
			m_linebuf[i] = ' ';
			m_shadow[i] = 0;
			m_colorShadow[i] = null;
			m_bgcolorShadow[i] = null;
			m_borderShadow[i] = null;
			m_hrefShadow[i] = null;
			m_shadowend[i] = 0;
		}
		
		// The class is looked up as plain fixed font type 'F' with the line height. Bold,
		// underline, colour and border are written inline instead.
		String style=m_SPFStyles.getStyleInvokation(Integer.valueOf(xPacket.pFont),'F',xPacket.h,false,false,false,null,null,null);
		
		boolean format=false;
		while (xPacket != null) {
			// curCol is 1-based; the grid is 0-based.
			int start = xPacket.curCol - 1;
			// 1 marks a run start, and attribute bits are added on top. The walk below subtracts
			// the 1 before testing bits.
			m_shadow[start] = 1;
			//detect a formatting character
			if (TestBit(xPacket.usPrintMode,SPF_PRINT_BOLD)) {
				format=true;
				m_shadow[start]+= SPF_PRINT_BOLD;
			}
			if (TestBit(xPacket.usPrintMode,SPF_PRINT_ULINE)) {
				format=true;
				m_shadow[start]+= SPF_PRINT_ULINE;
			}
			if (xPacket.href!=null) {
				m_hrefShadow[start] = xPacket.href;
				m_shadow[start]+= SPF_PRINT_HREF;
			}
			if (xPacket.color!=null) {
				m_colorShadow[start] = xPacket.color;
				m_shadow[start]+= SPF_PRINT_COLOR;
			}
			if (xPacket.bgColor!=null) {
				format=true;
				m_bgcolorShadow[start] = xPacket.bgColor;
				m_shadow[start]+= SPF_PRINT_BGCOLOR;
			}
			if (xPacket.border!=null) {
				format=true;
				m_borderShadow[start] = xPacket.border;
				m_shadow[start]+= SPF_PRINT_BORDER;
			}
			
			// Numbers use their formatted text. Text is trimmed to its maximum width when the
			// encoding allows.
			if (xPacket.isNumberType()) {
				numberlast=true;
				data = new StringBuffer(((SPF_PKT_PNUM) xPacket).getFormattedNumber(m_attributes));
			} else {
				numberlast=false;
				if (!m_encoding.isTrimOkay()) {
					data = new StringBuffer(((SPF_PKT_TEXT) xPacket).pText);
				} else {
					data = new StringBuffer(((SPF_PKT_TEXT) xPacket).truncToMaxWidth());
				}
				// A formatted field with a maximum width keeps its padded width. Otherwise
				// trailing blanks would be trimmed away along with their background or border.
				if (format && ((SPF_PKT_TEXT) xPacket).usMaxWidth>0) {
					area_start=xPacket.curCol;
					area_size=((SPF_PKT_TEXT) xPacket).usMaxWidth;
					if (area_start+area_size>area_end) area_end=area_start+area_size;
				}
			}
			for(int i=0; i<data.length(); i++) {
				m_linebuf[start+i] = data.charAt(i);
	
			}
			
			// used in subsequent searches
			if (m_shadow[start + data.length()] == 0) {
				// Marks the column after the text so its attributes close there, and records the
				// run end for the background nesting test. An existing start at that column is
				// left alone.
				m_shadow[start + data.length()] = 1;
				m_shadowend[start] = start + data.length();
			}
			
			xPacket = xPacket.nextInChain;
		}
		
		// trim white space at the end of line and adjust for nbsp, escapes, etc.
		if (area_end>0 && !numberlast) {
			// For example, a field at column 5 with width 10 gives area_end 15 and a length of 14,
			// which covers grid slots 4 to 13. This applies only when the last packet was text;
			// otherwise trailing blanks are trimmed.
			length = area_end-1;
		} else {
			while (length > 0) {
				if (m_linebuf[length-1] != ' ')
					break;
				length--;
			}
		}
		
		data = new StringBuffer(length);
		boolean bold=false, underline=false, href=false, color=false, bgcolor=false;
		boolean in_middle=false;
		int prev_endpoint=0, prev_startpoint=0;
		Color prev_color=null, in_middle_color=null;
		
		int highelem=length-1;
		// At each marked column, the walk first closes tags whose bits are absent, then opens tags
		// whose bits are present, so tags nest in a fixed order.
		for(int i=0; i<length; i++) {
			if (m_shadow[i]>0) {
				m_shadow[i]-= 1;
				
				// The href close depends on the column having no href object, not only on the href
				// bit.
				if (!TestBit(m_shadow[i],SPF_PRINT_BOLD) && bold) {data.append("</b>"); bold=false;}
				if (!TestBit(m_shadow[i],SPF_PRINT_ULINE) && underline) {data.append("</u>"); underline=false;}
				if (!TestBit(m_shadow[i],SPF_PRINT_HREF) && m_hrefShadow[i]==null) {
					if (lastHrefObj!=null) data.append(lastHrefObj.getHtmlAnchorEnd());
					href = false;
				}
				if (!TestBit(m_shadow[i],SPF_PRINT_COLOR) && color) {
					data.append("</font>");
					color = false;
				}

				// When a background run nested inside another ends, the outer colour is reopened
				// for the rest of the outer run.
				if (!TestBit(m_shadow[i],SPF_PRINT_BGCOLOR) && bgcolor) {
					data.append("</span>");
					bgcolor=false;
					if (in_middle) {
						data.append("<span style=\"background-color:" + colorToHex(in_middle_color) + ";\">");
						bgcolor=true;
						prev_startpoint=0;
						prev_endpoint=0;
					}
				}
				
				// A new background run closes any open one first (and its font), and it counts as
				// nested when it starts and ends inside the previous run.
				if (TestBit(m_shadow[i],SPF_PRINT_BGCOLOR)) {
					/* increase span */
					if (bgcolor) {
						if (color) {
							data.append("</font>");
							color=false;
						}
						data.append("</span>");
						bgcolor =false;

						// prev_startpoint and prev_endpoint belong to the last background opened;
						// in_middle_color is restored once the inner run closes.
						if (i > prev_startpoint && m_shadowend[i] < prev_endpoint) {
							in_middle = true;
							in_middle_color = prev_color;
						} else {
							in_middle = false;
						}
					}
					if (m_bgcolorShadow[i]!=null) {
						data.append("<span style=\"background-color:"+colorToHex(m_bgcolorShadow[i])+";\">");
						bgcolor=true;
						prev_startpoint = i;
						prev_color = m_bgcolorShadow[i];
						prev_endpoint = m_shadowend[i];
					}
				}
				
				// A new colour replaces the open one; a null colour at a colour bit just closes
				// it.
				if (TestBit(m_shadow[i],SPF_PRINT_COLOR)) {
					if (color) {
						data.append("</font>"); color=false;
					}
					if (m_colorShadow[i]!=null) {
						data.append("<font color=\"" + colorToHex(m_colorShadow[i]) + "\">");
						color=true;
					}
				}
				
				// An href opens only when none is open, so a run spanning several packets keeps
				// one anchor.
				if (TestBit(m_shadow[i],SPF_PRINT_HREF) && !href && m_hrefShadow[i]!=null) {
					data.append(m_hrefShadow[i].getHtmlAnchorStart());
					lastHrefObj=m_hrefShadow[i];
					href = true;
				}
				
				if (TestBit(m_shadow[i],SPF_PRINT_ULINE) && !underline) {data.append("<u>"); underline=true;}
				if (TestBit(m_shadow[i],SPF_PRINT_BOLD) && !bold) {data.append("<b>"); bold=true;}
				
				
			}
			
			// Two or more spaces in a row become &nbsp;, so column spacing survives HTML
			// whitespace collapsing. For example, "A  B" gives "A&nbsp;&nbsp;B".
			switch (m_linebuf[i]) {
			case ' ': {
				if (i<highelem && m_linebuf[i + 1]==' ') {
					data.append("&nbsp;");
				} else if (i>1 && m_linebuf[i-1]==' ') {
					data.append("&nbsp;");
				} else {
					data.append(" ");
				}
				}break;
				case '&':  data.append("&amp;"); break;
				case '"':  data.append("&quot;"); break;
				case '<':  data.append("&lt;"); break;
				case '>':  data.append("&gt;"); break;
				default:   data.append(m_linebuf[i]); break;
			} // switch
		}
		
		// Any tags still open at the end of the line are closed.
		if (bold) data.append("</b>");
		if (underline) data.append("</u>");		
		if (href) data.append(lastHrefObj.getHtmlAnchorEnd());	
		if (color) data.append("</font>");
		if (bgcolor) data.append("</span>");
		
		// The line sits in a table as wide as the page, so its position does not depend on the
		// browser's text flow.
		WriteStringLn("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"" + pageWidth() + "\" height=\"" + table_h + "\">" 
				+ "<tr valign=\"top\"><td>");
		WriteStringLn("<span "+style+">");
		WriteStringLn(data.toString()+ "</span>");
		WriteStringLn("</td></tr></table>");
		
	}

	String translateShade(int pct) {
		int c=MAX_BYTE;
		// pct 0 or below gives white (#ffffff). For example, 50 gives (25500-12750)/100 = 127,
		// which is 7f, so #7f7f7f.
		if(pct>0) c=(TRANSLATE_SHADE_C1  - (c * pct))/HUNDRED_PER_CENT;
		String x = Integer.toHexString(c);
		if(x.length()==1) x="0"+x;
		return "#" + x + x + x;
	}

	String GenBorder(String border) throws IOException {
		if(border==null) return "";
		StringTokenizer str = new StringTokenizer(border,", ");
		String tmp=" border-color=";
		// Expects four tokens separated by commas or spaces: colour, style, width and size. Only
		// the first 7 characters of the colour are kept, for example "#FF0000". Fewer tokens throw
		// NoSuchElementException.
		tmp += str.nextToken().substring(0,7);
		tmp +=" border-style=";
		tmp += str.nextToken() + "; border-width:";
		tmp += str.nextToken() +";";
		// The fourth token must be an integer. It is stored as a side effect for the subclass's
		// background sizing.
		m_backgroundSize=Integer.parseInt(str.nextToken());
		return tmp;
	}
	
	static String GenColor(Color color)
	{
		String tmp_color = "";
		// Returns an empty string for null, so callers can concatenate the result into a tag
		// without checking.
		if(color != null)
			tmp_color = tmp_color + " color=\"" + colorToHex(color) +"\"";
		return tmp_color;
	}
	
	static String GenBGColor(Color bgColor)
	{
		String tmp_color = "";
		if(bgColor != null)
			tmp_color = " background-color: " + colorToHex(bgColor) + ";";	
		return tmp_color;
	}
	
	private boolean isNavBarNeeded() {
		// The nav bar is needed unless the document is one page with no TOC and no PDF, XML, CSV,
		// BQD or nav applet output.
		if (!m_attributes.m_hasToc && (m_PageNum-1)<=1 
				&& m_csv==null && !m_pdf && m_xml==null && m_bqd<=0 &&  m_csvFile==null && !m_navApplet) return false;
		return true;
	}
	
	private boolean threeHTMLFlavors() {
		// Browser-specific flavours are written only for multi-file runs with border, collapse or
		// filter content.
		if (!m_singleFile && (m_putBorderCode  || m_putDHTMLCode  || m_putFilterCode)) {
			return true;
		}
		return false;
	}

	boolean TestBit(int field, int bit) {
		// Tests a bit with arithmetic. For a non-negative field and a power-of-two bit it matches
		// (field & bit) != 0. For example, field 0x8003 and bit 2: 0x8003 % 4 = 3, which is at
		// least 2, so the result is true.
		if ((field % (2*bit)) >= bit) return true;
		return false;
	}
	
	private String convertLineBreaks(String x){
		String find="";
		int prev=0;
		// Text without a newline is returned unchanged.
		int loc=x.indexOf('\n');
		if(loc==-1)return x;
		while(loc!=-1){
	    	// For example, "a\nb" appends "a<br>", then the text after the newline, giving
	    	// "a<br>b".
	    	find += x.substring(prev,loc) + "<br>";
	    	prev=loc;
	        loc=x.indexOf('\n',loc+1);
	    	}
		find +=x.substring(prev+1,x.length());
		return find;
	}

	//Substitution for characters here---
	String replaceSpecialCharacters(String x)
	{
		// Escapes markup characters and turns runs of spaces into &nbsp; before line breaks become
		// <br>.
		int ptextlen = x.length();
		// The buffer is five times the text length, but only the first ptextlen characters are
		// read.
		int highelem=ptextlen-1;
		char [] linebuf = new char[ptextlen * 5]; 
		x.getChars(0,ptextlen,linebuf,0);
		StringBuffer data = new StringBuffer(ptextlen);
		// For example, "a  b<c" gives "a&nbsp;&nbsp;b&lt;c". A single space stays a plain space.
		for(int ijk=0; ijk<ptextlen; ijk++) {
			switch (linebuf[ijk]) {
			case ' ': {
				if (ijk<highelem && linebuf[ijk + 1]==' ') {
					data.append("&nbsp;");
				} else if (ijk>1 && linebuf[ijk-1]==' ') {
					data.append("&nbsp;");
				} else {
					data.append(" ");
				}
				}break;
				case '&':  data.append("&amp;"); break;
				case '"':  data.append("&quot;"); break;
				case '<':  data.append("&lt;"); break;
				case '>':  data.append("&gt;"); break;
				default:   data.append(linebuf[ijk]); break;
			} // switch
		}
		return convertLineBreaks(data.toString());
	}

	double digitSizeFactor(String font) {
		// Ids are compared as strings, so " 3" or "03" fall through to the fallback factor.
		if(font.equals("3")) return FONT3_DIGIT_SIZE;
		if(font.equals("4")) return FONT4_DIGIT_SIZE;
		if(font.equals("5")) return FONT5_DIGIT_SIZE;
		return UNKNOWN_FONT_DIGIT_SIZE;
	}
	
	private void ChainTextWithSameYCoordinate(List list)
	{
		for(int i=0; i<list.size(); i++)
		{
			SPFPacket p=(SPFPacket) (list.get(i));
			
			// Sub-pages are chained independently, keeping their left and right columns apart.
			if(p instanceof SPFSubPage) {
				ChainTextWithSameYCoordinate(((SPFSubPage)p).left);
				ChainTextWithSameYCoordinate(((SPFSubPage)p).right);
			}
			
			else if(p instanceof SPFTextPacket && !(p instanceof SPF_PKT_TOC_L_START) && !(p instanceof SPF_PKT_COLLAPSE)) {
				// Consecutive text packets on the same line are merged into one chain, sorted by
				// x. The first slot then holds the chain head and the followers are removed from
				// the list.
				List chain = new Vector();
				chain.add(p);
				int j=1;
				int y1 = ((SPFTextPacket) p).y;
				// y2 is the middle of the first packet. A following packet joins when its bottom
				// matches exactly, or when its top lies between the first packet's top and middle.
				int y2 = ((SPFTextPacket) p).y + ((SPFTextPacket) p).h/2;
				int bottom1 = ((SPFTextPacket) p).y + ((SPFTextPacket) p).h;
				while (i+j<list.size())
				{
					SPFPacket p2=(SPFPacket) (list.get(i+j));

					if( p2 instanceof SPFTextPacket && !(p2 instanceof SPF_PKT_TOC_L_START) && !(p instanceof SPF_PKT_COLLAPSE)) {
						// For example, with the first packet at y=100 h=20, a packet at y=105
						// joins, but one at y=110 joins only if its bottom is also 120.
						if (bottom1 == ((SPFTextPacket) p2).y + ((SPFTextPacket) p2).h || (((y1 <= ((SPFTextPacket) p2).y) && (y2 > ((SPFTextPacket) p2).y)))) 
						{
						  boolean toChain = true;
            
						  // When the packet two positions back is an opening filter marker (sHide
						  // 2), chaining stops, so the first item inside a filter section is not
						  // merged into the line before it.
						  if((i + j - 2) > 0){
				            SPFPacket inDynamic = (SPFPacket)list.get(i + j - 2);                    
				            if( (inDynamic instanceof SPF_PKT_COLLAPSE) && (2  == ((SPF_PKT_COLLAPSE)inDynamic).sHide))
				           	    toChain = false;
						  }
              
						  if(!toChain){
						  	j--;
						  	break;
						  }
            
			    	      chain.add(p2);
					    } 
					  else break;
					}
						else break;
					j++;
				}
				// j stops one past the last follower, so it is stepped back before counting
				// removals.
				j--;
				if (j>0) {
					// Followers are removed from the end, so the indices of the rest stay valid.
					for (; j>0; j--) { list.remove(i+j); }
					QuickSort2(chain, 0, chain.size()-1);
					int s;
					for (s=0; s<chain.size()-1; s++) {
						((SPFTextPacket) chain.get(s)).nextInChain=(SPFTextPacket) chain.get(s+1);
					}
					((SPFTextPacket) chain.get(s)).nextInChain=null;
					// After sorting, the chain head may differ from p, so the slot is replaced
					// with it.
					list.set(i,((SPFTextPacket) chain.get(0)));
				} else {
					((SPFTextPacket) p).nextInChain=null;
				}
				
				// Where two chained packets share an x, the one with the smaller number is
				// unlinked. If the dropped one was the head, the next packet replaces it in the
				// list.
				if (chain.size()>1) {
					for (int foo=1; foo<chain.size(); foo++) {	
						if (((SPFTextPacket) chain.get(foo)).x==((SPFTextPacket) chain.get(foo - 1)).x) {
							if (((SPFTextPacket) chain.get(foo)).number < ((SPFTextPacket) chain.get(foo - 1)).number) {
								((SPFTextPacket) chain.get(foo - 1)).nextInChain=((SPFTextPacket) chain.get(foo)).nextInChain;
								chain.remove(foo);
							} else if (foo==1) {
								// The second packet is inserted where the head was, and the old
								// head is then removed from the page list.
								list.add(list.indexOf((SPFTextPacket) chain.get(0)),((SPFTextPacket) chain.get(foo)));
								list.remove((SPFTextPacket) chain.get(0));	
							} else {
								((SPFTextPacket) chain.get(foo-2)).nextInChain=((SPFTextPacket) chain.get(foo));
								chain.remove(foo - 1);
							}
							if(foo>1)foo--;
						}
					}
				}
			}
		}
	}	
			

		private void ChainHLinesWithSameYCoordinate(List list)
		{
			for(int i=0; i<list.size(); i++)
			{
				SPFPacket p=(SPFPacket) (list.get(i));
				// Horizontal lines inside sub-pages are chained within each column.
				if (p instanceof SPFSubPage) {
					ChainHLinesWithSameYCoordinate(((SPFSubPage)p).left);	
					ChainHLinesWithSameYCoordinate(((SPFSubPage)p).right);
				} 
				else if(p.SPFCode == 264) {
					// Consecutive lines with the same y are linked through nextInChain, and their
					// list entries after the first are removed.
					int j=1;			
					while (i+j<list.size())
					{
						SPFPacket p2=(SPFPacket) (list.get(i+j));
						// p moves along the chain, so the last link is the one whose nextInChain
						// is cleared afterwards.
						if (p2.SPFCode==264 && ((SPF_PKT_HLINE) p).y==((SPF_PKT_HLINE) p2).y) {
							((SPF_PKT_HLINE)p).nextInChain=(SPF_PKT_HLINE) p2;
							p=p2;
						} 
						else break;
						j++;
					}
					j--;
					// A lone line has j at 0 after the step back, so nothing is removed and only
					// its link is cleared.
					if (j>0) for (; j>0; j--) { list.remove(i+j); }
					((SPF_PKT_HLINE)p).nextInChain=null;
				} 
				
			}	
		}	

	int calcTotalWidthPx(SPF_PKT_HLINE Packet)
	{
		// The width ends at the right edge of the last segment; segments are in sorted x order.
		while(Packet.nextInChain != null) {
			Packet = Packet.nextInChain;
		}
		final SPFPrintPacket lastinchain = Packet;
		return lastinchain.x + lastinchain.w;
		
	}
	
	// Get maximum height for text ...
	int CalcMaxHeight(SPFTextPacket xPacket) {
		// The chain's tallest packet sets the line height.
		int max_height_px = xPacket.h;
		while (xPacket.nextInChain != null) {
			xPacket = xPacket.nextInChain;
			if (xPacket.h > max_height_px) {
				max_height_px = xPacket.h;
			}
		}
		return max_height_px;
	}

	private String EliminatePath(String s) {
		// A slash takes precedence over a backslash. For example, "a\b/c.gif" gives "c.gif", while
		// "a/b\c.gif" gives "b\c.gif".
		if (s.indexOf("/") >= 0) {
			int i = s.lastIndexOf("/");
			return s.substring(i + 1);
		} else if (s.indexOf("\\") >= 0) {
			int i = s.lastIndexOf("\\");

			return s.substring(i + 1);
		}
		return s;
	}

	
	void YPosition(int offset) throws IOException {
		
		// A zero gap writes nothing.
		if (offset == 0) return;
		// Non-IE pages with collapse code use script layout, so explicit spacing is skipped.
		if (!m_inToc && (m_putDHTMLCode||m_putFilterCode) && m_browser!=BROWSER_IE40) return;
		// Large gaps with collapse code shrink to DHTML_Y_OFFSET, so hidden sections do not leave
		// page-sized holes.
		if (!m_inToc && (m_putDHTMLCode||m_putFilterCode) && offset > 216) offset = DHTML_Y_OFFSET;

		// Offsets within 2 pixels either way write nothing.
		if (offset < 3 && offset>-3) {
			if (offset > MINIMUM_Y_OFFSET) {
				WriteStringLn("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"" + offset + "\">" +
							"<tr><td><font size=\"1\">&nbsp;</font></td></tr></table>");				
			} else if (offset > NBSP_Y_OFFSET_THRESHOLD) {
				WriteStringLn("<font size=1>&nbsp;</font><br>");
			}
		} else {
			// Positive gaps lose one pixel for the line the div itself takes. For example, 20
			// gives margin-top 19px, and -10 gives -10px.
			if (offset>0) offset--;
			if (offset != 0) 
				WriteStringLn("<div class=\"tiny\" style=\"margin-top: " + offset + "px;\">&nbsp;</div>");
			else
				WriteStringLn("<div class=\"tiny\">&nbsp;</div>");
		}
	}
	
	
	void emptyCell(int w) throws IOException {
		// Zero or negative widths write no cell, so segments that touch need no spacer.
		if (w>0)
			WriteString("<td width=\"" + w + "\"></td>");
	}
	
	private boolean isFixedFontSpecialCase(SPFTextPacket xPacket) throws IOException {
		String font = xPacket.pFont;
		// The fixed grid is used only when every packet in the chain is fixed-font ('F' or 'f'),
		// one line tall in pixels and in the same font as the head.
		int lineSize=ptToPixel(m_attributes.m_LineSize);
		while (xPacket != null) {
			if ((xPacket.cFontType != 'F' && xPacket.cFontType != 'f') || xPacket.h != lineSize ||
				 ! xPacket.pFont.equals(font)) {
				return false;
			}
			xPacket = xPacket.nextInChain;
		}
		return true;
	}
	
	private void CopyRequiredFiles() {
	  // The disk copy runs when not zipping, or when zipping with keep set in a basic or
	  // single-file run. Icons and applet files are skipped when they are hosted at
	  // m_iconsLocation.
	  if(m_zip == null || (m_zip !=null && m_keep && (m_browser == BROWSER_BASIC || m_singleFile))) {
		// Applet files come from the source dir, otherwise from the home dir. Icons come from the
		// image dir, otherwise from the home dir. Any failure sets the required-files warning.
		if(m_iconsLocation == null) {
		  for(int i=0; i< m_requiredPSFiles.size(); i++) {
			String ps_name = (String)m_requiredPSFiles.get(i);
			boolean status = (m_sourceDir!=null)?copyFromSource(ps_name):copyFromHome(ps_name);
			if(!status)m_warnRequiredFiles=true;
		  }
		  
		  for(int i=0; i< m_requiredFiles.size(); i++) {
			String name = (String)m_requiredFiles.get(i);
			boolean status = (m_imageDir!=null)?copyFromImageDir(name):copyFromHome(name);
			if(!status)m_warnRequiredFiles=true;
		  }
		  	
		}
		// Images already in the target directory are not copied, comparing case-insensitively on
		// NT.
		for(int i=0; i< m_requiredImgFiles.size(); i++) {
		
			String name = (String)m_requiredImgFiles.get(i);
			File src = new File(name);
			String srcName = src.getName();
			String srcDir = StripDir(src.getAbsolutePath());
			File f=new File(m_targetDir, srcName);
			if(srcDir!=null) {
				if(!srcDir.equals(m_longTargetDir)
						&& !(OSType.isNT() && srcDir.equalsIgnoreCase(m_longTargetDir)))
					copyFile(src,f);
			} else {
				if(!m_longTargetDir.equals(m_longSpfDir)) {
					copyFile(src,f);
				}
			}
			
		}
	  }
	  
	  // For the zip, the same sources are added as entries. Only the basic or single-file run adds
	  // resources, but every run adds its own HTML files.
	  if (m_zip != null) {
		  if(m_browser == BROWSER_BASIC || m_singleFile){
		    
			if(m_iconsLocation==null){

					  for(int i=0; i< m_requiredPSFiles.size(); i++) {
						String ps_name = (String)m_requiredPSFiles.get(i);
						if(m_sourceDir!=null){
	                     copyFileToZip(ps_name,m_sourceDir, false);
						}else{
		                 copyFileToZip(ps_name,m_homeDir, !m_keep);
						}
	                   
					  }

					  for(int i=0; i< m_requiredFiles.size(); i++) {
						String name = (String)m_requiredFiles.get(i);
                        if(m_imageDir!=null){
	                      copyFileToZip(name,m_imageDir, false);
                        }else{
		                  copyFileToZip(name,m_homeDir, !m_keep);
                        }
					  }
			}
		  for(int i=0; i< m_requiredImgFiles.size(); i++) {
			String name = (String)m_requiredImgFiles.get(i);
			
			// The path is split at its last platform separator, so the entry name is the bare file
			// name.
			int separatorIndex = name.lastIndexOf(System.getProperty(FILESEPARATOR));
				if (separatorIndex > 0) {
					copyFileToZip(name.substring(separatorIndex + 1), name.substring(0, separatorIndex + 1), !m_keep);
				} else {
					copyFileToZip(name, null, !m_keep);
				}
		  }
          
		  }
         
          // HTML files live in the target directory, so copyFileToZip may erase them after
          // zipping.
          for(int i=0; i< m_requiredHTMLFiles.size(); i++) {
        	String name = (String)m_requiredHTMLFiles.get(i);
            copyFileToZip(name,m_targetDir, !m_keep);
          }
          
          // Style sheet files listed by the CSS writer are zipped by their full names.
          List requiredCSSFiles = m_cssfile.getFileList();

          for(int i=0; i< requiredCSSFiles.size(); i++) {
            String name = (String)requiredCSSFiles.get(i);
            copyFileToZip(name, null, !m_keep);
          }      
      }
	}
	
	private boolean copyFromHome(String name) {
		File src;
		// With no home dir, the name is taken relative to the working directory.
		if(m_homeDir==null) {
			src=new File(name); 
		} else {
			src=new File(m_homeDir, name);
		}
		if (!src.canRead()) return false;	
		File target = new File(m_targetDir, name);
		
			// A target file of equal length counts as already copied and is not written again.
			if(target.exists() && target.length()==src.length()) return true;
		
		return copyFile(src, target);
	}
	
	private boolean copyFromImageDir(String name) {
		File src;
		if(m_imageDir==null) {
			src=new File(name); 
		} else {
			src=new File(m_imageDir, name);
		}
		if (!src.canRead()) return false;	
		File target = new File(m_targetDir, name);
		
			if(target.exists() && target.length()==src.length()) return true;
		
		return copyFile(src, target);
	}

	private boolean copyFromSource(String name) {
		File src;
		if(m_sourceDir==null) {
			src=new File(name); 
		} else {
			src=new File(m_sourceDir, name);
		}
		if (!src.canRead()) return false;	
		File target = new File(m_targetDir, name);
		
			if(target.exists() && target.length()==src.length()) return true;
		
		return copyFile(src, target);
	}

	private boolean copyFileToZip(String name, String dir, boolean eraseFile) {
		File my_file=null;
		String justname;
		// With no dir, the name is a path and the entry uses just its file name. With a dir, the
		// entry uses the name as given.
		if(dir==null) {
			my_file = new File(name);
			justname = StripFileName(name);
		} else {
			my_file = new File(dir, name);
			String my_dir="";
			
			// erase the file only when it lives in the target directory
			try {
				// Erasing is decided here: only files whose directory is the target directory are
				// erased, regardless of the caller's flag.
				my_dir = new File(dir).getCanonicalPath();
			} catch (Exception e) {
				my_dir = dir;
			}
			if(!my_dir.equalsIgnoreCase(m_longTargetDir))
				eraseFile = false;
			else
				eraseFile = true;
			
			justname = name;
		}
		// A missing or unreadable file returns false without adding an entry.
		if (!my_file.exists())
			return false;
		if(!my_file.canRead())
				return false;
		boolean writeIt=true;
		// Entries already added are skipped, returning false, and the duplicate file is erased if
		// it is erasable.
		for(int j=0; j < m_writtenFiles.size(); j++)
			{
            if( ((String)m_writtenFiles.get(j)).equals(justname))
            {
            	writeIt=false;
            	break;
            }
			}
		
		if(!writeIt){if(eraseFile)my_file.delete();return false;}
		FileInputStream file_is = null;
		try {
			file_is = new FileInputStream(my_file);
			// available() gives the expected size, which is compared afterwards with the entry
			// size.
			int size= file_is.available();
			int available=size;
			byte[] file_bytes = new byte[BUFFER_SIZE];
			
			int rc=0;
			// Each file becomes a deflated entry named justname.
			m_ze = new ZipEntry(justname);
			m_ze.setMethod(ZipEntry.DEFLATED);
			m_zip.putNextEntry(m_ze);
			int length = Math.min(BUFFER_SIZE, available);
			while(rc != -1) {
				rc = file_is.read(file_bytes, 0, length);
				if (rc != -1) {
					m_zip.write(file_bytes, 0, rc);
				}
			}
			m_zip.closeEntry();
			// Sizes are recorded under both the entry name and the given name, so lookups by
			// either name work.
			m_filesizes.put(justname,new Long(m_ze.getSize()));
			file_is.close();

			// If the entry is smaller than expected, a warning is printed and the source file is
			// kept.
			if(size != m_ze.getSize())
			{
				System.out.println("WARNING PART of the file was not copied");
			}
			else{
				if(eraseFile)
				{
					my_file.delete();
				}
			}
			// The given name is recorded in m_writtenFiles, which is the list the duplicate check
			// compares against.
			m_filesizes.put(name,new Long(m_ze.getSize()));
			m_writtenFiles.add(name);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		} finally {
			try {
				file_is.close();
			} catch (Exception e) {
				file_is = null;
			}
		}
		return true;
	}

	private boolean copyFile(File src, File target) {

		FileInputStream in = null;
		FileOutputStream out = null;
		// Copies in BUFFER_SIZE chunks until end of stream. Any exception returns false, possibly
		// leaving a partly written target.
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(target);
			int len = 0;
			byte[] buf = new byte[BUFFER_SIZE];
			while (len >= 0) {
				len = in.read(buf, 0, BUFFER_SIZE);
				if (len > 0) {
					out.write(buf, 0, len);
				}
			}
		} catch (Exception e) {
			// Failures are not reported beyond the false result; callers set the warnings.
			return false;
		} finally {
			try {
				in.close();
				out.close();
			} catch (Exception e) {
				in = null;
				out = null;
			}
		}
		return true;
	}

	private int convertBmpToGif(File bmp, File gif) {
		GifFromBmp obj = new GifFromBmp();

		// An unreadable BMP returns 1 and sets the missing-image warning without calling the
		// converter.
		if (!bmp.canRead()) {
			m_warnBmpGifMissing=true;
			return 1;
		}

		String bmpName = bmp.getPath();
		String gifName = gif.getPath();
		// Any nonzero status from the converter is treated as failure and sets the same warning.
		int status = obj.ConvertBMPtoGIF(bmpName, gifName);
		if (status != 0) {
			m_warnBmpGifMissing=true;
		}
		return status;
	}
	
	int pageWidth() {
		// A sub-page part overrides the full page width while it is being rendered.
		if (m_subPagePartWidth>0) return m_subPagePartWidth;
		// For example, 80 characters at 7.2pt gives 144 + 576 = 720pt, which is then converted to
		// pixels.
		return ptToPixel(PAGE_WIDTH_PAD + (m_attributes.m_PageWidth * m_attributes.m_CharSize));
	}
	
	void setFontMap(SQRIni ini) {
		// The settings and font map are stored statically, so they apply to every instance.
		// m_cssfile must already be set.
		m_sqrini=ini;
		m_cssfile.setIniFile(m_sqrini);
		m_fontmap=ini.getFontMap();
		m_SPFStyles.setFontMap(ini.getFontMap());
	}

	// Accessors for the page state
	
	SPFAttributes getAttributes() {return m_attributes;}
	String getBgColor() {return m_bgColor;}
	boolean isBreakOnNextItem() {return m_breakOnNextItem;}
	int getBrowser() {return m_browser;}
	int getCollapseNumber(int index) {return m_collapseNumber[index];}
	int getCurrentY() {return m_currentY;}
	void setCurrentY(int currY) {m_currentY = currY;}
	Encoding getEncoding() {return m_encoding;}
	int getFileNumber() {return m_fileNumber;}
	int getFilterLevel() {return m_filterLevel;}
	void setFilterOnNextItem(boolean filterOnNextItem) {m_filterOnNextItem = filterOnNextItem;}
	int getFilterORCollapse() {return m_filterORCollapse;}
	SPFSQRFontMap getFontMap() {return m_fontmap;}
	SPFMsg getMsg() {return m_SPFMsg;}
	String getIconsLocation() {return m_iconsLocation;}
	int getMaxTocLevel() {return m_maxTocLevel;}
	boolean hasPutBorderCode() {return m_putBorderCode;}
	boolean canPutDHTMLCode() {return m_putDHTMLCode;}
	boolean canPutFilterCode() {return m_putFilterCode;}
	SPFStyleList getStyles() {return m_SPFStyles;}
	int getSubPagePartWidth() {return m_subPagePartWidth;}
	Vector getTocItems() {return (Vector) m_TocItems;}
	boolean isFilterOnNextItem() {return m_filterOnNextItem;}
	boolean isHtmlOn() {return m_htmlOn;}
	boolean isHTMLSuppressed() {return m_supressHtml;}
	boolean isInToc() {return m_inToc;}
	static String makeCleanName(String name) {
		StringBuffer cleanName=new StringBuffer();
		String tmp=name;
		int length = tmp.length();
		// Spaces and '+' both become %20. For example, "my report+1" becomes "my%20report%201".
		for(int index = 0; index < length; index++) {
			char c = tmp.charAt(index);
			if(c==' ') {
				cleanName.append(SPACE_REPLACEMENT);
			} else if (c=='+') {
				cleanName.append(SPACE_REPLACEMENT);
			} else {
				cleanName.append(c);
			}
		}
		return cleanName.toString();
	}
	
	int ptToPixel(double pt){
		// Conversion depends on the resolution held by the page attributes.
		return m_attributes.ptToPixel(pt);
	}

	private void resetPageSecurity()
	{
		 // A fresh object lets the file-level security keep the previous page's entries.
		 m_currentPageSecurity = new SPFSecurity();	
	     m_securityCurrentPageIsEmpty = true;		
	}
	void setBreakOnNextItem(boolean breakOnNextItem) {m_breakOnNextItem = breakOnNextItem;}
	void setSubPagePartWidth(int w) {m_subPagePartWidth = w;}
	
	void writeSecXMLFile() throws IOException {
		// Uses the same suppress test as the end packet, so a flavour without special content
		// writes no security file.
		boolean supress_three_flavors = !m_singleFile && m_browser != BROWSER_BASIC
				&& !m_putDHTMLCode && !m_putFilterCode && !m_putBorderCode;
  // The security XML is written only when zipping or when the document has security, and only if
  // HTML is not suppressed.
  if((m_zip != null || m_attributes.m_hasSecurity) && !m_supressHtml  && !supress_three_flavors)	
    WriteHTMLXMLFile();
	}

	
}
