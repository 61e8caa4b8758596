/*
 * Reads an XML manifest describing a generated report, keeps only the pages and table-of-contents
 * entries whose HTML files appear in a caller-supplied file-name list, and writes the frame, TOC,
 * navigation and alternate frame pages for it. The caller sets the file-name list, then calls
 * parse, which fills the shared m_ fields through attribute handler tables and then runs filterTOC
 * and filterPages; only after that do the generate, genTocFile, genAltFile and writeNav methods
 * give meaningful output. A version of 0 writes pages through the SPFHTML helpers, while any other
 * version builds a Report and hands it to the XHTML driver. A static scanner separately checks a
 * delimited packet stream for a given packet type.
 */
package com.garsaza.spf;

import com.brinera.ehtml.io.FrameOnlyReportWriter;
import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.TH;
import com.brinera.ehtml.xhtml11.XHTML11Driver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class SPFViewImpl {
  /**
   * Tokenizer limits and packet type codes used by findSecurityPacket; packet types are compared
   * on their first four characters.
   */
  private interface Constants {
    static final int     MAX_VALID_CHARACTER = 255;
    static final int     MIN_VALID_CHARACTER = 30;
    static final int     PACKET_SIZE         = 64;
    static final PrintStream OUT             = System.out;
    /**
     * Character code that ends a packet in the stream; it is made an ordinary character so the
     * tokenizer returns it on its own instead of inside a word.
     */
    static final int     PACKET_DELIMETER    = 2;
    static final String  SEC_TABLE           = "0451";
    static final String  START_PRINT         = "0021";
  }

  /**
   * Holds one parallel array per TOC column, each indexed by section number and registered with
   * m_report under a "toc." key; m_report must be non-null when this is constructed.
   */
  private class TocBuilder {
    TocBuilder (int entries) {
      levels  = new int[entries];
      lines   = new int[entries];
      pages   = new int[entries];
      indices = new int[entries];
      files   = new int[entries];
      labels  = new String[entries];
      m_report.setValue("toc.lines",   lines);
      m_report.setValue("toc.levels",  levels);
      m_report.setValue("toc.pages",   pages);
      m_report.setValue("toc.files",   files);
      m_report.setValue("toc.indices", indices);
      m_report.setValue("toc.labels",  labels);
    }

    /**
     * The d array must be ordered level, line, page, indice target, file index, which is the order
     * buildToc builds it in; section must be below the entry count given to the constructor.
     */
    final void setSection (int section, String label, int[] d) {
      labels[section]  = label;
      levels[section]  = d[0];
      lines[section]   = d[1];
      pages[section]   = d[2];
      indices[section] = d[3];
      files[section]   = d[4];
    }

    private int[]    lines   = null;
    private int[]    levels  = null;
    private int[]    pages   = null;
    private int[]    files   = null;
    private int[]    indices = null;
    private String[] labels  = null;
  }

  // console output
  private static final PrintStream    OUT          = System.out;
  /**
   * Alternating attribute-name and TH entries for a file tag, turned into a map by
   * TH.loadHandlerMap in parseFile; each h writes into this instance's fields.
   */
  private final Object[]              fileHandlers
  = {
    "type",
     new TH() {
     public final void h (String v) {
       // Also fills the list matching the type from the file tag's children, so m_fileNode must
       // already point at the current tag.
       parseFileType(v);
     }
     },
    "number",
     new TH() {
     public final void h (String v) {
       m_number = i(v);
     }
     },
    "startpage",
     new TH() {
     public final void h (String v) {
       m_startPage = i(v);
     }
     }
  };
  /**
   * Handlers for attributes of the report tag; parseReport rejects any attribute whose name is not
   * a key here.
   */
  private final Object[]              reportHandlers
  = {
    "pagecount",
     new TH() {
     public final void h (String v) {
       m_pageCount = i(v);
     }
     },
    "all",
     new TH() {
     public final void h (String v) {
       m_all = y(v);
     }
     },
    "basic",
     new TH() {
     public final void h (String v) {
       m_browserBasic = y(v);
     }
     },
    "ie",
     new TH() {
     public final void h (String v) {
       m_browserIE = y(v);
     }
     },
    "netscape",
     new TH() {
     public final void h (String v) {
       m_browserNetscape = y(v);
     }
     },
    "bgcolor",
     new TH() {
     public final void h (String v) {
       m_bgColor = v;
     }
     },
    "navbgcolor",
     new TH() {
     public final void h (String v) {
       m_navBgColor = v;
     }
     },
    "icons",
     new TH() {
     public final void h (String v) {
       m_iconsLocation = v;
     }
     },
    "pagegroupsize",
     new TH() {
     public final void h (String v) {
       m_burstPageGroupSize = i(v);
     }
     },
    "bqdfile",
     new TH() {
     // Set here from the report tag, but parseFiles runs after parseReport, so a file entry of
     // type BQD with a name replaces this value; csvfile and xmlfile behave the same way.
     public final void h (String v) {
       m_bqdFile = v;
     }
     },
    "csv",
     new TH() {
     public final void h (String v) {
       m_csv = y(v);
     }
     },
    "csvfile",
     new TH() {
     public final void h (String v) {
       m_csvFile = v;
     }
     },
    "navapplet",
     new TH() {
     public final void h (String v) {
       m_navApplet = y(v);
     }
     },
    "pdf",
     new TH() {
     public final void h (String v) {
       m_pdf = y(v);
     }
     },
    "xml",
     new TH() {
     public final void h (String v) {
       m_sqrxml = y(v);
     }
     },
    "xmlfile",
     new TH() {
     public final void h (String v) {
       m_sqrxmlFile = v;
     }
     },
    "toctitle",
     new TH() {
     public final void h (String v) {
       m_tocTitle = v;
     }
     },
    "toccolor",
     new TH() {
     public final void h (String v) {
       m_tocColor = v;
     }
     },
    "toctitlecolor",
     new TH() {
     public final void h (String v) {
       m_tocTitleColor = v;
     }
     },
    "language",
     new TH() {
     public final void h (String v) {
       m_language = v;
     }
     },
    "version",
     new TH() {
     public final void h (String v) {
       m_version = i(v);
     }
     },
    "active",
     new TH() {
     public final void h (String v) {
       m_active = y(v);
     }
     },
    "title",
     new TH() {
     public final void h (String v) {
       m_title = v;
     }
     },
    "bqd",
     new TH() {
     public final void h (String v) {
       setBQD(v);
     }
     },
    "burstmode",
     new TH() {
     public final void h (String v) {
       setBurstMode(v);
     }
     },
    "background",
     new TH() {
     public final void h (String v) {
       setBackground(v);
     }
     },
    "navbackground",
     new TH() {
     public final void h (String v) {
       setNavBackground(v);
     }
     },
    "name",
     new TH() {
     // The name becomes m_baseName, which every generated file name and every fileInList lookup is
     // built from.
     public final void h (String v) {
       setName(v);
     }
     }
  };
  /**
   * These handlers write into the item field, so parseTOC must assign a fresh item before handling
   * each entry's attributes.
   */
  private final Object[]              tocHandlers
  = {
    "level",
     new TH() {
     public final void h (String v) {
       item.lLevel = i(v);
     }
     },
    "name",
     new TH() {
     public final void h (String v) {
       item.pText = v;
     }
     },
    "file",
     new TH() {
     public final void h (String v) {
       item.lFileIndex = i(v);
     }
     },
    "number",
     new TH() {
     public final void h (String v) {
       item.lIndiceTarget = i(v);
     }
     }
  };
  private boolean             m_active                = false;
  private boolean             m_all                   = false;
  private boolean             m_browserBasic          = false;
  private boolean             m_browserIE             = false;
  private boolean             m_browserNetscape       = false;
  private boolean             m_csv                   = false;
  /**
   * Set by navbackground="EMPTY" to stop the navigation background from defaulting to the page
   * background.
   */
  private boolean             m_emptyNavBackground    = false;
  private boolean             m_hasToc                = false;
  private boolean             m_isBurstSection        = false;
  private boolean             m_navApplet             = false;
  private boolean             m_pdf                   = false;
  private boolean             m_sqrxml                = false;
  private int                 m_accessiblePageCount   = 0;
  private int                 m_bqd                   = 0;
  private int                 m_burstMode             = 0;
  private int                 m_burstPageGroupSize    = 0;
  /**
   * File number of the first kept file, passed to the frame writers; 0 when no file is kept.
   */
  private int                 m_firstAccessibleFileIndex = 0;
  /**
   * Reset to -1 for each file tag, so -1 means the tag had no number attribute.
   */
  private int                 m_number                = -1;
  private int                 m_pageCount             = 0;
  private int                 m_startPage             = -1;
  private int                 m_version               = 0;
  /**
   * Filled by filterPages: for kept file j, m_accessibleFilesArray[j] is its file number and
   * m_accessiblePagesArray[j] its first page after renumbering.
   */
  private int[]               m_accessibleFilesArray  = null;
  private int[]               m_accessiblePagesArray  = null;
  /**
   * Maps each kept TOC section to its file number; stays null unless buildToc ran, which needs a
   * non-zero version.
   */
  private int[]               sectionToBurst          = null;
  private String              m_background            = null;
  private String              m_baseName              = null;
  private String              m_bgColor               = null;
  private String              m_bqdFile               = null;
  private String              m_csvFile               = null;
  private String              m_encodedBaseName       = null;
  private String              m_iconsLocation         = null;
  private String              m_language              = null;
  private String              m_navBackground         = null;
  private String              m_navBgColor            = null;
  private String              m_navBgFileName         = null;
  private String              m_sqrxmlFile            = null;
  private String              m_title                 = null;
  private String              m_tocColor              = null;
  private String              m_tocTitle              = null;
  private String              m_tocTitleColor         = null;
  private List                m_charts                = null;
  private List                m_fileNameList          = null;
  /**
   * Index is file number minus one; the value is that file's start page, taken from burst section
   * file tags.
   */
  private List                m_firstPageInFile       = null;  // of Integer
  private List                m_generatedFiles        = null;  // of String
  private List                m_tocEntries            = null;
  private Node                m_fileNode              = null;
  private Document            m_document              = null;
  private Report              m_report                = null;
  /**
   * Entry currently being filled by tocHandlers while parseTOC walks the toc children.
   */
  private SPF_PKT_TOC_ITEM    item                    = null;

  /**
   * Lists are Vectors because writeTOC, writeOldNav and parseFile cast them to Vector.
   */
  SPFViewImpl () {
    // Capacity of 3 matches the frame, TOC and navigation names that parseXML may add.
    m_generatedFiles        = new Vector(3);
    m_charts                = new Vector(0);
    m_firstPageInFile       = new Vector(0);
    m_tocEntries            = new Vector(0);
    m_emptyNavBackground    = false;
    m_version               = 0;
  }

  /******************************************************************/
  /*                          FILE IMPORT                           */
  /******************************************************************/
  static final boolean findSecurityPacket (FileReader spfFile)
  throws IOException {
    // Returns true as soon as a packet whose type is SEC_TABLE is found, and false on reaching a
    // START_PRINT packet or end of stream; the reader is wrapped but not closed here.
    boolean   secure     = false;
    String    packetType = "0000";
    StringBuffer packet = new StringBuffer(Constants.PACKET_SIZE);
    StreamTokenizer spf = new StreamTokenizer(new BufferedReader(spfFile));

    // After resetSyntax every character is ordinary; characters 30 to 255 then form word tokens,
    // so codes below 30 come back one at a time as ordinary tokens and only the delimiter is acted
    // on.
    spf.resetSyntax();
    spf.wordChars(Constants.MIN_VALID_CHARACTER, Constants.MAX_VALID_CHARACTER);
    spf.ordinaryChar(Constants.PACKET_DELIMETER);
    spf.nextToken();
    while (!secure
      && !Constants.START_PRINT.equals(packetType)
      && spf.nextToken() != StreamTokenizer.TT_EOF) {
      // Word tokens accumulate into the current packet until a delimiter arrives; other control
      // characters are skipped.
      if (spf.ttype == StreamTokenizer.TT_WORD)
        packet.append(spf.sval);
      else if (spf.ttype == Constants.PACKET_DELIMETER) {
        // Packets shorter than four characters keep their whole text as the type, so they cannot
        // match either code.
        packetType = (packet.length() >= 4) ? packet.substring(0, 4) : packet.toString();
        if (Constants.SEC_TABLE.equals(packetType))
          secure = true;
        else
          packet.delete(0, packet.length());
      }
    }
    return secure;
  }

  /********************************************************************/
  /*                             XML PARSING                          */
  /********************************************************************/
  private static final String handleNode (Node node, Map tagHandlers) {
    // Returns null when the attribute name has a handler, after calling it with the attribute
    // value, and returns the name otherwise so callers can decide how to treat unknown attributes.
    String token = node.getNodeName(), value = node.getNodeValue();
    DebugFile.message("viewer", ' ' + token + '=' + value);
    if (tagHandlers.containsKey(token)) {
      ((TH)tagHandlers.get(token)).h(value);
      token = null;  // handler recognized the attribute
    }
    return token;
  }

  /**
   * Walks the direct children of a file tag: each name child with a value attribute adds that
   * value to fileList, and the first security child is parsed.
   */
  private static final void parseFileEntry (Node fwnode, List fileList) {
    String fwsubtype = null;
    String filename  = null;
    SPFSecurity security = null;
    int    length = 0;
    NodeList cnl = fwnode.getChildNodes();

    // The parameter is reused as the loop's current child.
    fwnode = null;
    length = cnl.getLength();
    for (int icnl = 0; icnl < length; icnl++) {
      fwnode = cnl.item(icnl);
      fwsubtype = fwnode.getNodeName();
      if ("security".equals(fwsubtype)) {
        if (security == null && cnl.getLength() > 0)
          security = parseSecurity(fwnode);
      }
      else if ("name".equals(fwsubtype)) {
        filename = parseForFilename(fwnode);
        if (filename != null)
          fileList.add(filename);
      }
    }
  }

  /**
   * Returns the value attribute of the node, or null when it has none; text and other non-element
   * nodes have no attributes in DOM, so they yield null.
   */
  private static final String parseForFilename (Node node) {
    Node attrNode = null;
    String filename = null, token = null, value = null;
    NamedNodeMap attrs = null;
    int numAttrs = 0;

    DebugFile.message("viewer", "Parsing for FileName");
    attrs = node.getAttributes();
    if (attrs != null) {
      numAttrs = attrs.getLength();
      for (int j = 0; j < numAttrs; j++) {
        attrNode = attrs.item(j);
        token = attrNode.getNodeName();
        value = attrNode.getNodeValue();
        DebugFile.message("viewer", ' ' + token + '=' + value);
        if ("value".equals(token))
          filename = value;
      }
    }
    return filename;
  }

  /**
   * A mode attribute other than "OFF" turns security on; each child with a value attribute is
   * added through setSecurity.
   */
  private static final SPFSecurity parseSecurity (Node node) {
    Node attrNode = null;
    NamedNodeMap attrs = node.getAttributes();
    String token = null, value = null;
    SPFSecurity security = new SPFSecurity();
    int numAttrs = 0;

    if (attrs != null) {
      numAttrs = attrs.getLength();
      for (int j = 0; j < numAttrs; j++) {
        attrNode = attrs.item(j);
        token = attrNode.getNodeName();
        value = attrNode.getNodeValue();
        DebugFile.message("viewer", ' ' + token + '=' + value);
        if ("mode".equals(token))
          security.setMode(!"OFF".equals(value));
      }

      NodeList cnl = node.getChildNodes();
      for (int icnt = 0, length = cnl.getLength(); icnt < length; icnt++) {
        value = parseForFilename(cnl.item(icnt));
        if (value != null)
          security.setSecurity(value); 
      }
    }
    DebugFile.message("viewer", "End of Parsing Security");
    return security;
  }

  /**
   * Keeps only the text after the last backslash or, when there is none, after the last slash, so
   * "C:\\img\\bg.gif" becomes "bg.gif".
   */
  private static final String stripFileName (String fileName) {
    int loc = fileName.lastIndexOf("\\");

    if (loc == -1) loc = fileName.lastIndexOf("/");
    // A separator at index 0 is left in place, so "/bg.gif" is returned unchanged.
    if (loc > 0)
      fileName = fileName.substring(loc+1, fileName.length());
    return fileName;
  }

  /**
   * setFileNameList must be called first, because the filtering steps look up every file name in
   * that list.
   */
  final void parse (Reader xmlFile) throws IOException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder parser = factory.newDocumentBuilder();

      // The document stays in m_document so parseReport, parseFiles and parseTOC can query it.
      m_document = parser.parse(new InputSource(xmlFile));
      
      // Order matters: parseXML fills the TOC entries and start pages, filterTOC drops entries of
      // files not in the list, and filterPages renumbers pages and builds the report TOC from the
      // filtered entries.
      parseXML();
      DebugFile.message("viewer", "ParseXML done");

      filterTOC();
      DebugFile.message("viewer", "filterTOC done");

      filterPages();
      DebugFile.message("viewer", "filterPages done");

    } catch (Exception e) {
      e.printStackTrace();
      Constants.OUT.println("Error parsing Document");
      // Any failure, including the IOException raised for an unknown report attribute, is rethrown
      // as one IOException carrying the original as its cause.
      IOException ioe = new IOException("Error parsing Document");
      ioe.initCause(e);
      throw ioe;
    }

  }

  /**
   * Writes the alternate frame page matching requestedFile: base_alt.htm, "n" + base_alt.htm or
   * "m" + base_alt.htm; any other name writes nothing.
   */
  final void genAltFile (Writer output, String requestedFile) throws IOException {
    if ((m_baseName + "_alt.htm").equals(requestedFile)) {
      SPFHTMLFrame.WriteHTMLBasicFrameFile
        (output, m_encodedBaseName, m_title, isNavBarNeeded(), false,
         m_firstAccessibleFileIndex);
    }
    else if (('n' + m_baseName + "_alt.htm").equals(requestedFile)) {
      SPFHTMLFrame.WriteHTMLBasicFrameFile
        (output, m_encodedBaseName, m_title, isNavBarNeeded(), multipleFlavors(),
         m_firstAccessibleFileIndex);
    }
    else if (('m' + m_baseName + "_alt.htm").equals(requestedFile)) {
      SPFHTMLFrame.WriteHTMLIEFrameFile
        (output, m_encodedBaseName, m_title, isNavBarNeeded(), multipleFlavors(),
         m_hasToc, m_firstAccessibleFileIndex);
    }
  }

  final void generateFrameFile (Writer output) throws IOException {
    if (m_version == 0) {
      // With version 0, a master frame page is written when more than one browser flavor is
      // requested or a TOC exists with all set; otherwise basic or Netscape gets the basic frame
      // and anything else the IE frame.
      if (multipleFlavors() || (m_hasToc && m_all))
        SPFHTMLFrame.WriteHTMLMasterFrameFile(output, m_encodedBaseName, m_title);
      else if (m_browserBasic || m_browserNetscape)
        SPFHTMLFrame.WriteHTMLBasicFrameFile
          (output, m_encodedBaseName, m_title, isNavBarNeeded(), false,
           m_firstAccessibleFileIndex);
      else
        SPFHTMLFrame.WriteHTMLIEFrameFile
          (output, m_encodedBaseName, m_title, isNavBarNeeded(), false, m_hasToc,
           m_firstAccessibleFileIndex);
    }
    else {
      DebugFile.message("viewer", "Generating XHTML Frameset");
      // Non-zero versions go through the XHTML driver; genTocFile and writeNav pass other type
      // codes to the same path.
      createFramework(output, 11);
    }
  }

  final void genTocFile (Writer output, String requestedFile) throws IOException {
    if ((m_baseName + "_toc.htm").equals(requestedFile)) {
      // Only the unprefixed TOC name depends on the version; the "n" and "m" prefixed names always
      // use writeTOC with flavors 2 and 3.
      if (m_version == 0) 
        writeTOC(output, 1);
      else {
        DebugFile.message("viewer", "Generate: XHTML Table of Contents");
        createFramework(output, 9);
      }
    }
    else if (('n' + m_baseName + "_toc.htm").equals(requestedFile))
      writeTOC(output, 2);
    else if (('m' + m_baseName + "_toc.htm").equals(requestedFile))
      writeTOC(output, 3);
  }

  final String getBaseName () { return m_baseName; }
  /**
   * Returns the list itself, so changes made by the caller show up here.
   */
  final List   getGeneratedFiles () {return m_generatedFiles;}
  /**
   * Must be set before parse; fileInList reads this list for every file and TOC entry.
   */
  final void   setFileNameList (List fileNameList) {
    m_fileNameList = fileNameList;
  }

  // nav file
  final void writeNav (Writer output) throws IOException {
    // Version 0 writes the navigation page with SPFHTMLNav; other versions use the XHTML driver.
    if (m_version == 0)
      writeOldNav(output);
    else {
      DebugFile.message("viewer", "Generate: XHTML navigation bar");
      createFramework(output, 10);
    }
  }


  /********************************************************************/
  /*                           PAGE/TOC FILTERING                     */
  /********************************************************************/
  private void filterPages () {
    // Gives the kept files consecutive page numbers. For start pages [1, 4, 9], 10 pages and only
    // files 1 and 3 in the list, file 1 gets pages 1 to 3 and file 3 gets 4 to 5, so the arrays
    // become pages [1, 4], files [1, 3] and the count 5.
    int i, j, size, curr, next, filePageCount, nextStartPage, pc;
    DebugFile.message("viewer", "Filter Pages");

    nextStartPage = 1;
    curr = next = filePageCount = 0;
    setupAccessibleArrays();
    j = 0;
    size = m_firstPageInFile.size();
    pc = m_pageCount;
    // Each file's page count is the gap to the next file's start page, whether or not that next
    // file is kept.
    for (i = 0; i < size; i++)
      if (fileInList(i + 1)) {
        if (i < size - 1) {
          curr = ((Integer)m_firstPageInFile.get(i)).intValue();
          next = ((Integer)m_firstPageInFile.get(i + 1)).intValue();
          filePageCount = (next - curr);
        } else {
          // The last file runs to m_pageCount inclusive, hence the plus one.
          filePageCount = pc + 1 - ((Integer)m_firstPageInFile.get(i)).intValue();
        }
        m_accessiblePagesArray[j] = nextStartPage;
        m_accessibleFilesArray[j++] = i + 1;
        nextStartPage += filePageCount;
      }
    m_accessiblePageCount = nextStartPage - 1;
    // The file number comes from the first kept file; with no kept files this is 0.
    m_firstAccessibleFileIndex = 
      (m_accessiblePagesArray.length > 0) ? m_accessibleFilesArray[0] : 0;

    buildToc();
  }

  /**
   * Keeps TOC entries whose file is in the file-name list, preserving order, and sets m_hasToc
   * from what remains.
   */
  private void filterTOC () {
    List tmp = new Vector(m_tocEntries.size());
    int i, numberOfEntries = m_tocEntries.size();
    SPF_PKT_TOC_ITEM p;

    DebugFile.message("viewer", "Filter TOC");
    for (i = 0; i < numberOfEntries; i++) {
      p = (SPF_PKT_TOC_ITEM)m_tocEntries.get(i);
      if (fileInList((int)p.lFileIndex)) {
        DebugFile.message("viewer",
                          " adding "+p.pText+"  lFileIndex = " + p.lFileIndex);
        tmp.add(p);
      }
      else
        DebugFile.message("viewer",
                          " throwing out "+p.pText+"  lFileIndex = " + p.lFileIndex);
    }
                          
    m_tocEntries = tmp;
    m_hasToc = m_tocEntries.size() > 0;
  }

  /**
   * Report attributes are read before files, so file entries can override report values;
   * buildReport must run before buildToc needs m_report.
   */
  private void parseXML () throws IOException {
    if (m_document == null) return;
    
    parseReport();
    buildReport();
    DebugFile.message("viewer", "ParseReport done");
    
    parseFiles();
    DebugFile.message("viewer", "ParseFiles done");
    
    parseTOC();
    DebugFile.message("viewer", "ParseTOC done");

    // The frame page is always listed; TOC and navigation pages are added only when needed.
    m_generatedFiles.add(m_baseName + "_frm.htm");

    if (m_tocEntries.size() > 0) 
      m_generatedFiles.add(m_baseName + "_toc.htm");
      
    // filterTOC and filterPages have not run yet, so inside isNavBarNeeded m_hasToc is still false
    // and the page count still 0; the m_pageCount and TOC size checks cover those cases here.
    if (isNavBarNeeded() || m_pageCount > 1 || m_tocEntries.size() > 0)
      m_generatedFiles.add(m_baseName + "_nav.htm");
  }

  /********************************************************************/
  /*                     HTML FILE MANIPULATION                       */
  /********************************************************************/
  private void writeTOC (Writer output, int flavor) throws IOException {
    // Flavor 1 writes the short TOC; flavors 2 and 3 write the full one and prefix the name with
    // "n" or "m" only when several flavors exist.
    int     i, size = 0;
    String  name = m_baseName;
    SPFToc  toc = null;
    boolean full;

    full = (flavor != 1);
    if (flavor == 2 && multipleFlavors())
      name = 'n' + name;
    else if (flavor == 3 && multipleFlavors())
      name = 'm' + name;

    toc = new SPFToc(output, full, name, (Vector)m_tocEntries, m_language);

    toc.setFlavor(flavor);
    toc.setIconsLocation(m_iconsLocation);
    toc.SetSettings(m_tocColor, m_tocTitle, m_tocTitleColor);
    toc.writeTocHtmlHeader(m_bgColor, m_background);
    // The manifest numbers entries from 1, and SPFToc adds 1 to a 0-based target.
    for (i = 0, size = m_tocEntries.size(); i < size; i++)
      toc.printTocEntry(i, ((SPF_PKT_TOC_ITEM)m_tocEntries.get(i)).lIndiceTarget - 1);
    toc.writeTocHtmlClosing();
  }

  /********************************************************************/
  /*                        REPORT, TOC AND ARRAYS                    */
  /********************************************************************/
  private void buildReport () {
    // Builds m_report only for non-zero versions; with version 0 it stays null, which also makes
    // buildToc do nothing.
    if (m_version != 0) {
      Report report = new Report();

      // set defaults
      if (m_navBgColor == null)
        m_navBgColor = m_bgColor;
      // A navigation background marked EMPTY is not defaulted to the page background.
      if (m_navBackground == null && !m_emptyNavBackground)
        m_navBackground = m_background;

      report.setValue("title", m_title);
      report.setValue("numberOfPages", m_pageCount);
      report.setValue("lastPage", m_pageCount);
      if (m_background == null)
        report.setValue("background", m_background);
      else
        report.setValue("background", m_background);
      if (m_navBgFileName != null)
        report.setValue("nav.background", stripFileName(m_navBgFileName));
      report.setValue("nav.backgroundColor", m_navBgColor);
      report.setValue("toc.color", m_tocColor);
      report.setValue("toc.title", m_tocTitle);
      report.setValue("toc.titleColor", m_tocTitleColor);

      m_report = report;
    }
  }

  /**
   * Writes the kept page and file numbers as JavaScript array statements into the report, for
   * example "var sp = new Array( 1, 4 );" for pages [1, 4].
   */
  private void buildReportPageArrays () {
    StringBuffer pageArray = new StringBuffer("var sp = new Array( ");
    StringBuffer fileArray = new StringBuffer("var sf = new Array( ");
    int          i;
    String       s = null;

    // build the page and file arrays for the report
    
    if (m_accessibleFilesArray.length > 1) {
      // Each number is followed by ", ", and the last two characters are cut before closing the
      // statement.
      for (i = 0; i < m_accessiblePagesArray.length; i++)
        pageArray.append(m_accessiblePagesArray[i]).append(", ");
      for (i = 0; i < m_accessibleFilesArray.length; i++)
        fileArray.append(m_accessibleFilesArray[i]).append(", ");
      s = pageArray.substring(0, pageArray.length() -2) + " );";
      m_report.setValue("pageArray", s);
      DebugFile.message("viewer", "sp: " + s);
      s = fileArray.substring(0, fileArray.length() -2) + " );";
      m_report.setValue("fileArray", s);
      DebugFile.message("viewer", "sf: " + s);
    } 
    else if (m_accessibleFilesArray.length == 0) {
      // With no kept files both arrays are written empty, as "var sp = new Array( );".
      m_report.setValue("pageArray", pageArray.append(");").toString());
      m_report.setValue("fileArray", fileArray.append(");").toString());
    }
    else {
      // In JavaScript a single numeric argument to new Array sets the length, so one file is
      // written as a length-1 array followed by an assignment, such as "var sf = new Array( 1 );
      // sf[0] = 3;".
      fileArray.append("1 ); sf[0] = ").append(m_accessibleFilesArray[0]);
      fileArray.append(';');
      m_report.setValue("fileArray", fileArray.toString());
      pageArray.append("1 ); sp[0] = ").append(m_accessiblePagesArray[0]);
      pageArray.append(';');
      m_report.setValue("pageArray", pageArray.toString());
    }
  }

  private void buildToc () {
    // Runs only when buildReport created a report, so it needs a non-zero version.
    if (m_report != null) {
      int maxLevel = 0;
      Iterator ittr = null;
      TocBuilder t = null;
      SPF_PKT_TOC_ITEM tocItem = null;
      int section = 0;

      // One slot per filtered TOC entry, in the same order as m_tocEntries.
      sectionToBurst = new int[m_tocEntries.size()];
      
      m_report.setValue("toc.entries", m_tocEntries.size());
      
      t = new TocBuilder(m_tocEntries.size());

      // build the toc report info

      ittr = m_tocEntries.iterator();

      while (ittr.hasNext()) {
        tocItem = (SPF_PKT_TOC_ITEM)ittr.next();
        sectionToBurst[section] = (int)tocItem.lFileIndex;
        t.setSection(section, tocItem.pText,
                     new int[] {(int)tocItem.lLevel,
                                (int)tocItem.lLine,
                                (int)tocItem.lPage,
                                (int)tocItem.lIndiceTarget,
                                (int)tocItem.lFileIndex});
        if ((int)tocItem.lLevel > maxLevel)
          maxLevel = (int)tocItem.lLevel;
        section++;
      }

      // Page totals are replaced with the filtered count from filterPages, overriding the
      // m_pageCount values set in buildReport.
      m_report.setValue("toc.maxLevel", maxLevel);
      m_report.setValue("numberOfPages", m_accessiblePageCount);
      m_report.setValue("lastPage", m_accessiblePageCount);

      buildReportPageArrays();
      DebugFile.message("viewer", "build TOC done");
    }
  }

  private void createFramework (Writer out, int type) throws IOException {
    // prepare the args to create the report writer
    String bqdFile = m_bqdFile;
    Object args[] = null;
    ReportWriter w = null;
    
    // A bqd value of 0 ("NONE") withholds the BQD file name even when one was given.
    if (m_bqd == 0)  bqdFile = null;
    
    args = new Object[] {out,
                         m_language,
                         m_baseName,
                         m_iconsLocation,
                         sectionToBurst,
                         m_csvFile,
                         bqdFile,
                         m_sqrxmlFile};

    // The argument order and the flags match what FrameOnlyReportWriter is handed here;
    // sectionToBurst is null unless buildToc ran.
    w = new FrameOnlyReportWriter(args, m_navApplet, m_pdf,
                                  m_firstAccessibleFileIndex);
    XHTML11Driver.createFrameworkFile(w, type, m_report);
  }

  /**
   * File 1 is named base.htm and file n is base_n.htm, so file 3 of "rep" is looked up as
   * "rep_3.htm".
   */
  private boolean fileInList (int fileIndex) {
    final String fileName = m_baseName
      + ((fileIndex == 1) ? ".htm" : ("_" + fileIndex + ".htm"));
    return m_fileNameList.contains(fileName);
  }

  /**
   * A navigation bar is needed for a TOC, more than one kept page, or any export or applet option.
   */
  private boolean isNavBarNeeded () {
    if (m_hasToc || m_accessiblePageCount > 1 || m_csv || m_pdf || m_sqrxml
        || m_bqd > 0 || m_csvFile != null || m_navApplet)
      return true;
    return false;
               
  }

  /**
   * True only when basic output is combined with IE or Netscape output.
   */
  private boolean multipleFlavors () {
    if ((m_browserBasic) && (m_browserIE || m_browserNetscape))
      return true;
    return false;
  }

  /********************************************************************/
  /*                           XML PARSING                            */
  /********************************************************************/
  private void parseFile () throws IOException {
    // Reads the attributes of the file tag in m_fileNode; for a burst section it records the start
    // page under its file number.
    Node node;
    NamedNodeMap attrs = null;

    // Reset per file so a number, start page or burst flag from the previous file tag cannot
    // carry over; attribute order within the tag is not fixed.
    m_number = -1;
    m_startPage = -1;
    m_isBurstSection = false;
    DebugFile.message("viewer", "Parsing Individual File");
    attrs = m_fileNode.getAttributes();
    if (attrs != null) {
      // The map is rebuilt for every file tag.
      Map tagHandlers = TH.loadHandlerMap(fileHandlers);
      int numAttrs = attrs.getLength();

      for (int j = 0; j < numAttrs; j++) {
        node = attrs.item(j);
        handleNode(node, tagHandlers);
      }

      // The type handler sets m_isBurstSection, which is why it is reset before the attribute
      // loop.
      if (m_isBurstSection) {
        if (m_number < 0)
          throw new IOException("Missing file number in file tag.");

        // Numbers are 1-based and may arrive out of order; setSize grows the vector with null
        // slots, so number 3 on an empty vector gives size 3 and the start page lands at index 2.
        // A missing startpage stores -1.
        if (m_number > m_firstPageInFile.size())
          ((Vector)m_firstPageInFile).setSize(m_number);
        ((Vector)m_firstPageInFile).setElementAt(new Integer(m_startPage),
                                                 m_number - 1);
      }
    }
  }

  /**
   * Visits every file element under every files element, setting m_fileNode before each parseFile
   * call because the type handler reads it.
   */
  private void parseFiles () throws IOException {
    NodeList  nl = m_document.getElementsByTagName("files");

    DebugFile.message("viewer", "Parsing Files");
    for (int i = 0, nodes = nl.getLength(); i < nodes; i++) {
      NodeList cnl = ((Element)nl.item(i)).getElementsByTagName("file");
      int length = cnl.getLength();

      for (int j = 0; j < length; j++) {
        m_fileNode = cnl.item(j);
        parseFile();
      }
    }
  }

  /**
   * Chooses where the names listed in the file tag go: framework names join the generated files,
   * image names the charts, and BQD, CSV and XML types take their first name as the matching file
   * field.
   */
  private void parseFileType (String type) {
    List name = new Vector(0);

    // Any type other than "BURST SECTION" clears the flag.
    m_isBurstSection = false;
    if ("FRAMEWORK".equals(type))
      parseFileEntry(m_fileNode, m_generatedFiles);
    else if ("IMAGE".equals(type))
      parseFileEntry(m_fileNode, m_charts);
    else if ("BURST SECTION".equals(type)) {
      m_isBurstSection = true;
      name = new Vector(1);
      parseFileEntry(m_fileNode, name);
    }
    else if ("BQD".equals(type)) {
      parseFileEntry(m_fileNode, name);
      if (!name.isEmpty())
        m_bqdFile = (String)name.get(0);
    }
    else if ("CSV".equals(type)) {
      parseFileEntry(m_fileNode, name);
      if (!name.isEmpty())
        m_csvFile = (String)name.get(0);
    }
    else if ("XML".equals(type)) {
      parseFileEntry(m_fileNode, name);
      if (!name.isEmpty())
        m_sqrxmlFile = (String)name.get(0);
    }
  }

  /**
   * Applies every attribute of each report element through reportHandlers; an unrecognized
   * attribute name ends parsing with an IOException.
   */
  private void parseReport () throws IOException {
    Map    reportTagHandlers = null;
    String token = null;
    Node   node = null;
    int    i, j, nodes, atts;
    NamedNodeMap attrs = null;
    NodeList nl = m_document.getElementsByTagName("report");
    
    reportTagHandlers = TH.loadHandlerMap(reportHandlers);
    for (i = 0, nodes = nl.getLength(); i < nodes; i++) {
      node = nl.item(i);
      attrs = node.getAttributes();
      if (attrs != null) {
        for (j = 0, atts = attrs.getLength(); j < atts; j++) {
          token = handleNode(attrs.item(j), reportTagHandlers);
          if (token != null)
            throw new IOException(token + " is an invalid attribute for report tag.");
        }
      }
    }
  }

  /**
   * Only the first toc element is read, and every child with attributes becomes one entry in
   * document order; text nodes have no attributes and are skipped.
   */
  private void parseTOC () {
    Map    tocTagHandlers = TH.loadHandlerMap(tocHandlers);
    String token = null;
    Node   node = null;
    int    i, j, nodes, atts;
    NodeList nl;
    NamedNodeMap attrs = null;

    nl = m_document.getElementsByTagName("toc");
    if (nl.getLength() <= 0) return;        // no TOC found

    nl = nl.item(0).getChildNodes(); // if TOC exists, should be only 1
    for (i = 0, nodes = nl.getLength(); i < nodes; i++) {
      // A fresh item per child, because tocHandlers write through the shared item field.
      item = new SPF_PKT_TOC_ITEM();
      node = nl.item(i);
      attrs = node.getAttributes();
      // Unknown attributes are printed and ignored; the entry is still added.
      if (attrs != null) {
        for (j = 0, atts = attrs.getLength(); j < atts; j++) {
          token = handleNode(attrs.item(j), tocTagHandlers);
          if (token != null)
            OUT.println("unknown token" + token);
        }
        m_tocEntries.add(item);
      }
    }
  }

  /********************************************************************/
  /*                       ATTRIBUTE HELPERS                          */
  /********************************************************************/
  private void setBackground (String value) {
    // Stored as a ready HTML attribute fragment, for example ' background="bg.gif"' for
    // "C:\\img\\bg.gif".
    m_background = " background=\"" + stripFileName(value) + '"';
  }

  /**
   * "NONE" gives 0, "Y" gives 1, and any other value gives 2.
   */
  private void setBQD (String value) {
    m_bqd  = "NONE".equals(value) ? 0
      : ("Y".equals(value)
         ? 1 : 2);
  }

  /**
   * "TOC" gives 1, "PAGE" gives 2, and any other value gives 0.
   */
  private void setBurstMode (String value) {
    m_burstMode = "TOC".equals(value) ? 1
      : ("PAGE".equals(value) ? 2 :
         0);
  }

  /**
   * Stores the raw name as m_baseName and a URL form in m_encodedBaseName, where both spaces and
   * plus signs become %20, so "My Report+1" becomes "My%20Report%201".
   */
  private void setName (String value) {
    char linebuf[] = null;
    int  ijk, tmplen;
    String tmp = null;
    StringBuffer data = null;
    
    m_baseName = value;
    tmp = value;
    tmplen = tmp.length();
    data = new StringBuffer(tmp.length());
    linebuf = new char[tmplen * 3];
    tmp.getChars(0, tmplen, linebuf, 0);
    for (ijk = 0; ijk < tmplen; ijk++) {
      switch(linebuf[ijk]) {
        case ' ':
          data.append("%20");
          break ;
        case '+':
          data.append("%20");
          break;
        default:
          data.append(linebuf[ijk]) ;
          break;
      }
    }
    m_encodedBaseName = data.toString();
  }

  /**
   * "EMPTY" in any case marks the background as intentionally empty; other values are stored both
   * as a file name and as an HTML attribute fragment.
   */
  private void setNavBackground (String value) {
    if ("EMPTY".equalsIgnoreCase(value)) {
      m_emptyNavBackground = true;
    } else {
      m_navBgFileName = value;
      m_navBackground = " background=\"" + stripFileName(value) + '"';
    }
  }

  /**
   * Sizes both accessible arrays to the number of files found in the list, so filterPages can fill
   * them by position.
   */
  private void setupAccessibleArrays () {
    int i, fileCount = 0, size = m_firstPageInFile.size();

    // count them
    for (i = 0; i < size; i++)
      if (fileInList(i + 1)) fileCount++;
    m_accessiblePagesArray = new int[fileCount];
    m_accessibleFilesArray = new int[fileCount];
  }

  /**
   * Browser code 1 is the default; when all is off, Netscape gives 2 and IE gives 3, with Netscape
   * checked first.
   */
  private void writeOldNav (Writer output) throws IOException {
    int browser = 1;
    SPFHTMLNav nav = null;

    if (!m_all && m_browserNetscape)
      browser = 2;
    else if (!m_all && m_browserIE)
      browser = 3;
    
    // set defaults
    if (m_navBgColor == null)
      m_navBgColor = m_bgColor;
    if (m_navBackground == null && !m_emptyNavBackground)
      m_navBackground = m_background;
    // SPFHTMLNav receives an empty string instead of null when no background applies.
    if (m_navBackground == null)
      m_navBackground = "";
    
    nav = new SPFHTMLNav(output, false, m_navBgColor, m_navBackground,
                         m_baseName, multipleFlavors(), m_accessiblePageCount,
                         m_hasToc, m_pdf, !m_all, browser, m_burstMode,
                         m_burstPageGroupSize, (Vector)m_firstPageInFile,
                         m_language, m_bqd, m_bqdFile, m_csv, m_csvFile,
                         m_navApplet, m_iconsLocation,
                         m_accessiblePagesArray, m_accessibleFilesArray);

    // The XML file name is passed separately through setXML, only when one was given.
    if (m_sqrxmlFile != null)
      nav.setXML(m_sqrxmlFile);

    nav.WriteHTMLNavFileTop();
    nav.WriteHTMLNavJavaScript();
    nav.WriteHTMLNavFileBody();
  }
}
