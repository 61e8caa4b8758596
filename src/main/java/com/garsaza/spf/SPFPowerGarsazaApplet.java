/*
 * Collects free-form attribute text, parses it into applet tag fields and a Properties set of
 * applet parameters, and emits HTML that embeds a Java applet through browser-detecting
 * JavaScript. Callers append text with appendText and may pick a type with setAppletType, which
 * resets archives and properties. They then call one of three output methods: writeHtmlFile writes
 * a standalone page to targetDir/outFileName, EmbedInHtmlFile writes into the writer of a given
 * SPFHtml, and embedInXHtmlFile returns the markup as a string. Each output method first runs
 * parseText, which calls getAttribute repeatedly to consume the text; setAttribute stores tag
 * attributes in fields and passes every other name to setStringAttribute, which puts it in
 * m_properties. Output goes through WriteStringLn to m_output, which open/close manage or which
 * EmbedInHtmlFile borrows from SPFHtml.
 */
package com.garsaza.spf;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/*****************************************************************
*
* DESCRIPTION:  Power GARSAZA Chart Component
*
******************************************************************/

class SPFPowerGarsazaApplet
{

   /**
    * Constructor defaults: the applet tag is 200 wide by 20 high, and the link window is 360 by
    * 100.
    */
   private static final int   TWO_HUNDRED = 200;
   private static final int   THREE_SIXTY = 360;
   private static final int   TWENTY = 20;
   private static final int   ONE_HUNDRED = 100;

   /**
    * Raw attribute text gathered by appendText; each output method parses the whole buffer again
    * from its start.
    */
   private StringBuffer m_text;
   /**
    * writeHtmlFile returns without writing anything when either of these is null.
    */
   private String m_targetDir    = "";
   private String m_targetFile   = "";

   /**
    * Link settings built in the constructor; the %JAVASCRIPT and %inline attributes switch its
    * target window.
    */
   private SPFHref   m_href;
   private String    m_code      = "";
   private String    m_archive   = "";
   private String    m_netscapeArchive = "";
   private String    m_align     = "";
   private String    m_codeBase  = "";
   /**
    * Starts as null; while null, the useslibraryversion PARAM is written without a VALUE, and the
    * value is also inserted unquoted into the generated VersionInfo(...) call.
    */
   private String    m_psVersion = "";
   /**
    * Used both as the cabinets PARAM and as the useslibrarycodebase PARAM value.
    */
   private String    m_cabinets  = "";

   /**
    * Replaced by each setAppletType call, so calling it after an output method discards the parsed
    * parameters. Entries are written as PARAM tags in Properties enumeration order, which is not
    * insertion order.
    */
   private Properties   m_properties;
   /**
    * Non-null only while writeHtmlFile has its own file open, or after EmbedInHtmlFile points it
    * at the SPFHtml writer; WriteStringLn drops output while it is null.
    */
   private BufferedWriter   m_output = null;

   private int    m_width = 0;
   private int    m_height   = 0;

   /**
    * Unconsumed remainder during parsing; each successful getAttribute call shortens it.
    */
   private String  m_textLine = "";
   private SPFMsg  m_msg;
   /**
    * Only stored and returned through setInline/isInline; parsing the %inline attribute changes
    * m_href, not this field.
    */
   private boolean m_inline = false;

   /**
    * setAppletType gives CROSSTAB the analysis jars and VS50 the lib/ paths and alternate class;
    * DEFAULT and CHART both keep the chart archives.
    */
   static final int APPLETTYPE_DEFAULT  = 0;
   static final int APPLETTYPE_CHART    = 1;
   static final int APPLETTYPE_CROSSTAB = 2;
   static final int APPLETTYPE_VS50     = 3;
   private int m_appletType;

   /**
    * Suffix of the generated JavaScript function commonTagsN, so that several applets written into
    * one page get distinct function names.
    */
   private int m_appletNumber;

   /**
    * Space, '<', '>' and '=' end an unquoted name or value in getAttribute.
    */
   private final static String   DELIMITERS     = " <>=";
   /**
    * Text starting with either opening marker, followed by a space or '>', is captured up to the
    * matching end marker as the XML property; case is ignored when matching.
    */
   private final static String   XML_START      = "<GARSAZA";
   private final static String   XML_END        = "</GARSAZA>";
   private final static String   NEW_XML_START  = "<?xml";
   private final static String   NEW_XML_END    = "</analysisreport>";

   /* property names */
   private final static String   PROPERTY_APPLICATIONCLASS = "ApplicationClass";
   /**
    * Keys seeded by setAppletType; setStringAttribute matches them ignoring case and stores under
    * this spelling, so "port=8080" replaces the "Port" default instead of adding a second key.
    */
   private final static String   PROPERTY_SERVER = "Server";
   private final static String   PROPERTY_PORT = "Port";
   private final static String   PROPERTY_NOCALLBACK = "nocallback";
   private final static String   PROPERTY_EMBEDDED = "Embedded";
   private final static String   PROPERTY_USEHTTP = "useHTTP";

   /* definitions for the component client */
   private final static String   PSAPPCLASS = "com.garsaza.pscomponent.client.PSMain";
   /**
    * Default CODE value; writeHtmlFile swaps in PSAPPLETCLASS_VS5 for the VS50 type.
    */
   private final static String   PSAPPLETCLASS = "com.garsaza.pscomponent.client.PowerGarsazaApplet";
   /* definitions for VS5.0 */
   private final static String   PSAPPCLASS_VS5 = "com.garsaza.ps.client.PSMain";

