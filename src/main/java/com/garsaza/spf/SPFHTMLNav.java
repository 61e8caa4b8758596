/*
 * Writes one HTML navigation page to a Writer: a head with inline CSS, a script block that passes
 * page counts and start-page arrays to client-side navigation code, then a body with a row of icon
 * links and a page-number form driving an image-map control. The calls must come in order:
 * WriteHTMLNavFileTop, then WriteHTMLNavJavaScript, then WriteHTMLNavFileBody, because the top
 * leaves the head open and the body writes the title and closes it. setXML must be called before
 * the body is written for the XML link to appear. Each icon and script the page refers to is
 * appended to a required-files list that callers can replace or read back. The body tallies the
 * width each cell claims so that the last cell fills the rest of the table.
 */
package com.garsaza.spf;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Vector;

//
// This class generates the HTML navigation file.
//
class SPFHTMLNav {

    /**
     * Total width percentage of the outer table; the final cell gets this minus the widths tallied
     * for the cells before it.
     */
    private final static int NINETY_FIVE = 95;

    /**
     * Taken from the JVM host, so the line endings in the generated file depend on the platform
     * that runs the generator.
     */
    private final static String NEWLINE =
        System.getProperty( "line.separator" );

    private String m_bgColor;
    private String m_background;
    private Writer m_output;
    private String m_baseName;
    private boolean m_threeFlavors;
    private int     m_pageCount;
    private boolean m_hasToc;
    private boolean m_pdf;
    private boolean m_xml;
    private String  m_xmlFile;
    private boolean m_singleFile;
    private int  m_browser;
    private int m_burstMode;
    private int m_burstPageGroupSize;
    /**
     * Read only in burst mode 1, where each element's string form becomes one entry of the
     * JavaScript sp array; get(0) is called unconditionally there, so the list must be non-empty
     * in that mode.
     */
    private List m_firstPageInFile;
    private SPFMsg m_msg;
    private int m_bqd; 
    private String  m_bqdFile;
    private boolean m_csv;
    private String  m_csvFile;
    private boolean m_navApplet;
    private String m_iconsLocation;
    /**
     * Starts as a fresh Vector; a null set through setLogRequiredFiles turns logging off, and
     * getRequiredFiles casts to Vector, so any other List type given here makes that cast throw.
     */
    private List m_requiredFiles;
    /**
     * When this array is non-empty and the files array is non-null, the two replace the burst-mode
     * sp array; the files array is indexed with the same index, so it must be at least as long.
     */
    private int [] m_accessiblePagesArray = null;
    private int [] m_accessibleFilesArray = null;

    SPFHTMLNav( Writer       output,
        boolean full,
	    String  bgColor,
        String  background,
	    String  name,
	    boolean hasThreeFlavors,
        int  numPages, 
	    boolean hasToc, 
        boolean pdf, 
        boolean singleFile,
        int  browser, 
	    int  burstMode, 
        int  burstPageGroupSize,
	    List firstPageInFile,
        String language,
        int  bqd,
        String  bqdFile,
        boolean csv,
        String  csvFile,
        boolean navApplet,
        String  iconsLocation,
        int [] saccessiblePagesArray,
        int [] saccessibleFilesArray

            ) {
	
	    ///////////////////////////////////////////////////////////////
        // set the internal variables
        //
        m_output                 = output;
        m_bgColor                = bgColor;
        m_background             = background;
	    m_baseName               = name;
        m_threeFlavors           = hasThreeFlavors;
        m_pageCount              = numPages;
        m_hasToc                 = hasToc;
        m_pdf                    = pdf;
        // The XML link stays off until setXML is called, since there is no constructor argument
        // for it.
        m_xml                    = false;
        m_xmlFile                = null;
        m_singleFile             = singleFile;
        m_browser                = browser;
        m_burstMode              = burstMode;
    	m_burstPageGroupSize     = burstPageGroupSize;
        m_firstPageInFile        = firstPageInFile;
        // Chooses the localized message set used for every tooltip, alt text and status string
        // written below.
        m_msg                    = SPFMsg.getMsgForLanguage(language);
        m_bqd                    = bqd;
        m_bqdFile                = bqdFile;
        m_csv                    = csv;
        m_csvFile                = csvFile;
        m_navApplet              = navApplet;
        m_iconsLocation          = iconsLocation;
        m_accessiblePagesArray    = saccessiblePagesArray;
        m_accessibleFilesArray   = saccessibleFilesArray;
        m_requiredFiles          = new Vector();

    }

