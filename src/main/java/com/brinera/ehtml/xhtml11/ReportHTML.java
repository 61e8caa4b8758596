/*
 * Holds XHTML 1.1 templates for report pages, an expand button anchor and the page header through
 * the opened body tag, written with numbered arguments and quoting for
 * java.text.MessageFormat-style formatting.
 */
package com.brinera.ehtml.xhtml11;

interface ReportHTML {
   
   /** Platform dependent line terminator. */
   public static final String NL = System.getProperty( "line.separator" );

   /**
    * Argument 0 serves as anchor id, href target, image id stem and n.td argument; 1 is the class,
    * 2 and 3 the top and left offsets in points, 4 the image source.
    */
   public static final String EXPAND_BUTTON = 
            "<a id=\"b{0}b\" href=\"#b{0}b\" class=\"{1}\" style=\"top: {2}pt; left: {3}pt;\" onclick=\"return n.td(''b{0}'',this)\"><img class=\"r\" alt=\"\" id=\"b{0}i\" " +
            "src=\"{4}\" width=\"15\" " + 
            "height=\"15\" /></a>";

   /**
    * Argument 0 is a script written only when the parent lacks a "nav" frame, 1 the title, 2 the
    * stylesheet; the stub functions return fixed defaults, and the split closing tag keeps the
    * inline script from ending early.
    */
   public static final String REPORT_HEADER = 
            "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">" + 
            NL +
            "<html xmlns=\"http://www.w3.org/1999/xhtml\">" + 
            NL +
            "<head>" + 
            NL +
            "<meta http-equiv=\"Content-Type\" content=\"text/html;" + 
            " charset=UTF-8\" />" + 
            NL +
            "<meta http-equiv=\"Content-Style-Type\" content=\"text/css\" />" +
            NL + 
            "<script type=\"text/javascript\"><!--" +
            NL +
            "var n = this;" +
            NL +
            "function v()  '{' return true; '}'" +
            NL +
            "function td() '{' return false; '}'" +
            NL +
            "function ud() '{' return false; '}'" +
            NL + 
            "function fs() '{' return false; '}'" +
            NL +
            "if ( parent.frames[\"nav\"] )" +
            NL +
            "   '{'n = parent.frames[\"nav\"];'}'" +
            NL +
            "else" +
            NL +
            "   '{'document.write( \"<script type=\\\"text/javascript\\\"" +
            " src=\\\"{0}\\\"></sc\"+\"ript>\" );'}'" +
            NL +
            "n.report = this;" +
            NL + 
            "// --></script>" +
            NL +
            "<title>{1}</title>" +
            NL +
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"{2}\" />" +
            NL +
            "</head>" +
            NL + 
            "<body onload=\"n.ud( this );\">";

} // end interface ReportHTML