   /**
    * useslibrary and namespace value in writeHtmlFile only; the other two output methods write
    * their own literal library names.
    */
   private final static String  MSIE_LIB = "PowerGARSAZAComponent";
   private final static String  PSAPPLETCLASS_VS5 = "com.garsaza.ps.client.PowerGarsazaApplet";
   private final static String  MSIE_LIB_VS5 = "PowerGARSAZA";


   /**
    * A null msg only gives an empty mouse-over here; writeHtmlFile also reads its heading text
    * from m_msg.
    */
   SPFPowerGarsazaApplet(SPFMsg msg, String targetDir, String outFileName)
   {
      m_text         = new StringBuffer();
      m_targetDir    = targetDir;
      m_targetFile   = outFileName;
      m_href         = new SPFHref();
      // A new instance starts in link mode; EmbedInHtmlFile turns this off with setLink(false).
      m_href.setLink();
      m_href.m_externalWindow = true;
      m_href.m_externalWindowName = "psWindow";
      m_href.m_xPos = 10;
      m_href.m_yPos = 10;
      m_width       = TWO_HUNDRED;
      m_height      = TWENTY;

      m_href.m_width = THREE_SIXTY;
      m_href.m_height = ONE_HUNDRED;
      // The link targets the generated page's file name, the same name writeHtmlFile writes.
      m_href.m_href = outFileName;
      m_href.m_mouseOver = msg == null ? "" : msg.HREF_POWER_GARSAZA();
      m_msg          = msg;
      m_appletType   = APPLETTYPE_DEFAULT;
      m_code         = PSAPPLETCLASS;
      m_align        = "BOTTOM";
      m_codeBase     = "";
      // Null means the version PARAM gets no VALUE attribute until a VERSION attribute is parsed.
      m_psVersion    = null;
      // Fills archives, cabinets and default properties for the default type.
      setAppletType(m_appletType);
      m_appletNumber = 0;
   }

   /**
    * Sets the commonTagsN suffix used by writeHtmlFile and EmbedInHtmlFile.
    */
   void setAppletNumnber(int appletNumber)
   {
      m_appletNumber = appletNumber;
   }


   String getCodeBase()
   {
      return m_codeBase;
   }


   /*****************************************************************
   *
   * Brief   : Append a String to the string buffer.
   *
   * Arguments: s - String to append
   *
   *****************************************************************/
   void appendText(String s)
   {
      // The leading space keeps fragments apart, e.g. appending "WIDTH=300" then "HEIGHT=50" gives
      // " WIDTH=300 HEIGHT=50" rather than one run-together token.
      m_text.append(" ");
      m_text.append(s);
   }


   /*****************************************************************
   *
   * Brief   : Set Applet Type and reset archives, cabinets and
   *           default properties for it.
   *
   * Arguments: type - applet type
   *
   *****************************************************************/
   void setAppletType(int type)
   {
      m_appletType = type;
      // A fresh Properties object drops every earlier parameter, including XML and parsed values.
      m_properties = new Properties();
      m_archive = "pschart.jar, pscommon.jar, psifc.jar";
      m_netscapeArchive = "pscommon.jar, pschart.jar";
      m_cabinets = "pscomponent.cab";
      String appclass = PSAPPCLASS;

      // CHART and DEFAULT fall through and keep the chart archives set above.
      if (m_appletType == APPLETTYPE_CROSSTAB)
      {
         m_archive = "psanalysis.jar, pscommon.jar, psifc.jar";
         m_netscapeArchive = "pscommon.jar, psanalysis.jar";
      }
      else if (m_appletType == APPLETTYPE_VS50)
      {
         m_archive = "lib/classes.jar";
         m_netscapeArchive = "lib/powersqribe.jar";
         m_cabinets = "lib/powersqribe.cab";
         appclass = PSAPPCLASS_VS5;
      }

      // Defaults only; any matching attribute parsed later overwrites them.
      m_properties.put(PROPERTY_APPLICATIONCLASS, appclass);
      m_properties.put(PROPERTY_SERVER, "");
      m_properties.put(PROPERTY_PORT, "0");
      m_properties.put(PROPERTY_NOCALLBACK, "yes");
      m_properties.put(PROPERTY_EMBEDDED, "no");
      m_properties.put(PROPERTY_USEHTTP, "yes");
   }

   /*****************************************************************
   *
   * Brief   : Set/Get methods for property "Inline"
   *
   *****************************************************************/
   final void setInline(boolean inline)
   {
      m_inline = inline;
   }


   final boolean isInline()
   {
      return m_inline;
   }

   /*****************************************************************
   *
   * Brief   : returns an instance of the SPFHref class.
   *
   *****************************************************************/
   SPFHref getHref()
   {
      return m_href;
   }


   /*************************************************************************
   *
   * Brief       : Parse the collected text into applet attributes
   *               and properties.
   *
   *****************************************************************/
   private void parseText()
   {
      // Restarts from the full buffer each time; getAttribute only overwrites fields and keys, so
      // parsing twice gives the same values.
      m_textLine = m_text.toString();
      // Stops when getAttribute returns false: text used up, an unterminated XML block, or a name
      // with too little text left for a value.
      while(getAttribute())
         ;
   }


   /**
    * Creates an HTML file containing the applet tag
    *
    * @param htmlFile an SPFHtml object to which we will set
    * the code base to, or null
    * @exception IOException if unable to create HTML file
    */