    public void setLogRequiredFiles( List requiredFiles ) {
        m_requiredFiles = requiredFiles;
    }
    
    /**
     * Derives the file name from the base name even when xml is false; the name is only used when
     * the flag is true, and a null base name would yield "null.xml".
     */
    void setXML( boolean xml ) {
        m_xml   = xml;
        m_xmlFile =  m_baseName+".xml";
    }

    /**
     * The given path may include directories; the body strips them before writing the link.
     */
    void setXML( String xmlfile ) {
        m_xml   = true;
        m_xmlFile =  xmlfile;
    }

    /**
     * Starts the document and style sheet but leaves the head open for the script and for the body
     * method to close. Both colour fields must be non-null, since equals is called on them.
     */
    void WriteHTMLNavFileTop() throws IOException
    {
        WriteStringLn ("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">");
        WriteStringLn ("<html>");
        WriteStringLn ("<head>");
        WriteStringLn ("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
        WriteStringLn ("");
              
        WriteStringLn ("<style type=\"text/css\"><!--");
        WriteStringLn ("body {");
        WriteStringLn ("  color:#000099;");
        
        // The white background goes into CSS only in the default case of exactly "#FFFFFF" with no
        // background text; every other case is written as attributes on the body tag instead.
        if ( m_bgColor.equals ( "#FFFFFF") && m_background.equals ("") )
          WriteStringLn ("  background: " + m_bgColor + ";");
           
        WriteStringLn ("  font-family: Arial, Helvetica, Sans-serif;");
        WriteStringLn ("}");
        WriteStringLn ("A:link { color:#000099; text-decoration: none; }");
        WriteStringLn ("A:visited { color:#000099; text-decoration: none; }");
        WriteStringLn ("A:active { color:#000099; text-decoration: none; }");
        WriteStringLn ("--></style>");
        WriteStringLn ("");
    }

    private void WriteHTMLNavBarMap() throws IOException
    {
        // Five rectangles split the 133 by 29 pixel vcr image into first, previous, go, next and
        // last regions, each calling a function from spf62.js and setting a status message on
        // hover.
        WriteStringLn ("<map name=\"vcrMap\">");
                   
        WriteStringLn ("<area shape=\"RECT\" coords=\"  1, 1,  25, 29\" href=\"javascript:first( )\" onmouseout=\"clear_status( );\" onmouseover=\"update_status( '" + m_msg.GO_TO_FIRST_PAGE() + "' );\" alt=\"" + m_msg.GO_TO_FIRST_PAGE() + "\">" );
        WriteStringLn ("<area shape=\"RECT\" coords=\" 25, 1,  45, 28\" href=\"javascript:prev( )\"  onmouseout=\"clear_status( );\" onmouseover=\"update_status( '" + m_msg.GO_TO_PREVIOUS_PAGE() + "' );\" alt=\"" + m_msg.GO_TO_PREVIOUS_PAGE() + "\">" );
        WriteStringLn ("<area shape=\"RECT\" coords=\" 45, 1,  88, 29\" href=\"javascript:go( )\"    onmouseout=\"clear_status( );\" onmouseover=\"update_status( '" + m_msg.GO_TO_PAGE() + "' );\" alt=\"" + m_msg.GO_TO_PAGE() + "\">" );
        WriteStringLn ("<area shape=\"RECT\" coords=\" 88, 1, 105, 28\" href=\"javascript:next( )\"  onmouseout=\"clear_status( );\" onmouseover=\"update_status( '" + m_msg.GO_TO_NEXT_PAGE() + "' );\" alt=\"" + m_msg.GO_TO_NEXT_PAGE() + "\">" );
        WriteStringLn ("<area shape=\"RECT\" coords=\"105, 1, 129, 29\" href=\"javascript:last( )\"  onmouseout=\"clear_status( );\" onmouseover=\"update_status( '" + m_msg.GO_TO_LAST_PAGE() + "' );\" alt=\"" + m_msg.GO_TO_LAST_PAGE() + "\">" );
        WriteStringLn ("</map>");
        WriteStringLn ("");
    }

    void WriteHTMLNavJavaScript() throws IOException
    {
 
        String sp, sf;
         
        WriteStringLn ("<script language=\"JavaScript\" type=\"text/javascript\"><!--");
        WriteStringLn ("//");
        WriteStringLn ("// Parameters");
        WriteStringLn ("//");
        // reportName is written only when a base name exists, so script code that depends on it
        // must handle its absence.
        if ( m_baseName != null )
          WriteStringLn ("var reportName = \"" + SPFHtml.makeCleanName(m_baseName) + "\";");
        if ( m_threeFlavors )
          WriteStringLn ("var oneFlavor = false;");
        else
          WriteStringLn ("var oneFlavor = true;");
        WriteStringLn ("var pageCount = " + m_pageCount + ";");
        WriteStringLn ("var pageMessage = \"" + m_msg.PAGE_NUMBER_MUST_BE_BETWEEN_1_AND() + "\";");
        WriteStringLn ("var loadMessage = \"" + m_msg.LOADING_NEW_PAGE() + "\";");
        // Explicit page lists take precedence over burst mode. For example, pages {1, 5, 9} with
        // files {0, 1, 2} write "var sp = new Array( 1, 5, 9 );" and "var sf = new Array( 0, 1, 2
        // );".
        if ( m_accessiblePagesArray != null && m_accessiblePagesArray.length > 0
             && m_accessibleFilesArray != null ) {
           sp  = Integer.toString ( m_accessiblePagesArray[0] );
           sf = Integer.toString ( m_accessibleFilesArray[0] );
           for ( int i=1; i < m_accessiblePagesArray.length; i++ ) {
              sp = sp + ", " +  Integer.toString ( m_accessiblePagesArray[i] );
              sf = sf + ", " +  Integer.toString ( m_accessibleFilesArray[i] );
           }
           WriteStringLn ("var sp = new Array( " + sp + " );");
           WriteStringLn ("var sf = new Array( " + sf + " );");
        } else {

           sp = "";
             // Mode 0 writes a single zero entry, mode 1 copies the supplied first-page list, and
             // mode 2 computes group starts; any other mode writes no sp variable at all.
             switch ( m_burstMode ) {
                case 0:
                   WriteStringLn ("var sp = new Array( 0 );");
                   break;
                case 1:
                   sp = sp + m_firstPageInFile.get(0);
                   for ( int i=1; i < m_firstPageInFile.size(); i++ ) {
                     sp = sp + ", " + m_firstPageInFile.get(i);
                   }
                   WriteStringLn ("var sp = new Array( " + sp + ");");
                   break;
              case 2:
                  sp = sp + 1;
                  // Group starts step by the group size from 1. For example, size 10 with 25 pages
                  // gives "1, 11, 21". The group size must be positive for this loop to end.
                  for ( int i= m_burstPageGroupSize+1; i<= m_pageCount; i+= m_burstPageGroupSize) {
                    sp = sp + ", " + (i);
                   }
                  WriteStringLn ("var sp = new Array( " + sp + ");");
                   break;
              }
         }
         
         // The stubs keep the page's event handlers from failing when spf62.js is missing; that
         // script is loaded after them, so its definitions replace these.
         WriteStringLn ("// Interface Stubbs:");
         WriteStringLn ("// These nine functions should be overwritten by the");
         WriteStringLn ("// functions in the spf<ver>.js file loaded below.  If that");
         WriteStringLn ("// file is not found the stubbs will be called to prevent");
         WriteStringLn ("// a fatal error but much of the functionality of the report");
         WriteStringLn ("// will be lost.");
         WriteStringLn ("function updatePage( myReference ) {}");
         WriteStringLn ("function update_status( message ) {}");
         WriteStringLn ("function clear_status( ) {}");
         WriteStringLn ("function showHideTOC( ) {}");
         WriteStringLn ("function first( ) {}");
         WriteStringLn ("function prev( ) {}");
         WriteStringLn ("function go( ) {}");
         WriteStringLn ("function next( ) {}");
         WriteStringLn ("function last( ) {}");
         WriteStringLn ("// --></script>");
         // The script path gets the icons location as a prefix, the same directory the body uses
         // for the images.
         WriteStringLn ("<script language=\"JavaScript\" type=\"text/javascript\" src=\""+ (m_iconsLocation != null ? m_iconsLocation +"/" : "")  +  "spf62.js\"></script>");
         
        addRequiredFile( "spf62.js" );
    }

        
    /**
     * Writes the CSV download cell and returns the width it claims, 10 when the cell is written
     * and 0 otherwise, for the caller's tally.
     */
    private int WriteHTMLNavFileBodyCSV( String csvGif ) throws IOException {
      int pct_cnt = 0;

      // The cell appears when either the flag or a file name is set, but never when m_bqd is 2.
      if ( (m_csv || m_csvFile != null)&& m_bqd != 2) {
         pct_cnt = 10;

         WriteStringLn ("  <td width=\"12%\" align=\"center\">");
      if (m_csvFile != null) {
        // Browser type 3 links to the file path as given; every other type links to the bare file
        // name with its directory removed.
        if( m_browser != 3 ) {
          WriteStringLn ("    <a href=\"" + SPFHtml.makeCleanName(StripFileName(m_csvFile)) + "\" target=\"_top\" ");
        } else {
          WriteStringLn ("    <a href=\"" + SPFHtml.makeCleanName(m_csvFile) + "\" target=\"_top\" ");
        }
      } else {
        // Without an explicit file, the link is the base name plus ".csv", handled per browser
        // type the same way as above.
        if( m_browser != 3 ) {
          WriteStringLn ("    <a href=\"" + SPFHtml.makeCleanName(StripFileName(m_baseName)) + ".csv\" target=\"_top\" ");
        } else {
        WriteStringLn ("    <a href=\"" + SPFHtml.makeCleanName(m_baseName) + ".csv\" target=\"_top\" ");
        }
      }
     WriteStringLn ("    onmouseover=\"update_status( '" + m_msg.DOWNLOAD_DATA_IN_CSV_FORMAT() + "' );\"");
     WriteStringLn ("    onmouseout=\"clear_status( );\">");
     WriteStringLn ("    <img src=\"" + csvGif + "\"  alt=\"" + m_msg.DOWNLOAD_DATA_IN_CSV_FORMAT() + "\" border=\"0\" /></a><br>");
        addRequiredFile( "csv.gif" );
      WriteStringLn ("  </td>");
      WriteStringLn ("");

      }
    
    return pct_cnt;
  }
  
    void WriteHTMLNavFileBody() throws IOException
    {
	  
	  
	  // Running total of width percentages claimed by the cells written so far, used to size the
	  // last cell.
	  int pct_cnt = 0;
	  String tocGif;
	  String pdfGif;
	  String xmlGif;
          String csvGif;
	  
	  String psGif ;
          
	  String bqdGif;


	  String vcrGif;

	  // All icon paths share one optional directory prefix; the required-files log always records
	  // the bare names.
	  if ( m_iconsLocation != null ) {
	    tocGif =  m_iconsLocation +"/toc.gif";
        pdfGif = m_iconsLocation +"/pdf.gif";
        xmlGif = m_iconsLocation +"/xml.gif";
        csvGif = m_iconsLocation +"/csv.gif";
        psGif  = m_iconsLocation +"/ps.gif";
        bqdGif = m_iconsLocation +"/bqd.gif";
        vcrGif = m_iconsLocation +"/vcr.gif";
      } else {
	    tocGif = "toc.gif";
        pdfGif = "pdf.gif";
        xmlGif = "xml.gif";
        csvGif = "csv.gif";
        psGif  = "ps.gif";
        bqdGif = "bqd.gif";
        vcrGif = "vcr.gif";
	  }
    
    WriteStringLn ("<title></title>");
    WriteStringLn ("</head>");
    
    // m_background is appended directly after the bgcolor attribute, so it must carry its own
    // leading space and attribute syntax.
    if ( m_bgColor.equals ( "#FFFFFF") && m_background.equals ("") )
      WriteStringLn ("<body>");
    else    
      WriteStringLn ("<body bgcolor=\"" + m_bgColor +"\"" +m_background+ ">");
        
      WriteHTMLNavBarMap();
        
      // The 2% spacer cell starts the tally at 2.
      WriteStringLn ("<table width=\"" + NINETY_FIVE + "%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
      WriteStringLn ("<tr valign=\"top\">");
      WriteStringLn ("  <td width=\"2%\"></td>" );
      pct_cnt = 2;
      WriteStringLn ( "" );

      // Write out the Table of Contents Button Unless the
      // section is empty ...
         
      if ( m_hasToc ) {
        // The table of contents cell adds 10, matching its declared 10% width.
        pct_cnt += 10;
        WriteStringLn ("  <td width=\"10%\" align=\"center\">");
        WriteStringLn ("    <a href=\"#\"" );
        WriteStringLn ("    onClick=\"showHideTOC()\"");
        WriteStringLn ("    onmouseover=\"update_status( '" + m_msg.DISPLAY_TABLE_OF_CONTENTS() + "' );\"" );
        WriteStringLn ("    onmouseout=\"clear_status( );\">" );
        WriteStringLn ("    <img src=\"" + tocGif + "\" alt=\"" +m_msg.DISPLAY_TABLE_OF_CONTENTS() + "\" border=\"0\" /></a><br>" );
        addRequiredFile( "toc.gif" );
        WriteStringLn ("  </td>" );
        WriteStringLn ("");
      }

      if ( m_navApplet) {
        // This and the following icon cells declare 12% width but add only 10 to the tally.
        pct_cnt += 10;
        WriteStringLn ("  <td width=\"12%\" align=\"center\">");
        WriteStringLn ("    <a href=\"" + SPFHtml.makeCleanName(m_baseName) + "_G.htm\" target=\"_top\" ");
        WriteStringLn ("    onmouseover=\"update_status( '" + m_msg.DISPLAY_PS()+ "' );\"");
        WriteStringLn ("    onmouseout=\"clear_status( );\">");
        WriteStringLn ("    <img src=\"" +  psGif + "\" alt=\"" + m_msg.DISPLAY_PS()+ "\" border=\"0\" /></a><br>");
        addRequiredFile( "ps.gif" );
        WriteStringLn ("  </td>");
        WriteStringLn ("");
      }

      if ( m_pdf)
      {
        pct_cnt += 10;
        WriteStringLn ("  <td width=\"12%\" align=\"center\">");
        WriteStringLn ("    <a href=\"" + SPFHtml.makeCleanName(m_baseName) + ".pdf\" target=\"_top\" ");
        WriteStringLn ("    onmouseover=\"update_status( '" + m_msg.DISPLAY_PDF() + "' );\"");
        WriteStringLn ("    onmouseout=\"clear_status( );\">");
        WriteStringLn ("    <img src=\"" + pdfGif+ "\" alt=\"" + m_msg.DISPLAY_PDF() + "\" border=\"0\" /></a><br>");
        addRequiredFile( "pdf.gif" );
        WriteStringLn ("  </td>");
        WriteStringLn ("");
      }
    
      
      if ( m_xml ) {
        pct_cnt += 10;
        WriteStringLn ("  <td width=\"12%\" align=\"center\">");
        WriteStringLn ("    <a href=\"" + SPFHtml.makeCleanName(StripFileName(m_xmlFile)) + "\" target=\"_top\" ");
        WriteStringLn ("    onmouseover=\"update_status( '" + m_msg.DISPLAY_XML() + "' );\"");
        WriteStringLn ("    onmouseout=\"clear_status( );\">");
        WriteStringLn ("    <img src=\"" + xmlGif + "\" alt=\"" + m_msg.DISPLAY_XML()+ "\" border=\"0\" /></a><br>");
         addRequiredFile( "xml.gif" );
     WriteStringLn ("  </td>");
     WriteStringLn ("");
      }
      
       // The CSV cell decides for itself whether to appear and returns the width it used.
       pct_cnt += WriteHTMLNavFileBodyCSV( csvGif );
       
      if (  m_bqd > 0) {
        pct_cnt += 10;
        WriteStringLn ("  <td width=\"12%\" align=\"center\">");
        // The BQD file takes its name from the CSV file when no BQD file is set. For example,
        // "C:\out\rep.csv" loses its extension to "C:\out\rep", then its directory to "rep", and
        // links to "rep.bqd".
        String fName = m_bqdFile == null ? m_csvFile : m_bqdFile;
        if(fName != null)
        {
            WriteStringLn ("    <a href=\"" + SPFHtml.makeCleanName(StripFileName(StripExtension(fName))) + ".bqd \" target=\"_top\" ");
            
        }
        else 
        WriteStringLn ("    <a href=\"" + SPFHtml.makeCleanName(m_baseName) + ".bqd\" target=\"_top\" ");
        WriteStringLn ("    onmouseover=\"update_status( '" + m_msg.DOWNLOAD_DATA_IN_BQD_FORMAT() + "' );\"");
        WriteStringLn ("    onmouseout=\"clear_status( );\">");
        WriteStringLn ("    <img src=\"" + bqdGif+ "\"  alt=\"" + m_msg.DOWNLOAD_DATA_IN_BQD_FORMAT() + "\" border=\"0\" /></a><br>");
        addRequiredFile( "bqd.gif" );
        WriteStringLn ("  </td>");
        WriteStringLn ("");
      }
      
      // The last cell takes what remains of 95%. For example, with a table of contents and PDF,
      // pct_cnt is 2+10+10 = 22, giving 73%. The page form and vcr control appear only when there
      // is more than one page.
      if ( m_pageCount > 1 ) {
        WriteStringLn ("  <td width=\"" + (NINETY_FIVE-pct_cnt) + "%\" align=\"right\">");
        WriteStringLn ("  <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
        WriteStringLn ("  <tr valign=\"top\">");
        WriteStringLn ("    <td width=\"160\">");
        WriteStringLn ("    <form name=\"navform\" onSubmit=\"go(); return false;\">");
        // The localized "Pages" pattern receives the input field markup and the page count as its
        // two arguments.
        WriteStringLn ("      " + SPFMsg.localize("Pages", new Object[] {"<input type=\"text\" name=\"pageno\" value=\"1\" size=3>", new Integer(m_pageCount)}));
        WriteStringLn ("    </form>");
        WriteStringLn ("    </td>");
        WriteStringLn ("    <td>");
        WriteStringLn ("       <img usemap=\"#vcrMap\" src=\"" + vcrGif + "\" width=133 height=29 border=0 alt=\"ImageMap\">");
        WriteStringLn ("    </td>");
        WriteStringLn ("  </tr>");
        WriteStringLn ("  </table>");
        WriteStringLn ("  </td>");
        WriteStringLn ("");
        addRequiredFile( "vcr.gif" );
      } else {
        // With a single page, an empty cell still fills the remaining width so the icons keep
        // their place.
        WriteStringLn ("  <td width=\"" + (NINETY_FIVE-pct_cnt) + "%\" align=\"right\">");
        WriteStringLn ("    </td>");
        }

    WriteStringLn ("</tr>");
    WriteStringLn ("</table>");
    WriteStringLn ("</body>");
    WriteStringLn ("</html>");
    }
    
    /**
     * Adds a file to the list of required files, if a list is set.
     * @param fileName the file required by the navigation page
     */
     private void addRequiredFile(String fileName) {
        // A null list means logging is off, so the add is skipped.
        if ( m_requiredFiles != null ) {
            m_requiredFiles.add(fileName);
        }
     }
   
    /**
     * Returns the internal list of required files.
     * @return All the files required for the link to work ...
     */
    
    protected Vector getRequiredFiles() {
      // Returns the same list object, not a copy, so the caller sees every entry added later.
      return (Vector) m_requiredFiles;
    }
    
    /**
     * Returns the part after the last separator. A backslash is searched first, and a slash only
     * when the path has no backslash. For example, "out/rep.csv" gives "rep.csv". A separator at
     * index 0 leaves the path unchanged, and a null path throws.
     */
    private String StripFileName( String FilePath ) {
    
      int loc = FilePath.lastIndexOf( "\\");
      if (loc == -1 ) loc = FilePath.lastIndexOf( "/");
      if ( loc > 0 ) return FilePath.substring(loc+1,FilePath.length());
    
       return FilePath;
    }
    
       /**
        * Cuts at the last dot. For example, "rep.data.csv" gives "rep.data". A dot at index 0, or
        * no dot, leaves the path unchanged.
        */
       private String StripExtension( String FilePath ) {
    
      int loc = FilePath.lastIndexOf( ".");
       if ( loc > 0 ) return FilePath.substring(0,loc);
    
       return FilePath;
    }
    

    /**
     * Each call writes the whole string followed by the platform line separator; IOExceptions from
     * the writer pass straight through to the caller.
     */
    private void WriteStringLn( String s ) throws IOException
    {
      m_output.write( s, 0, s.length() );
      m_output.write( NEWLINE );
    }

  }
