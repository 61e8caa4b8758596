/*
 * Writes an HTML table-of-contents page whose entries link to "#TOC<n>" anchors in a report split
 * into numbered .htm files, with each entry drawn as a one-row table indented by tree icons.
 * Flavor 3 nests entries in hidden divs with clickable plus icons and appends a script that
 * toggles them, while any other flavor writes a static tree with stat_ icons and no nesting.
 * Callers set the flavor, icon location and colors first, then write the header, call
 * printTocEntry for each index from 0 upward, and finish with writeTocHtmlClosing. Per-level line
 * flags and the running CSS id counter carry state from one entry to the next, so entries must be
 * printed in list order.
 */
package com.garsaza.spf;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

class SPFToc
{
	private java.io.Writer 					m_output;
	private SPFMsg              m_msg;
	private String 							m_baseName;
	/**
	 * One flag per level, indexed by the level itself: true when the last parent entry seen at
	 * that level has a later sibling before the list climbs above it. It picks line.gif over
	 * clear.gif for indentation and the "_d" icons over the "_u" ones.
	 */
	private boolean[] 					m_tocLineDraw;
	private List   							m_TocItems;
	/**
	 * Output style selector: 3 gives the collapsible tree, and every other value, including the
	 * default 0 before setFlavor is called, gives the static one.
	 */
	private int    							m_flavor;
	private String 							m_iconsLocation;
	/**
	 * Next number n for the "l<n>" image id and the "l<n>d" div id of a collapsible entry; it
	 * starts at 1 because l0 belongs to the title, and its final value bounds the loop in the
	 * generated script.
	 */
	private int    							m_cssId; // for unique CSS Ids...
	private String 							m_tocColor;
	private String 							m_tocBgColor;
	private String 							m_tocTitle;
	private String 							m_tocTitleColor;

	/**
	 * These class names must equal the strings the script from insertScript tests against
	 * srcElement.className, or clicks on the icons do nothing.
	 */
	private final static String CLASS_TOP = "top";
	private final static String CLASS_U = "outlineu";
	private final static String CLASS_D = "outlined";

	/**
	 * The four mi_ fields hold bare six-digit hex colors (no leading '#') that writeTocHtmlHeader
	 * passes to the stylesheet; null leaves the matching CSS property out.
	 */
	private String 							mi_itemColor;
	private String 							mi_bgItemcolor;
	private String 							mi_titleColor;
	private String 							mi_titleBgColor;

	private static final int PAGE_WIDTH = 1000;
	private static final String NEWLINE = System.getProperty ( "line.separator" );

	/**
	 * A color string at least this long carries a second color in characters 7 to 12, so
	 * "#112233445566" yields foreground 112233 and background 445566.
	 */
	private final static int COLOR_MAX_LENGTH_THRESHOLD = 13;

	SPFToc(java.io.Writer output, boolean full, String name, List tocItems, String language)
	{
		this.m_output 				= output;
		this.m_baseName 			= name;
		this.m_TocItems 			= tocItems;
		// getMaxTocLevel needs m_TocItems assigned first; the extra slot lets the array be indexed
		// by level directly, so levels [1,3,2] give length 4.
		this.m_tocLineDraw 		= new boolean[getMaxTocLevel() + 1];
		this.m_cssId = 1;
		this.m_tocColor = null;
		this.m_tocTitle = null;
		this.m_tocBgColor = null;
		this.m_tocTitleColor = null;

		this.mi_itemColor = null;
		this.mi_bgItemcolor = null;
		this.mi_titleColor = null;
		this.mi_titleBgColor = null;
		this.m_iconsLocation = "";   // current directory.

    this.m_msg = SPFMsg.getMsgForLanguage(language);
	}

