package com.brinera.ehtml.xhtml11;

/**
 * Fixed parts of the navigation bar file, written as they are. In order:
 * HEADER, the script variables, SCRIPT, the path of controls.js, SCRIPT2,
 * the body and position rules, BODY, the images and widgets, END.
 */
interface NavigationBarHTML {

   /** Platform dependent line terminator. */
   public static final String NL = System.getProperty( "line.separator" );

   /**
    * The head of the file up to the inline script that holds the variables.
    */
   public static final String HEADER =
      "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">" +
      NL +
      "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
      NL +
      "<head>" +
      NL +
      "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />" +
      NL +
      "<meta http-equiv=\"Content-Style-Type\" content=\"text/css\" />" +
      NL +
      "<title>Navigation Bar</title>" +
      NL +
      "<script type=\"text/javascript\"><!--" +
      NL;

   /**
    * Ends the inline script and starts the one whose source follows.
    */
   public static final String SCRIPT =
      "// --></script>" +
      NL +
      "<script type=\"text/javascript\" src=\"";

   /**
    * Ends the script tag and starts the style sheet. The widgets are the
    * children of the bar div and are placed absolutely.
    */
   public static final String SCRIPT2 =
      "\"></script>" +
      NL +
      "<style type=\"text/css\"><!--" +
      NL +
      "#bar > a, #bar > img, #bar > form { position: absolute; white-space: nowrap; }" +
      NL +
      "img { border-style: none; }" +
      NL +
      "#bar > a { border: 1px solid #808080; background: #e0e0e0; }" +
      NL +
      "form { margin: 0px; }" +
      NL +
      "form div { display: inline; font-size: 10pt; font-family: Arial, Helvetica, Sans-serif; }" +
      NL +
      "input { font-size: 8pt; }" +
      NL;

   /**
    * Ends the style sheet and the head, and opens the body and its bar div.
    * init() of controls.js shows the first report file in the report frame.
    */
   public static final String BODY =
      "--></style>" +
      NL +
      "</head>" +
      NL +
      "<body onload=\"init();\">" +
      NL +
      "<div id=\"bar\">" +
      NL;

   /**
    * Closes the bar div, the body and the file.
    */
   public static final String END =
      "</div>" +
      NL +
      "</body>" +
      NL +
      "</html>" +
      NL;

} // end interface NavigationBarHTML
