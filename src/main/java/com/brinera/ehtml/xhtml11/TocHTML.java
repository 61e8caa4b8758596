package com.brinera.ehtml.xhtml11;

/**
 * HTML fragments used to build the table of contents file.
 */
interface TocHTML {
  /**
   * <div class="ti">
   */
  public static final String BEGIN_ITEM =
      "<div class=\"ti\">";
  /**
   * <div id="l0d">
   */
  public static final String BEGIN_TOC =
      "<div id=\"l0d\">";
  /**
   * <div class="tt">
   */
  public static final String BEGIN_TOP =
      "<div class=\"tt\">";
  /**
   * </div>
   */
  public static final String END =
      "</div>";
  /**
   * System line separator
   */
  public static final String NL =
      System.getProperty( "line.separator" );
  /**
   * <img alt="" height="{0}" width="{1}" src="{2}" id="t{3}i"
   * onclick="return n.td(''t{3}'')" class="{4}" />
   */
  public static final String TOC_CLICK_IMAGE =
      "<img alt=\"\" height=\"{0}\" width=\"{1}\" src=\"{2}\" id=\"t{3}i\""
          + " onclick=\"return n.td(''t{3}'')\" class=\"{4}\" />";
  /**
   * HTML directives for the head of the table of contents file
   */
  public static final String TOC_HEADER =
      "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\""
          + " \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">"
          + NL
          + "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
          + NL
          + "<head>"
          + NL
          + "<meta http-equiv=\"Content-Type\" content=\"text/html;"
          + " charset=UTF-8\" />"
          + NL
          + "<script type=\"text/javascript\"><!--"
          + NL
          + "var n = this;"
          + NL
          + "function v()  '{' return true; '}'"
          + NL
          + "function td() '{' return false; '}'"
          + NL
          + "if ( parent.frames[\"nav\"] )"
          + NL
          + "'{'n = parent.frames[\"nav\"];'}'"
          + NL
          + "else"
          + NL
          + "'{'document.write( \"<script type=\\\"text/javascript\\\" src=\\\"{0}\\\"></sc\"+\"ript>\" );'}'" //$NON-NLS-1$
          + NL + "n.toc = this;" + NL + "//\t   --></script>" + NL +

          "<title>{1}</title>" +
          NL +
          "<style type=\"text/css\"><!--" +
          NL +
          "body, td  '{' color: black; background: {2}; margin-left: 3px; margin-top: 8px; white-space: nowrap '}'" //$NON-NLS-1$
          +
          NL +
          "a '{' font-size: 10pt; line-height: 10pt; font-family: Arial, Helvetica, Sans-serif; text-decoration: none; {3}'}'" //$NON-NLS-1$
          +
          NL +
          "img '{' border-style: none; '}'" //$NON-NLS-1$
         
          +
          NL +
          ".tt '{' font-size: 10pt; line-height: 10pt; font-family: Arial, Helvetica, Sans-serif; {4}'}'"//$NON-NLS-1$
          +
          NL +
          ".ti '{' font-size: 10pt; line-height: 10pt; font-family: Arial, Helvetica, Sans-serif; {3}'}'"//$NON-NLS-1$
          +
          NL +
          ".t0, .od, .ou '{' cursor: hand; '}'" //$NON-NLS-1$
          +
          NL +
          ".v  '{' display: none; '}'" +
          NL +
          "--></style>" +
          NL +
          "</head>" +
          NL + "<body>";
  /**
   * <a href="#t{0}" id="t{0}"
   * onclick="n.v( this, ''{1}'', ''t{0}''); return false;">
   */
  public static final String TOC_HREF =
      "<a href=\"#t{0}\" id=\"t{0}\" onclick=\"n.v( this, ''{1}'', ''t{0}''); return false;\">"
          + NL + "{2}" + NL + "</a>";
  /**
   * <img alt="" height="{0}" width="{1}" src="{2}"/>
   */
  public static final String TOC_NONCLICK_IMAGE =
      "<img alt=\"\" height=\"{0}\" width=\"{1}\" src=\"{2}\" />";
  /**
   * <div class="tt"><img alt="" height="15" width="64" src="plus_tp.gif"
   * id="t0i" onclick="return n.td('t0')" class="t0" />{0}</div>
   */
  public static final String TOC_TITLE =
      "<div class=\"tt\"><img alt=\"\" height=\"15\" width=\"64\" src=\"plus_tp.gif\""
          + " id=\"t0i\" onclick=\"return n.td(''t0'')\" class=\"t0\" />{0}</div>";
}