	/**
	 * Splits the color string after its first character into six-hex-digit parts; a string of at
	 * least 7 but fewer than 13 characters supplies only the foreground, and the background
	 * defaults to FFFFFF. Flavor 3 writes the background as "background=", the others as
	 * "bgcolor=", so setFlavor must run before SetSettings.
	 */
	private void setColorSettings(String color)
	{
		if ( this.m_flavor == 3) {
			mi_itemColor = color.substring(1,7);
			if ( color.length() >= COLOR_MAX_LENGTH_THRESHOLD ) {
				m_tocColor=new StringBuilder(" color=#").append(color.substring(1,7)).toString();
				m_tocBgColor=new StringBuilder(" background=#").append(color.substring(7,13)).toString();
				mi_bgItemcolor = color.substring(7,13);
			}
			if ( color.length() >= 7 && color.length() < COLOR_MAX_LENGTH_THRESHOLD ) {
				m_tocBgColor="background=#FFFFFF";
				m_tocColor=new StringBuilder(" color=#").append(color.substring(1,7)).toString();
				mi_bgItemcolor = "FFFFFF";
			}
		}
		else {
			if ( color.length() >= COLOR_MAX_LENGTH_THRESHOLD ) {
				m_tocColor=new StringBuilder(" color=#").append(color.substring(1,7)).toString();
				m_tocBgColor=new StringBuilder(" bgcolor=#").append(color.substring(7,13)).toString();
				mi_itemColor = color.substring(1, 7);
				mi_bgItemcolor = color.substring(7,13);
			}
			if ( color.length() >= 7 && color.length() < COLOR_MAX_LENGTH_THRESHOLD ) {
				m_tocBgColor="bgcolor=#FFFFFF";
				m_tocColor=new StringBuilder(" color=#").append(color.substring(1,7)).toString();
				mi_itemColor = color.substring(1, 7);
				mi_bgItemcolor ="FFFFFF";
			}
		}
	}

	/**
	 * A null title falls back to the localized table-of-contents text, and null colors leave the
	 * earlier values untouched. The title color string follows the same one- or two-color layout
	 * as in setColorSettings.
	 */
	void SetSettings(String color, String title, String titleColor)
	{
		m_tocTitle=(title!=null?title:m_msg.TABLE_OF_CONTENTS());
		
		if (color!=null) {
			setColorSettings(color);
		}

		if (titleColor!=null) {
			if ( this.m_flavor == 3 ) {
				if ( titleColor.length() >= COLOR_MAX_LENGTH_THRESHOLD ) {
					m_tocTitleColor=new StringBuilder("\" color=#").append(titleColor.substring(1,7))
							.append("; background=#").append(titleColor.substring(7,13)).append(";\"").toString();
				}

				if ( titleColor.length() >= 7 && titleColor.length() < COLOR_MAX_LENGTH_THRESHOLD ) {
					m_tocTitleColor=new StringBuilder("\" color=#").append(titleColor.substring(1,7)).append (";\"").toString();
				}
			}
			else {
				if ( titleColor.length() >= COLOR_MAX_LENGTH_THRESHOLD ) {
					m_tocTitleColor=new StringBuilder("\" color=#").append(titleColor.substring(1,7))
							.append("; bgcolor=#").append(titleColor.substring(7,13)).toString();
				}

				if ( titleColor.length() >= 7 && titleColor.length() < COLOR_MAX_LENGTH_THRESHOLD ) {
					m_tocTitleColor=new StringBuilder("\" color=#").append(titleColor.substring(1,7)).append(";\"").toString();
				}
			}

			// These flavor-independent values are what insertTOCStyleSheet receives for the .title
			// rule.
			if ( titleColor.length() >= COLOR_MAX_LENGTH_THRESHOLD ) {
				this.mi_titleColor = titleColor.substring(1,7);
				this.mi_titleBgColor = titleColor.substring(7,13);
			}

			if ( titleColor.length() >= 7 && titleColor.length() < COLOR_MAX_LENGTH_THRESHOLD ) {
				this.mi_titleColor = titleColor.substring(1,7);
				this.mi_titleBgColor = "FFFFFF";
			}
		}
	}

	void setFlavor(int flavor)
	{
		this.m_flavor = flavor;
	}

