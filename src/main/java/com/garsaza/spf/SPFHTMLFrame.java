package com.garsaza.spf;

import java.io.IOException;
import java.io.Writer;

/**
 * Stateless frame writer. All methods are static and write to the caller's Writer.
 */
class SPFHTMLFrame
{
  /**
   * Platform line separator, so line endings match the host system.
   */
  private final static String NEWLINE = System.getProperty("line.separator");

  SPFHTMLFrame()
  {
  }

  /**
   * Writes the Master frame file for the report.
   *
   * @param output  Writer The output stream to write the HTML file.
   * @param baseName   String  The base name for the report.
   * @param title      String  Title of the report.
   */
  static void WriteHTMLMasterFrameFile(Writer output, String baseName, String title) throws IOException
  {
    WriteStringLn(output, "<html>");
    WriteStringLn(output, "<head>");
    WriteStringLn(output, "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
    WriteStringLn(output, "<script language=\"JavaScript\" TYPE=\"text/javascript\" >");
    WriteStringLn(output, "<!--");
    WriteStringLn(output, "var bV=parseInt(navigator.appVersion);");
    WriteStringLn(output, "NS4=(document.layers) ? true : false;");
    WriteStringLn(output, "IE4=((document.all)&&(bV>=4))?true:false;");
    WriteStringLn(output, "");
    WriteStringLn(output, "if (IE4) { location.replace( 'm" + baseName + "_alt.htm' ); }");
    WriteStringLn(output, "else if (NS4) { location.replace( 'n" + baseName + "_alt.htm' ); }");
    WriteStringLn(output, "else { location.href =  '" + baseName + "_alt.htm' }");
    WriteStringLn(output, "//-->");
    WriteStringLn(output, "</script>");
    WriteStringLn(output, "<title>" + title + "</title>");
    WriteStringLn(output, "</head>");
    WriteStringLn(output, "</html>");
  }

  /**
   * Writes the Basic frame file for basic HTML report.
   *
   * @param output  Writer The output stream to write the HTML file.
   * @param baseName   String  The base name for the report.
   * @param title      String  Title of the report.
   * @param bNav       boolean Indicates whether a navigation bar is to be included.
   * @param bMaster    boolean Indicates whether the report file name gets the "n" prefix.
   * @param iNumFiles  int     Index of the report file; values above 1 add a "_" suffix.
   */
  static void WriteHTMLBasicFrameFile(Writer output, String baseName, String title, boolean bNav, boolean bMaster, int iNumFiles) throws IOException
  {
    WriteStringLn(output, "<html>");
    WriteStringLn(output, "<head>");
    WriteStringLn(output, "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
    WriteStringLn(output, "<title>" + title + "</title>");
    WriteStringLn(output, "</head>");
    String szNumFiles = "";
    // Index 1 or less keeps the plain name. For example, baseName "rep" with index 3 gives
    // "rep_3.htm".
    if (iNumFiles > 1)
    {
      szNumFiles = "_" + iNumFiles;
    }
    if (bNav == false)
    {
      // Without navigation there is a single report frame taking 100% of the height.
      WriteStringLn(output, "<frameset rows=\"100%,*\" border=0 >");
      // Basic reports use the "n" prefix, matching the NS4 redirect in the master file.
      WriteStringLn(output, "<frame src=\"" + ((bMaster) ? "n" : "") + baseName + szNumFiles + ".htm\" name=\"report\">");
    }
    else
    {
      // The navigation bar gets a fixed 38-pixel row above the report.
      WriteStringLn(output, "<frameset rows=\"38,*\" border=0>");
      WriteStringLn(output, "<frame src=\"" + baseName + "_nav.htm\" name=\"nav\" marginheight=\"0\" marginwidth=\"0\" >");
      WriteStringLn(output, "<frame src=\"" + ((bMaster) ? "n" : "") + baseName + szNumFiles + ".htm\" name=\"report\">");
    }
    WriteStringLn(output, "</frameset>");
    WriteStringLn(output, "</html>");
  }

  /**
   * Writes the frame file for advanced (IE) HTML report.
   *
   * @param output  Output stream to write the HTML file.
   * @param baseName   String  The base name for the report.
   * @param title      String  Title of the report.
   * @param bNav       boolean Indicates whether a navigation bar is to be included.
   * @param bMaster    boolean Indicates whether the report file name gets the "m" prefix.
   * @param bToc       boolean Indicates whether a table of contents panel is to be included.
   * @param iNumFiles  int     Index of the report file; values above 1 add a "_" suffix.
   */
  static void WriteHTMLIEFrameFile(Writer output, String baseName, String title, boolean bNav, boolean bMaster, boolean bToc, int iNumFiles) throws IOException
  {
    WriteStringLn(output, "<html>");
    WriteStringLn(output, "<head>");
    WriteStringLn(output, "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
    WriteStringLn(output, "<title>" + title + "</title>");
    WriteStringLn(output, "</head>");
    String szNumFiles = "";
    if (iNumFiles > 1)
    {
      szNumFiles = "_" + iNumFiles;
    }
    if (bNav == false)
    {
      WriteStringLn(output, "<frameset rows=\"100%,*\" border=0 >");
      // IE reports use the "m" prefix, matching the IE4 redirect in the master file.
      WriteStringLn(output, "<frame src=\"" + ((bMaster) ? "m" : "") + baseName + szNumFiles + ".htm\" name=\"report\">");
    }
    else
    {
      WriteStringLn(output, "<frameset rows=\"38,*\" border=0 >");
      WriteStringLn(output, "<frame src=\"" + baseName + "_nav.htm\" name=\"nav\" marginheight=\"0\" marginwidth=\"0\" >");
      if (bToc == true)
      {
        // The TOC column starts at 0% width, so it is hidden until something resizes the frameset
        // with ID "split".
        WriteStringLn(output, "<frameset cols=\"0%,*\" ID=split>");
        // The TOC file always gets the "m" prefix, whatever bMaster is.
        WriteStringLn(output, "<frame src=\"m" + baseName + "_toc.htm\" name=\"toc\" >");
      }
      WriteStringLn(output, "<frame src=\"" + ((bMaster) ? "m" : "") + baseName + szNumFiles + ".htm\" name=\"report\" >");
      // This closing tag must follow the same bToc test as the opening one, or the frameset
      // nesting breaks.
      if (bToc == true)
      {
        WriteStringLn(output, "</frameset>");
      }
    }
    WriteStringLn(output, "</frameset>");
    WriteStringLn(output, "</html>");
  }

  private static void WriteStringLn(Writer output, String s) throws IOException
  {
    output.write(s, 0, s.length());
    // newline
    output.write(NEWLINE);
  }
}