   void writeHtmlFile(SPFHtml htmlFile)
         throws IOException
   {
      // Nothing is written and no exception is raised when either target part is missing.
      if (m_targetDir == null || m_targetFile == null)
         return;

      // open runs before the try, so a failed open throws without needing close.
      File f = new File(m_targetDir, m_targetFile);
      open(f);
      try
      {
      // Parsing inside the try means the file is still closed if it throws, e.g. a
      // NumberFormatException from a non-numeric WIDTH.
      parseText();

      // create applet string tags

      String codebaseString = "";
      // The default codebase is "", which still produces CODEBASE="" in every tag.
      if (m_codeBase != null)
         codebaseString = " CODEBASE=\"" + m_codeBase + "\"";

      String psVersionString = "";
      if (m_psVersion != null)
         psVersionString = " VALUE=\"" + m_psVersion + "\"";

      WriteStringLn ("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">");
      WriteStringLn ("<html>");
      WriteStringLn ("");
      WriteStringLn ("<head>");
      WriteStringLn ("\t<meta name=\"GENERATOR\" content=\"EnhancedHTML\">");
      WriteStringLn ("\t<meta http-equiv=\"Content-Type\" content=\"text/html;CHARSET=iso-8859-1\">");

      // The title drops the last 7 characters of the file name, e.g. "salesps.html" (12 chars)
      // gives "sales"; names of 7 characters or fewer get no title.
      if (m_targetFile.length() > 7)
         WriteStringLn ("\t<title>Detailed Data Analysis: " +
         m_targetFile.substring(0, m_targetFile.length() - 7) + "</title>");

      WriteStringLn ("</head>");
      WriteStringLn ("");
      WriteStringLn ("<body>");
      WriteStringLn ("<center>");

      WriteStringLn ("<font size=+1>" + m_msg.POWER_GARSAZA_TEXT() + "</font><p>");
      WriteStringLn ("<script language=\"JavaScript\" type=\"text/javascript\"><!--");

      // commonTagsN holds the shared PARAM writes and closing markup; both browser branches call
      // it after writing their own APPLET open tag.
      WriteStringLn ("function commonTags" + m_appletNumber + "()");
      WriteStringLn ("{");

      writeProperties(true);
      // The script leaves <noembed><xmp> open, which the fallback tag's trailing </XMP> and later
      // </noembed> close, so a browser that ran a branch shows the fallback markup as hidden text
      // instead of starting a second applet.
      WriteStringLn ("    document.writeln('</applet><noembed><xmp>');");
      WriteStringLn ("}");

      WriteStringLn ("//--></script>");
      WriteStringLn ("");

      // applet generation through JavaScript

      //ie detection
      WriteStringLn ("<script language=\"JavaScript\"><!--");
      // _ns starts false so it stays false in browsers that skip the COMMENT-wrapped script below.
      WriteStringLn ("    var _info = navigator.userAgent; var _ns = false;");
      WriteStringLn ("    var _ie = (_info.indexOf(\"MSIE\") > 0 && _info.indexOf(\"Win\") > 0 && _info.indexOf(\"Windows 3.1\") < 0);");
      WriteStringLn ("//--></script>");

      //ns detection
      WriteStringLn ("<COMMENT><script language=\"JavaScript1.1\"><!--");
      // Wrapped in COMMENT so browsers that honour that tag ignore this JavaScript1.1 test.
      WriteStringLn ("    var _ns = (navigator.appName.indexOf(\"Netscape\") >= 0 && ((_info.indexOf(\"Win\") > 0 && _info.indexOf(\"Win16\") < 0 && java.lang.System.getProperty(\"os.version\").indexOf(\"3.5\") < 0) || (_info.indexOf(\"Sun\") > 0) || (_info.indexOf(\"Linux\") > 0)));");
      WriteStringLn ("//--></script></comment>");
      WriteStringLn ("");
      WriteStringLn ("<SCRIPT LANGUAGE=\"JavaScript\" TYPE=\"text/javascript\"><!--");
      WriteStringLn ("    if (_ie == true)");
      WriteStringLn ("    {");

      String msieLib;

      // Overrides any CODE parsed from the text, and the change stays in m_code after this call.
      if (m_appletType == APPLETTYPE_VS50)
      {
         m_code = PSAPPLETCLASS_VS5;
         msieLib = MSIE_LIB_VS5;
      }
      else
         msieLib = MSIE_LIB;

      WriteStringLn ("        document.writeln('<APPLET CODE=\"" + m_code + "\"" + codebaseString + " WIDTH=\"" + m_width + "\" HEIGHT=\"" + m_height + "\" ALIGN=\"" + m_align + "\">');");

      // Only VS50 gets a cabinets PARAM inside the _ie branch.
      if (m_appletType == APPLETTYPE_VS50)
         WriteStringLn ("        document.writeln('<PARAM NAME=\"cabinets\" VALUE=\"" + m_cabinets + "\">');");

      WriteStringLn ("        document.writeln('<PARAM NAME=\"useslibrary\" VALUE=\"" + msieLib + "\">');");
      WriteStringLn ("        document.writeln('<PARAM NAME=\"useslibrarycodebase\" VALUE=\"" + m_cabinets + "\">');");
      WriteStringLn ("        document.writeln('<PARAM NAME=\"namespace\" VALUE=\"" + msieLib + "\">');");
      WriteStringLn ("        document.writeln('<PARAM NAME=\"useslibraryversion\"" + psVersionString + ">');");
      WriteStringLn ("        commonTags" + m_appletNumber + "();");
      WriteStringLn ("    }"); // End IE tags
      WriteStringLn ("    else if (_ns == true)"); // Start NS tags
      WriteStringLn ("    {");

      // VS50 skips the software-update block and only writes the applet tag.
      if (m_appletType != APPLETTYPE_VS50)
         writeNSTags();

      WriteStringLn ("        document.writeln('<APPLET CODE = \"" + m_code  + "\" ARCHIVE=\"" + m_netscapeArchive + "\"" + codebaseString + " WIDTH=\"" + m_width +"\" HEIGHT=\"" + m_height + "\" ALIGN=\"" + m_align + "\">');");
      WriteStringLn ("        commonTags" + m_appletNumber + "();");
      WriteStringLn ("    }"); // End NS tags
      WriteStringLn ("//--></script>");
      WriteStringLn ("<!-- for alternate or non JavaScript enabled browsers -->");

      // The fallback tag uses m_archive, and its PARAMs are written plain, so XML quotes are not
      // escaped there.
      WriteStringLn ("<applet code=\"" + m_code + "\" ARCHIVE=\"" + m_archive + "\"" + codebaseString + " WIDTH=\"" + m_width + "\" HEIGHT=\"" + m_height + "\" ALIGN=\"" + m_align + "\" ></XMP>");
      WriteStringLn ("<PARAM NAME=\"cabinets\" VALUE=\"" + m_cabinets + "\">");

      writeProperties(false);

      WriteStringLn ("</applet>");
      WriteStringLn ("</noembed>");
      WriteStringLn ("</center>");
      WriteStringLn ("</body>");
      WriteStringLn ("</html>");

      // The SPFHtml receives the codebase only after the page has been fully written.
      if (htmlFile != null)
         htmlFile.setCodeBase(m_codeBase);
      }
      finally
      {
         // Nulls m_output, so later WriteStringLn calls write nothing.
         close();
      }
   }


   /**
    * Returns a String with the applet embedding tag in HTML
    * @return a String containing the embedded applet
    */
   String embedInXHtmlFile()
         throws IOException
   {
      StringBuffer embeddedApplet = new StringBuffer();

      String codebaseString = "";
      String psVersionString = "";
      // Becomes "Chart" for every type except CROSSTAB and is appended to the useslibrary value,
      // e.g. "PowerGARSAZAChart".
      String libraryType = "Analysis";
      // Default install jar path taken from the server root of the page's location.
      String jarfile = "var jarfile = document.location.protocol + \"//\" + document.location.hostname + \":\" +" +
                           " document.location.port + \"/wsmedia/lib/pscomponentinstall.jar\";";
      // Platform line separator between the generated script lines.
      String nl = System.getProperty ("line.separator");

      parseText();
      if (m_codeBase != null)
         codebaseString = " codebase=\"" + m_codeBase + "\"";

      if (m_psVersion != null)
         psVersionString = " value=\"" + m_psVersion + "\"";

      if (m_appletType != APPLETTYPE_CROSSTAB)
         libraryType = "Chart";

      // For an empty or "./" codebase the jar is taken from the page's own directory, e.g. a page
      // at "a/b/page.html" gives "a/b/pscomponentinstall.jar".
      if (m_codeBase.equals("./") || m_codeBase.equals(""))
      {
         jarfile = new StringBuilder("var index = document.URL.lastIndexOf(\"/\");")
            .append(nl).append("                var jarfile = document.URL.substr(0, index) + \"/pscomponentinstall.jar\";")
            .toString();
      }

      // The _ns branch here only runs the install trigger and writes no applet open tag; the PARAM
      // and closing lines appended after the if/else run for every browser.
      embeddedApplet.append
      (
         new StringBuilder("<script language=\"JavaScript\" type=\"text/javascript1.1\"><!--").append (nl).
            append("    var _info = navigator.userAgent;").append (nl).
            append("    var _ns = (navigator.appName.indexOf(\"Netscape\") >= 0 && ((_info.indexOf(\"Win\") > 0 && _info.indexOf(\"Win16\") < 0 && java.lang.System.getProperty(\"os.version\").indexOf(\"3.5\") < 0) || (_info.indexOf(\"Sun\") > 0) || (_info.indexOf(\"Linux\") > 0)));").append (nl).
            append("    var _ie = (_info.indexOf(\"MSIE\") > 0 && _info.indexOf(\"Win\") > 0 && _info.indexOf(\"Windows 3.1\") < 0);").append (nl).
            append("    if (_ie == true)").append (nl).
            append("    {").append (nl).
            append("        document.writeln('<applet code=\"").append(m_code).append("\"").append(codebaseString).append(" width=\"").append(m_width).append("\" height=\"").append(m_height).append("\" align=\"").append(m_align).append("\">');").append (nl).
            append("        document.writeln('<param name=\"useslibrary\" value=\"PowerGARSAZA").append(libraryType).append("\">');").append (nl).
            append("        document.writeln('<param name=\"useslibrarycodebase\" value=\"").append(m_cabinets).append("\">');").append (nl).
            append("        document.writeln('<param name=\"namespace\" value=\"PowerGARSAZAComponent\">');").append (nl).
            append("        document.writeln('<param name=\"useslibraryversion\"").append(psVersionString).append(">');").append (nl).
            append("    }").append (nl).
            append("    else if (_ns == true)").append (nl).
            append("    {").append (nl).
            append("        if ( navigator.javaEnabled() )").append (nl).
            append("        {").append (nl).
            append("           trigger = netscape.softupdate.Trigger;").append (nl).
            append("           version = new netscape.softupdate.VersionInfo(").append (m_psVersion).append(");").append (nl).
            append("           if ( trigger.UpdateEnabled() )").append (nl).
            append("           {").append (nl).
            append("                ").append (jarfile).append (nl).
            append("                var result = trigger.ConditionalSoftwareUpdate(jarfile,\"java/download/com/garsaza/pscomponent/\", version, trigger.DEFAULT_MODE);").append (nl).
            append("           }").append (nl).
            append("        }").append (nl).
            append("    }").append (nl).
            toString ()
      );

      // Same PARAM rules as writeProperties in script mode, but collected into the buffer instead
      // of written to m_output.
      Enumeration myenum = m_properties.propertyNames();
      while (myenum.hasMoreElements())
      {
         String key = myenum.nextElement().toString();
         // XML quotes are escaped because the entry is placed inside a single-quoted JavaScript
         // string.
         String value = m_properties.get(key).toString();
         // We must escape quotes in the XML property
         if (key.equalsIgnoreCase("XML"))
            value = replace(value, '\'', "\\'");
         // Strip the CSV property to only the filename
         if (key.equalsIgnoreCase("CSVFile"))
            value = StripFileName(value);

         String entry = new StringBuilder("<param name=\"").append(key).append("\" value=\"").append(value).append("\">").toString();

         embeddedApplet.append(new StringBuilder("    document.writeln('").append(entry).append("');").append(nl).toString());

      }

      // The closing applet tag is written unconditionally, after the loop.
      embeddedApplet.append (new StringBuilder("    document.writeln('</applet>');").append(nl).append("//--></script>").toString());

      return embeddedApplet.toString();
   }


   /**
    * Embeds the applet tags in an HTML file
    *
    * @param htmlFile an SPFHtml object whose file we will write the
    * applet elements into
    *
    * @exception IOException if unable to write the HTML file
    */

   void EmbedInHtmlFile(SPFHtml htmlFile)
         throws IOException
   {
      // Turns link mode off before parsing, so the embedded applet replaces the link.
      m_href.setLink(false);

      parseText();

      if (htmlFile != null)
      {
         // Borrows the writer of the SPFHtml and does not close it; the caller owns it. With a
         // null htmlFile, parsing still runs but nothing is written.
         m_output = htmlFile.getHTMLFile();

         // create applet string tags

         String codebaseString = "";
         if (m_codeBase != null)
            codebaseString = " CODEBASE=\"" + m_codeBase + "\"";

         String psVersionString = "";
         if (m_psVersion != null)
            psVersionString = " VALUE=\"" + m_psVersion + "\"";

         WriteStringLn ("<SCRIPT LANGUAGE=\"JavaScript\" TYPE=\"text/javascript\"><!--");
         WriteStringLn ("function commonTags" + m_appletNumber + "()");
         WriteStringLn ("{");

         writeProperties(true);
         WriteStringLn ("    document.writeln('</APPLET><NOEMBED><XMP>');");
         WriteStringLn ("}");

         WriteStringLn ("//--></SCRIPT>");
         WriteStringLn ("");

         // applet generation through JavaScript

         //ie detection
         WriteStringLn ("<SCRIPT LANGUAGE=\"JavaScript\" TYPE=\"text/javascript\" ><!--");
         WriteStringLn ("    var _info = navigator.userAgent; var _ns = false;");
         WriteStringLn ("    var _ie = (_info.indexOf(\"MSIE\") > 0 && _info.indexOf(\"Win\") > 0 && _info.indexOf(\"Windows 3.1\") < 0);");
         WriteStringLn ("//--></SCRIPT>");

         //ns detection
         WriteStringLn ("<COMMENT><SCRIPT LANGUAGE=\"JavaScript1.1\" TYPE=\"text/javascript\"><!--");
         WriteStringLn ("    var _ns = (navigator.appName.indexOf(\"Netscape\") >= 0 && ((_info.indexOf(\"Win\") > 0 && _info.indexOf(\"Win16\") < 0 && java.lang.System.getProperty(\"os.version\").indexOf(\"3.5\") < 0) || (_info.indexOf(\"Sun\") > 0) || (_info.indexOf(\"Linux\") > 0)));");
         WriteStringLn ("//--></SCRIPT></COMMENT>");
         WriteStringLn ("");
         WriteStringLn ("<SCRIPT LANGUAGE=\"JavaScript\" TYPE=\"text/javascript\" ><!--");

         WriteStringLn ("    if (_ie == true)");
         WriteStringLn ("    {");
         // Unlike writeHtmlFile, this method keeps m_code for VS50 and picks the library name from
         // the type below.
         WriteStringLn ("        document.writeln('<APPLET CODE=\"" + m_code + "\"" + codebaseString + " WIDTH=\"" + m_width + "\" HEIGHT=\"" + m_height + "\" ALIGN=\"" + m_align + "\">');");

         //determine if chart or analysis(ctab)
         if (m_appletType != APPLETTYPE_CROSSTAB)
            WriteStringLn ("        document.writeln('<PARAM NAME=\"useslibrary\" VALUE=\"PowerGARSAZAChart\">');");
         else
            WriteStringLn ("        document.writeln('<PARAM NAME=\"useslibrary\" VALUE=\"PowerGARSAZAAnalysis\">');");

         WriteStringLn ("        document.writeln('<PARAM NAME=\"useslibrarycodebase\" VALUE=\"" + m_cabinets + "\">');");
         WriteStringLn ("        document.writeln('<PARAM NAME=\"namespace\" VALUE=\"PowerGARSAZAComponent\">');");
         WriteStringLn ("        document.writeln('<PARAM NAME=\"useslibraryversion\"" + psVersionString + ">');");
         WriteStringLn ("        commonTags" + m_appletNumber + "();");
         WriteStringLn ("    }"); // End IE tags
         WriteStringLn ("    else if (_ns == true)"); // Start NS tags
         WriteStringLn ("    {");

         // The software-update block is written for every type here, VS50 included.
         writeNSTags();
         WriteStringLn ("        document.writeln('<APPLET CODE = \"" + m_code + "\" ARCHIVE=\"" + m_netscapeArchive + "\"" + codebaseString + " WIDTH=\"" + m_width +"\" HEIGHT=\"" + m_height + "\" ALIGN=\"" + m_align + "\">');");
         WriteStringLn ("        commonTags" + m_appletNumber + "();");
         WriteStringLn ("    }"); // End NS tags
         WriteStringLn ("//--></SCRIPT>");
         WriteStringLn ("<!-- for alternate or non JavaScript enabled browsers -->");

         WriteStringLn ("<APPLET CODE=\"" + m_code + "\" ARCHIVE=\"" + m_archive + "\"" + codebaseString + " WIDTH=\"" + m_width + "\" HEIGHT=\"" + m_height + "\" ALIGN=\"" + m_align + "\" ></XMP>");
         WriteStringLn ("<PARAM NAME=\"cabinets\" VALUE=\"" + m_cabinets + "\">");

         writeProperties(false);

         WriteStringLn ("</APPLET>");
         WriteStringLn ("</NOEMBED>");

         htmlFile.setCodeBase(m_codeBase);
      }
   }


   /**
    * Writes the _ns script block that asks the browser to install the component jar when updates
    * are enabled.
    */
   private void writeNSTags() throws IOException
   {
      WriteStringLn ("        if ( navigator.javaEnabled() )");
      WriteStringLn ("        {");
      WriteStringLn ("           trigger = netscape.softupdate.Trigger;");
      // m_psVersion is inserted as a raw JavaScript expression, so a null version is written as
      // the literal null.
      WriteStringLn ("           version = new netscape.softupdate.VersionInfo(" + m_psVersion + ");");
      WriteStringLn ("           if ( trigger.UpdateEnabled() )");
      WriteStringLn ("           {");

      // Same codebase rule as embedInXHtmlFile: a real codebase uses the server-root jar path, and
      // "" or "./" uses the page's directory.
      if (!m_codeBase.equals("./") && !m_codeBase.equals(""))
         WriteStringLn ("                var jarfile = document.location.protocol + \"//\" + document.location.hostname + \":\" + document.location.port + \"/wsmedia/lib/pscomponentinstall.jar\";");
      else
      {
         WriteStringLn ("                var index = document.URL.lastIndexOf(\"/\");");
         WriteStringLn ("                var jarfile = document.URL.substr(0, index) + \"/pscomponentinstall.jar\";");
      }

      WriteStringLn ("                var result = trigger.ConditionalSoftwareUpdate(jarfile,\"java/download/com/garsaza/pscomponent/\", version, trigger.DEFAULT_MODE);");
      WriteStringLn ("           }");
      WriteStringLn ("        }");
   }


   private String StripFileName(String fileName)
   {
      // Only a '/' after the first character counts: "dir/sub/data.csv" gives "data.csv", while
      // "/data.csv" (loc 0) and backslash paths stay unchanged.
      int loc = fileName.lastIndexOf("/");
      if (loc > 0)
         return fileName.substring(loc+1, fileName.length());
      else
         return fileName;
   }


   /**
    * With script true each PARAM is wrapped in document.writeln('...') for commonTagsN; with false
    * it is written as plain HTML.
    */
   private void writeProperties(boolean script) throws IOException
   {
      // Write out properties
      Enumeration myenum = m_properties.propertyNames();

      while (myenum.hasMoreElements())
      {
         String key = myenum.nextElement().toString();
         // Values are converted with toString, so non-string properties are written by their text
         // form.
         String value = m_properties.get(key).toString();

         // We must escape quotes in the XML property
         if (script && key.equalsIgnoreCase("XML"))
            value = replace(value, '\'', "\\'");

         // Strip the CSV property to only the filename
         if (key.equalsIgnoreCase("CSVFile"))
            value = StripFileName(value);

         // Example with script true: XML value a='1' becomes a=\'1\' so it survives the
         // single-quoted writeln string.
         String entry = new StringBuilder("<PARAM NAME=\"").append(key).append("\" VALUE=\"").append(value).append("\">").toString();

         if (script)
            WriteStringLn ("    document.writeln('" + entry + "');");
         else
            WriteStringLn (entry);
      }
   }


   /**
    * opens an HTML file for drawing
    *
    * @exception IOException if unable to open file
    */
   private void open(File htmlFile)   throws IOException
   {
      // Try to open
      if ((htmlFile.exists() && !htmlFile.canWrite()) || htmlFile.isDirectory())
         throw new IOException ("PowerGARSAZA Applet: unable to open output file");
      // FileWriter truncates an existing file and uses the platform default encoding; existing
      // read-only files and directories are refused just above.
      m_output = new BufferedWriter(new FileWriter(htmlFile));
   }


   /*****************************************************************
   *
   * Brief   : Close the HTMLFile
   *
   *****************************************************************/
   private void close()
         throws IOException
   {
      // Safe to call twice; the second call finds m_output null and does nothing.
      if (m_output != null)
      {
         m_output.close();
         m_output = null;
      }
   }


   private void WriteStringLn (String s)
         throws IOException
   {
      // Null strings are skipped, and so is everything while no writer is set.
      if (m_output == null || s == null)
         return;

      m_output.write (s, 0, s.length());
      m_output.newLine();
   }


   /**
    * Strips at most one of each marker, in fixed order, from the start of s, e.g. "%%End-Pschart
    * %%Begin-Pschart" loses only the End marker this call, because the Begin-Pschart check came
    * first; the Begin marker is removed on the next getAttribute pass.
    */
   private String skipBeginEndCommands(String s)
   {
      // skip %%Begin-PowerGarsaza
      if (s.length() >= "%%Begin-PowerGarsaza".length() &&
            s.substring(0, "%%Begin-PowerGarsaza".length()).equalsIgnoreCase("%%Begin-PowerGarsaza"))
         s = s.substring("%%Begin-PowerGarsaza".length());

      s = s.trim();

      // skip %%End-PowerGarsaza
      if (s.length() >= "%%End-PowerGarsaza".length() &&
            s.substring(0, "%%End-PowerGarsaza".length()).equalsIgnoreCase("%%End-PowerGarsaza"))
         s = s.substring("%%End-PowerGarsaza".length());

      s = s.trim();

      if (s.length() >= "%%Begin-Pschart".length() &&
            s.substring(0, "%%Begin-Pschart".length()).equalsIgnoreCase("%%Begin-Pschart"))
         s = s.substring("%%Begin-Pschart".length());

      s = s.trim();

      if (s.length() >= "%%Begin-psgeneric".length() &&
            s.substring(0, "%%Begin-psgeneric".length()).equalsIgnoreCase("%%Begin-psgeneric"))
         s = s.substring("%%Begin-psgeneric".length());

      s = s.trim();

      if (s.length() >= "%%End-psgeneric".length() &&
            s.substring(0, "%%End-psgeneric".length()).equalsIgnoreCase("%%End-psgeneric"))
         s = s.substring("%%End-psgeneric".length());

      s = s.trim();

      if (s.length() >= "%%End-Pschart".length() &&
            s.substring(0, "%%End-Pschart".length()).equalsIgnoreCase("%%End-Pschart"))
         s = s.substring("%%End-Pschart".length());

      s = s.trim();

      if (s.length() >= "%%Begin-Psanalysis".length() &&
            s.substring(0, "%%Begin-Psanalysis".length()).equalsIgnoreCase("%%Begin-Psanalysis"))
         s = s.substring("%%Begin-Psanalysis".length());

      s = s.trim();

      if (s.length() >= "%%End-Psanalysis".length() &&
            s.substring(0, "%%End-Psanalysis".length()).equalsIgnoreCase("%%End-Psanalysis"))
         s = s.substring("%%End-Psanalysis".length());

      s = s.trim();

      return s;
   }


   private void setStringAttribute(String attribute, String value)
   {
      // Only "YES" (any case) opens an external "psWindow"; any other value, "no" included,
      // targets "_top".
      if (attribute.equalsIgnoreCase("%JAVASCRIPT") || attribute.equalsIgnoreCase("%inline"))
      {
         if (value.equalsIgnoreCase("YES"))
         {
            m_href.m_externalWindow = true;
            m_href.m_externalWindowName = "psWindow";
         }
         else
         {
            m_href.m_externalWindow = false;
            m_href.m_externalWindowName = "_top";
         }
      }
      else if (attribute.equalsIgnoreCase(PROPERTY_APPLICATIONCLASS))
      {
         m_properties.put(PROPERTY_APPLICATIONCLASS, value);
      }
      else if (attribute.equalsIgnoreCase(PROPERTY_SERVER))
      {
         m_properties.put(PROPERTY_SERVER, value);
      }
      else if (attribute.equalsIgnoreCase(PROPERTY_PORT))
      {
         m_properties.put(PROPERTY_PORT, value);
      }
      else if (attribute.equalsIgnoreCase(PROPERTY_NOCALLBACK))
      {
         m_properties.put(PROPERTY_NOCALLBACK, value);
      }
      else if (attribute.equalsIgnoreCase(PROPERTY_EMBEDDED))
      {
         m_properties.put(PROPERTY_EMBEDDED, value);
      }
      else if (attribute.equalsIgnoreCase(PROPERTY_USEHTTP))
      {
         m_properties.put(PROPERTY_USEHTTP, value);
      }
      else
      {
         // Other names are stored with the case they were written in, so "Foo" and "foo" become
         // two separate parameters.
         m_properties.put(attribute, value);
      }
   }


   /*****************************************************************
   *
   * Brief   : Set an applet attribute, or a property if it is not
   *           an applet attribute.
   *
   * Arguments: attribute - attribute name
   *            value     - attribute value
   *
   *****************************************************************/
   private void setAttribute(String attribute, String value)
   {
      // Names match ignoring case; WIDTH and HEIGHT must be decimal integers, or a
      // NumberFormatException ends the output method.
      if (attribute.equalsIgnoreCase("WIDTH"))
      {
         m_width = new Integer(value).intValue();
      }
      else if (attribute.equalsIgnoreCase("HEIGHT"))
      {
         m_height = new Integer(value).intValue();
      }
      else if (attribute.equalsIgnoreCase("CODE"))
      {
         m_code = value;
      }
      else if (attribute.equalsIgnoreCase("CABINETS"))
      {
         m_cabinets = value;
      }
      else if (attribute.equalsIgnoreCase("CODEBASE"))
      {
         m_codeBase = value;
      }
      else if (attribute.equalsIgnoreCase("VERSION"))
      {
         m_psVersion = value;
      }
      else if (attribute.equalsIgnoreCase("ARCHIVE"))
      {
         m_archive = value;
      }
      else if (attribute.equalsIgnoreCase("%NETSCAPEARCHIVE"))
      {
         m_netscapeArchive = value;
      }
      else if (attribute.equalsIgnoreCase("ALIGN"))
      {
         m_align = value;
      }
      else
      {
         setStringAttribute(attribute, value);
      }
   }


   /*****************************************************************
   *
   * Brief   : Parse attributes and insert the properties in the property
   *           object.
   *
   * Descript: Parse m_textLine looking for the next attribute and set it.
   *           XML text is stored as the "XML" property with its
   *           double quotes turned into single quotes.
   *
   * Globals:  m_textLine - Line of text to process
   *
   * Returns:  true if more text may follow, false otherwise.
   *
   *****************************************************************/
   private boolean getAttribute()
   {
      // Consumes one name/value pair, or one XML block, from the front of m_textLine and stores
      // the remainder back into it.
      String su;
      int i;

      // Stored back trimmed so the next pass starts at the next token.
      m_textLine = m_textLine.trim();
      String s = m_textLine;

      // Marker text is removed only from s; m_textLine is updated from s after a pair is read.
      s = skipBeginEndCommands(m_textLine);

      if (s.length() == 0)  //no more parameters
         return false;

      // Check for XML text
      if (s.length() > XML_START.length() //beginning of the xml garsaza tag
            && s.substring(0, XML_START.length()).equalsIgnoreCase(XML_START)
            && (s.charAt(XML_START.length()) == ' '
               ||
               s.charAt(XML_START.length()) == '>'))
      {
         // Search uses an upper-cased copy so the end marker matches ignoring case.
         su = s.toUpperCase();
         i = su.indexOf(XML_END.toUpperCase());
         if (i < 0) //no XML end tag found
         {
            // Without an end marker the rest of the text is stored raw, with quotes not converted,
            // and parsing stops.
            m_properties.put("XML", s); // just put whatever we have for now
            return false;
         }
         // Keeps the block through its end marker and continues parsing after it.
         m_properties.put("XML", doubleQuoteToSingleQuote(s.substring(0, i+XML_END.length())));
         m_textLine = s.substring(i+XML_END.length());
         return true;
      }

      if (s.length() > NEW_XML_START.length()
            && s.substring(0, NEW_XML_START.length()).equalsIgnoreCase(NEW_XML_START)
            && (s.charAt(NEW_XML_START.length()) == ' '
               ||
               s.charAt(NEW_XML_START.length()) == '>'))
      {
         su = s.toUpperCase();
         i = su.indexOf(NEW_XML_END.toUpperCase());
         if (i < 0) //no XML end tag found
         {
            m_properties.put("XML", s); // just put whatever we have for now
            return false;
         }
         m_properties.put("XML", doubleQuoteToSingleQuote(s.substring(0, i+NEW_XML_END.length())));
         m_textLine = s.substring(i+NEW_XML_END.length());
         return true;
      }

      // Scanning starts at index 1, so the first character always belongs to the name even if it
      // is a delimiter.
      i = 1;
      while (s.length() > i && !isDelimiter (s.charAt(i)))
         i++;

      String attribute = s.substring(0, i);
      s = s.substring(i);
      s = s.trim();

      // At least three characters (separator plus value) must remain, otherwise parsing stops.
      if (s.length() <= 2)
         return false;

      // Drops one character, taken as the separator, whatever it is, e.g. "= 300" becomes "300".
      s = s.substring(1);
      s = s.trim();

      String value = "";
      i = 1;

      // Quoted value runs to the next double quote, or to the end if none; e.g. "\"TOP\" X=1"
      // gives TOP and leaves i past the closing quote.
      if (s.charAt(0) == '"')   //check delimiter
      {
         while (i < s.length() && s.charAt(i) != '"')
            i++;
         value = s.substring(1, i);
         if (i < s.length())
            i++;
      }
      else // No delimiters
      {
         // Unquoted value runs from index 0 to the first delimiter, e.g. "300 X=1" gives "300".
         while (s.length() > i && !isDelimiter (s.charAt(i)))
            i++;
         value = s.substring(0, i);
      }

      setAttribute(attribute, value);
      // The rest, starting at the character after the value, becomes the text for the next pass.
      m_textLine = s.substring(i);
      return true;

   }


   /**
    * Membership test against DELIMITERS.
    */
   static boolean isDelimiter (char c)
   {
      if (DELIMITERS.indexOf(c) >= 0)
         return true;
      else
         return false;
   }

   /**
    * Replaces every double quote in a string with a single quote
    * @param s a String that will be modified
    *
    * @return a String of the modified argument
    */
   private static String doubleQuoteToSingleQuote (String s)
   {
      // Example: <GARSAZA a="1"> becomes <GARSAZA a='1'>.
      int i = s.indexOf ('"');
      while (i >= 0)
      {
         if (i < s.length() - 1)
            s = s.substring (0, i) + "'" + s.substring (i + 1);
         else
            s = s.substring (0, i) + "'";

         // Rescans from the start; the loop ends because each pass replaces one double quote.
         i = s.indexOf ('"');
      }

      return s;
   }


   /**
    * Returns x with each c replaced by r, e.g. "it's" with '\'' and "\\'" gives result "it\'" and
    * remainder "s" on the first pass, then "it\'s".
    */
   private String replace (String x, char c, String r)
   {
      String result = "";
      String C = String.valueOf (c);
      while (true)
      {
         int i = x.indexOf (C);
         if (i == -1)
         {
            result += x;
            return result;
         }

         if (i == 0)
            result += r;
         else
            result += x.substring (0, i) + r;

         // Cuts x just after the match so the next search starts beyond it and cannot find r's own
         // characters.
         if (x.length() > i + 1)
            x = x.substring (i + 1);
         else
            x = "";
      }
   }

}
