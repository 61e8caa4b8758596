package com.brinera.ehtml.xhtml11;

/**
 * MessageFormat patterns of the navigation bar file, so literal braces are
 * quoted as '{' and '}' and a literal apostrophe is doubled. An argument that
 * holds a whole attribute, like class="s1" or style="...", is marked so.
 */
interface NavigationBarHTMLPatterns {
   
   /** Platform dependent line terminator. */
   public static final String NL = System.getProperty( "line.separator" );

   /**
    * A script variable: {0} the name, {1} the value, always a string, e.g.
    * var reportName = "sales";
    */
   public static final String VARP =
      "var {0} = \"{1}\";" + NL;

   /**
    * The rule of the body in the style sheet: {0} the background, e.g.
    * "url(bg.gif) white".
    */
   public static final String BODYP =
      "body '{' background: {0}; margin: 0px; '}'" + NL;

   /**
    * A position rule: {0} the class name, e.g. s1, {1} the template's style.
    */
   public static final String STYLEP =
      ".{0} '{' position: absolute; {1} '}'" + NL;

   /**
    * An image: {0} the style attribute, {1} the source, {2} the width, {3} the
    * height, {4} the alt text.
    */
   public static final String IMAGEP =
      "<img {0} src=\"{1}\" width=\"{2}\" height=\"{3}\" alt=\"{4}\" />" + NL;

   /**
    * An entry field in a form: {0} the entry name, {1} the class or style
    * attribute, {2} the link, {3} the onsubmit attribute with its leading
    * space, or nothing, {4} the message holding the input field.
    */
   public static final String ENTRYP =
      "<form id=\"f{0}\" {1} method=\"get\" action=\"{2}\"{3}><div>{4}</div></form>" + NL;

   /**
    * A linked icon: {0} the class or style attribute and any onclick
    * attribute, {1} the link, {2} the message for the status line with its
    * apostrophes escaped, {3} the width, {4} the height, {5} the message, {6}
    * the icon.
    */
   public static final String ICONP =
      "<a {0} href=\"{1}\" onmouseover=\"window.status=''{2}''; return true;\"" +
      " onmouseout=\"window.status=''''; return true;\">" +
      "<img src=\"{6}\" width=\"{3}\" height=\"{4}\" alt=\"{5}\" title=\"{5}\" /></a>" + NL;

} // end interface NavigationBarHTMLPatterns