	/**
	 * Guarantees a trailing separator so icon names can be appended directly: "icons" becomes
	 * "icons/", "icons\" stays as is, and null means the current directory.
	 */
	void setIconsLocation(String iconsLocation)
	{
		if ( iconsLocation == null ) {
			this.m_iconsLocation = "";
		}
		else if ( !(iconsLocation.endsWith("/") || iconsLocation.endsWith("\\")) ) {
			this.m_iconsLocation = new StringBuilder().append(iconsLocation).append("/").toString();
		}
		else {
			this.m_iconsLocation = iconsLocation;
		}
	}

	/**
	 * Must follow SetSettings, because the stylesheet is built from the colors chosen there.
	 * backgroundColor must be non-null; an empty one omits the bgcolor attribute, and
	 * backgroundPattern is written verbatim into the body tag.
	 */
	void writeTocHtmlHeader(String backgroundColor, String backgroundPattern ) throws IOException
	{
		if (this.m_flavor == 3)	{
			WriteStringLn("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">");
		}

		WriteStringLn("<html>");
		WriteStringLn("<head>");

		WriteStringLn("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");

		WriteStringLn(new StringBuilder("<title>").append(m_msg.TABLE_OF_CONTENTS()).append("</title>").toString());

		insertTOCStyleSheet(mi_itemColor, mi_bgItemcolor, mi_titleColor, mi_titleBgColor);

		WriteStringLn("</head>");
		WriteStringLn(new StringBuilder("<body ")
				.append ( ! backgroundColor.equals("") ? new StringBuilder("bgcolor=").append(backgroundColor).toString() : "").append(" ")
				.append(backgroundPattern).append(" >").toString());
	}

	/**
	 * Called after the last entry, so the script sees the final m_cssId and its expand-all loop
	 * covers every collapsible div written.
	 */
	void writeTocHtmlClosing() throws IOException
	{
		if (this.m_flavor == 3) {
			insertScript();
		}
		WriteStringLn("</body>");
		WriteStringLn("</html>");
	}

	/**
	 * Index 0 first writes the title row and, in flavor 3, opens the l0d div that holds the whole
	 * tree, then falls through to print item 0 as well. Indices at or past the list size write
	 * nothing. The anchor number written is lIndiceTarget + 1.
	 */
	void printTocEntry(long lIndice, long lIndiceTarget) throws IOException
	{
		if ( lIndice == 0 ) { // Title Entry....
			WriteStringLn("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"" + PAGE_WIDTH + "\"><tr valign=\"middle\"><td class=\"title\">");

			if (this.m_flavor == 3) {
				// The title icon gets id l0 and class top, which the script treats as the
				// expand-all/collapse-all toggle.
				printTocImageHelper("plus_tp.gif", "l0", CLASS_TOP);
			}
			else {
				printTocImageHelper("stat_tp.gif",null,null);
			}

			WriteStringLn(m_tocTitle);
			WriteStringLn("</td></tr></table>");

			if (this.m_flavor == 3 ) {
				WriteStringLn("<div id=l0d>");
			}
		}
		else if ( lIndice >= m_TocItems.size() ) {  // beyond toc items....
			return;
		}

		printTocEntry2(lIndice, lIndiceTarget);
	}

	/**
	 * Closes one div per level climbed since the previous entry (previous level 3 and this level 1
	 * close two), then writes thisLevel indent images, using line.gif where m_tocLineDraw says
	 * that level continues below and clear.gif otherwise.
	 */
	private void printTocEntry3(int thisLevel, int prevLevel, String filename ) throws IOException
	{
		// only the collapsible flavor nests entries in divs
		if (this.m_flavor == 3 ) {
			for (int i = prevLevel; i > thisLevel; i--) {  // close the divs of the deeper levels
				WriteStringLn("</div>");
			}
		}

		WriteStringLn("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"" + PAGE_WIDTH + "\"><tr valign=\"middle\"><td class=\"item\">");

		for (int i=0; i<thisLevel; i++) {
      if (m_tocLineDraw[i]) {
        printTocImageHelper("line.gif", null, null);
      }
      else{
        printTocImageHelper("clear.gif", null, null);
      }
		}
	}

	/**
	 * Must run after printTocEntry4 with the same m_cssId, so that the div id l<n>d pairs with the
	 * image id l<n> before the counter moves on. After the last entry, flavor 3 writes one closing
	 * div.
	 */
	private void printTocEntry5(boolean plusEntry, boolean lastEntry) throws IOException
	{
		String cssID = new StringBuilder("l").append(this.m_cssId).toString();

		if ( plusEntry ) {
			WriteStringLn(new StringBuilder("<div id=").append(cssID).append("d style=\"display: none\">").toString());
			this.m_cssId++;
		}

		if ( lastEntry && this.m_flavor == 3 ){
			WriteStringLn("</div>");
		}
	}

	/**
	 * Picks the node icon. An entry with children gets a plus icon in flavor 3, with id l<m_cssId>
	 * and a true return so printTocEntry5 opens the matching hidden div; the static flavor uses
	 * stat_ icons. The "_d" variant is chosen when the level's line continues below and this is
	 * not the last entry. Leaves get ball_d on the same rule, and also when the next entry is a
	 * sibling, and ball_u otherwise.
	 */
	private boolean printTocEntry4(int thisLevel, int nextLevel, boolean lastEntry) throws IOException
	{
		boolean plusEntry = false;
		String cssID = new StringBuilder("l").append(this.m_cssId).toString();

		if ( nextLevel > thisLevel ) {
			if ( m_tocLineDraw[thisLevel] && !lastEntry) {
				if ( this.m_flavor == 3 ) {
					printTocImageHelper("plus_d.gif", cssID, CLASS_D);
					plusEntry = true;
				}
				else {
          printTocImageHelper("stat_d.gif", null, null);
				}
			}
			else{
				if ( this.m_flavor == 3 ) {
					printTocImageHelper("plus_u.gif", cssID, CLASS_U);
					plusEntry = true;
				}
				else {
					printTocImageHelper("stat_u.gif", null, null);
				}
			}
		}
		else {
			if ((m_tocLineDraw[thisLevel] || thisLevel==nextLevel) && !lastEntry ) {
        printTocImageHelper("ball_d.gif", null, null);
			}
			else {
				printTocImageHelper("ball_u.gif", null, null);
			}
		}

		return plusEntry;
	}

	/**
	 * Renders one list item by running, in this order, printTocEntry3 (div closing and indent),
	 * printTocEntry4 (node icon), the link and text, and printTocEntry5 (div opening).
	 */
	private void printTocEntry2(long lIndice, long lIndiceTarget) throws IOException
	{
		boolean plusEntry = false;
		SPF_PKT_TOC_ITEM p = ((SPF_PKT_TOC_ITEM)(this.m_TocItems.get((int)lIndice)));
		boolean lastEntry = ((int)lIndice) == (this.m_TocItems.size()-1);
		// At the list ends the missing neighbour is replaced by the entry itself, so the first
		// entry closes no divs and the last is treated as having no children.
		SPF_PKT_TOC_ITEM next = p, prev = p;

		if (!lastEntry) { next = ((SPF_PKT_TOC_ITEM)(this.m_TocItems.get((int)lIndice+1)));}
		if (lIndice>0){
      prev = ((SPF_PKT_TOC_ITEM)(this.m_TocItems.get((int)lIndice-1)));
    }

		int thisLevel=(int)p.lLevel;
		int nextLevel=(int)next.lLevel;
		int prevLevel=(int)prev.lLevel;

		// For a parent entry, scan past its first child for a later entry at the same level,
		// stopping at any shallower one. With levels [1,2,2,1] at index 0, index 2 is deeper and
		// skipped, index 3 matches level 1, and the flag becomes true.
		if(thisLevel<nextLevel) {
			// determine whether we'll want to point down the tree or not:
			m_tocLineDraw[thisLevel]=false;
			for(int i=(int)lIndice+2; i<this.m_TocItems.size(); i++) {
				if ( thisLevel == ((int)(((SPF_PKT_TOC_ITEM)(this.m_TocItems.get(i))).lLevel))) {
					m_tocLineDraw[thisLevel] = true;
					break;
				}
        else if (thisLevel > ((int)(((SPF_PKT_TOC_ITEM)(this.m_TocItems.get(i))).lLevel))) {
					break;
				}
			} // end for
		} // end if
		else if(thisLevel>nextLevel) { // level is going down, so reset
      m_tocLineDraw[thisLevel]=false;
    }

		String filename;
		// File index 1 maps to the bare base name and others get a suffix, so base "rep" with
		// index 3 gives "rep_3.htm".
		if (p.lFileIndex==1) {
			filename = new StringBuilder().append(m_baseName).append(".htm").toString();
		}
    else {
			filename = new StringBuilder().append(m_baseName).append("_").append(p.lFileIndex).append(".htm").toString();
		}

		printTocEntry3(thisLevel, prevLevel, filename);

		// The static flavor opens the link before the node icon so the icon is part of it; flavor
		// 3 opens it only after the icon, keeping the clickable plus icon outside the link.
		if (this.m_flavor != 3) {
			WriteString(new StringBuilder("<a href=\"").append(filename).append("#TOC").append(lIndiceTarget+1).append("\" target=report>").toString());
		}

		plusEntry = printTocEntry4(thisLevel, nextLevel, lastEntry);

		if (this.m_flavor == 3) {
			WriteString(new StringBuilder("<a href=\"").append(filename).append("#TOC").append(lIndiceTarget+1).append("\" target=report>").toString());
		}

		// Entry text is escaped before output, and the anchor and row table are closed here for
		// both flavors.
		WriteStringLn(new StringBuilder().append(escapeHtml(String.valueOf(p.pText))).append("</a></td></tr></table>").toString());

		printTocEntry5(plusEntry, lastEntry);
	}

	// Encodes plain text for use as HTML element content.
	private static String escapeHtml(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Each of these five markup-significant characters becomes an entity, so "a<b & c"
			// becomes "a&lt;b &amp; c"; all other characters pass through unchanged.
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// Writes an img tag for the given icon, with an optional CSS id and class.
	private void printTocImageHelper(String src, String cssID, String cssClass) throws IOException
	{
		StringBuffer s = new StringBuffer("<img src=\"");

		if (this.m_iconsLocation != null) {
			src = new StringBuilder().append(this.m_iconsLocation).append(src).toString();
		}

		s.append(src);
		s.append("\" border=\"0\"");

		// cssClass is written only when cssID is non-null, so callers pass both or neither; the
		// icon path has already been prefixed with m_iconsLocation.
		if ( cssID != null) {
			s.append(" id=");
			s.append(cssID);
			s.append(" class=");
			s.append(cssClass);
			s.append(" style=\"cursor: hand\"");
		}

		s.append(" / >");
		WriteString(s.toString());
	}


	/**
	 * Output is skipped silently when there is no writer or the string is null, and each line ends
	 * with the platform line separator rather than a fixed one.
	 */
	private void WriteStringLn (String s) throws IOException
	{
		if ( this.m_output != null && s != null ) {
			this.m_output.write ( s );
			this.m_output.write( NEWLINE );
		}
	}

	private void WriteString (String s) throws IOException
	{
		if ( this.m_output != null && s != null ) {
			this.m_output.write ( s );
		}
	}


	/**
	 * Builds one declaration block shared by .item and the three link states, so links take the
	 * item colors, while .title gets its own block; each color is added only when non-null.
	 */
	private void insertTOCStyleSheet(String linkColor, String tocBgColor, String titleColor, String titleBgColor) throws IOException
	{
		WriteStringLn("<style type=\"text/css\">");

		WriteStringLn("");
		WriteStringLn("body {");
		WriteStringLn("  color: #000;");
		WriteStringLn("  margin-left: 3px;");
		WriteStringLn("  margin-top: 8px;");
		WriteStringLn("}\r\n");

		String tmp = "font-size: 10pt; line-height: 10pt; font-family: Arial, Helvetica, Sans-serif;";

		if ( titleColor != null ) { 
			tmp = new StringBuilder(tmp).append("color: #").append(titleColor).append(";").toString(); 
		}

		if ( titleBgColor != null ) { 
			tmp = new StringBuilder(tmp).append("background: #").append(titleBgColor).append(";").toString(); 
		}

		WriteStringLn(new StringBuilder(".title { ").append(tmp).append(" }").toString());

		tmp = "font-size: 10pt; line-height: 10pt; font-family: Arial, Helvetica, Sans-serif;";
		if ( linkColor != null ) { 
			tmp = new StringBuilder(tmp).append("color: #").append(linkColor).append(";").toString(); 
		}
		if ( tocBgColor != null ) { 
			tmp = new StringBuilder(tmp).append("background: #").append(tocBgColor).append(";").toString(); 
		}

		WriteStringLn(new StringBuilder(".item { ").append(tmp).append(" }").toString());
		WriteStringLn(new StringBuilder("A:link { ").append(tmp).append("text-decoration: none; }").toString());
		WriteStringLn(new StringBuilder("A:visited { ").append(tmp).append("text-decoration: none; }").toString());
		WriteStringLn(new StringBuilder("A:active { ").append(tmp).append("text-decoration: none; }").toString());

		WriteStringLn("");
		WriteStringLn("</style>");
	}

	/**
	 * Emits the click handler. Clicking an outlineu or outlined image shows or hides the element
	 * whose id is the image id plus "d" and swaps the plus icon for its minus twin. Clicking the
	 * top image walks ids l1 to l<m_cssId - 1>, expanding or collapsing all, then flips expand_all
	 * and the top icon. Icon paths are embedded with m_iconsLocation, so that must be set before
	 * this runs.
	 */
	private void insertScript() throws IOException
	{
		WriteStringLn("<script language=\"JavaScript\" type=\"text/javascript\" >");
		WriteStringLn("var expand_all = true;");

		WriteStringLn("function clickHandler() {");
		WriteStringLn("  var i, targetId, srcElement, targetElement, imageId, imageElement;");
		WriteStringLn("  srcElement = window.event.srcElement;");
		WriteStringLn("  if (srcElement.className == \"outlineu\") {");
		WriteStringLn("     targetId = srcElement.id + \"d\";");
		WriteStringLn("     targetElement = document.all(targetId);");
		WriteStringLn("     if (targetElement.style.display == \"none\") {");
		WriteStringLn("        targetElement.style.display = \"\";");
		String fileName = new StringBuilder(this.m_iconsLocation).append("minus_u.gif").toString();
		WriteStringLn(new StringBuilder("        srcElement.src =  \"").append(fileName).append("\";").toString());
		WriteStringLn("     } else {");
		WriteStringLn("        targetElement.style.display = \"none\";");
		fileName = new StringBuilder(this.m_iconsLocation).append("plus_u.gif").toString();
		WriteStringLn(new StringBuilder("        srcElement.src =  \"").append(fileName).append("\";").toString());
		WriteStringLn("     }");
		WriteStringLn("  }");
		WriteStringLn("  else");
		WriteStringLn("  if (srcElement.className == \"outlined\") {");
		WriteStringLn("     targetId = srcElement.id + \"d\";");
		WriteStringLn("     targetElement = document.all(targetId);");
		WriteStringLn("     if (targetElement.style.display == \"none\") {");
		WriteStringLn("        targetElement.style.display = \"\";");
		fileName = new StringBuilder(this.m_iconsLocation).append("minus_d.gif").toString();
		WriteStringLn(new StringBuilder("        srcElement.src =  \"").append(fileName).append("\";").toString());
		WriteStringLn("     } else {");
		WriteStringLn("        targetElement.style.display = \"none\";");
		fileName = new StringBuilder(this.m_iconsLocation).append("plus_d.gif").toString();
		WriteStringLn(new StringBuilder("        srcElement.src =  \"").append(fileName).append("\";").toString());
		WriteStringLn("     }");
		WriteStringLn("  }");
		WriteStringLn("  else");
		WriteStringLn("  if (srcElement.className == \"top\") {");
		// Three collapsible entries leave m_cssId at 4, so the generated loop visits l1 to l3.
		WriteStringLn(new StringBuilder("     for (i = 1; i < ").append(this.m_cssId).append("; i++)").toString());
		WriteStringLn("     {");
		WriteStringLn("        targetId = \"l\" + i + \"d\";");
		WriteStringLn("        targetElement = document.all(targetId);");
		WriteStringLn("        imageId = \"l\" + i;");
		WriteStringLn("        imageElement = document.all(imageId);");
		WriteStringLn("        if (expand_all)");
		WriteStringLn("        {");
		WriteStringLn("           targetElement.style.display = \"\";");
		fileName = new StringBuilder(this.m_iconsLocation).append("plus_u.gif").toString();
		String fileName2 = new StringBuilder(this.m_iconsLocation).append("minus_u.gif").toString();
		WriteStringLn(new StringBuilder("           if (imageElement.src == \"").append(fileName).append("\"").append( " || imageElement.src == \"").append(fileName2).append("\")").toString());
		fileName = new StringBuilder(this.m_iconsLocation).append("minus_u.gif").toString();
		WriteStringLn(new StringBuilder("              imageElement.src = \"").append(fileName).append("\";").toString());
		WriteStringLn("           else");
		fileName = new StringBuilder(this.m_iconsLocation).append("minus_d.gif").toString();
		WriteStringLn(new StringBuilder("              imageElement.src = \"").append(fileName).append("\";").toString());
		WriteStringLn("        } else {");
		WriteStringLn("           targetElement.style.display = \"none\";");
		fileName = new StringBuilder(this.m_iconsLocation).append("plus_u.gif").toString();
		fileName2 = new StringBuilder(this.m_iconsLocation).append("minus_u.gif").toString();
		WriteStringLn(new StringBuilder("           if (imageElement.src == \"").append(fileName).append("\"").append(" || imageElement.src ==  \"").append(fileName2).append("\")").toString());
		WriteStringLn(new StringBuilder("              imageElement.src = \"").append(fileName).append("\";").toString());
		WriteStringLn("           else");
		fileName = new StringBuilder(this.m_iconsLocation).append("plus_d.gif").toString();

		WriteStringLn(new StringBuilder("              imageElement.src = \"").append(fileName).append("\";").toString());
		WriteStringLn("        }");
		WriteStringLn("     }");
		WriteStringLn("     expand_all = (! expand_all);");
		WriteStringLn("     if (expand_all)");
		fileName = new StringBuilder(this.m_iconsLocation).append("plus_tp.gif").toString();
		WriteStringLn(new StringBuilder("        srcElement.src = \"").append(fileName).append("\";").toString());
		WriteStringLn("     else");

		fileName = new StringBuilder(this.m_iconsLocation).append("minus_tp.gif").toString();
		WriteStringLn(new StringBuilder("        srcElement.src = \"").append(fileName).append("\";").toString());
		WriteStringLn("  }");
		WriteStringLn("}");

		WriteStringLn("");
		WriteStringLn("document.onclick = clickHandler;");
		WriteStringLn("");
		WriteStringLn("</script>");
	}


	/**
	 * Returns the deepest level in the list but never less than 1, or 0 for a null list; it is
	 * used only to size m_tocLineDraw.
	 */
	private int getMaxTocLevel ()
	{
		if ( m_TocItems == null) { return 0;}

		long l=1;

		for(int i=0; i < m_TocItems.size(); i++){
			SPF_PKT_TOC_ITEM p = ((SPF_PKT_TOC_ITEM)(m_TocItems.get(i)));

			if(p.lLevel>l) { l=p.lLevel;}
		}

		return (int)l;
	}
}
