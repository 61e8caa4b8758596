/*
 * Writes report packets as HTML 3.2 pages, or with an XHTML doctype, laying each item out in
 * tables placed by vertical offsets. A running current y is compared with each packet's y, and
 * YPosition is called with the difference before output. Callers set the next packet's y with
 * setNextY before PrintPacket, because PrintTextAndNumbers reads it to decide how far a line
 * stretches. Styles gathered while writing go to an external CSS file that is linked from each
 * page header and rewritten whenever startNextHtmlOutputFile closes one numbered file and opens
 * the next.
 */
package com.garsaza.spf;

import java.io.IOException;

class SPFHtmlV32 extends SPFHtml
{
    /**
     * Exclusive upper bound for sRule values that set a box's border thickness in PrintBox.
     */
    private static final int MAX_RULE = (64*1024)-1;
    /**
     * Only whether this is null is read: non-null switches WriteHtmlHeader to the XHTML doctype.
     */
    String m_xhtmlVersion = null;

    SPFHtmlV32(SPFAttributes att, int type)
    {
        super(att, type);
        // The stylesheet takes its name and directory from the base name and target directory
        // known at construction; setTargetDir re-syncs both later.
        m_cssfile = new ExternalCSS();
        m_cssfile.setAttributes(getAttributes());
        m_cssfile.setFileName(getBaseName());
        m_cssfile.setTargetDir(getTargetDir());
    }

    SPFHtmlV32(SPFAttributes att, int type, String XHTMLVersion)
    {
        super(att, type);
        m_cssfile = new ExternalCSS();
        m_cssfile.setAttributes(getAttributes());
        m_cssfile.setFileName(getBaseName());
        m_cssfile.setTargetDir(getTargetDir());
        m_xhtmlVersion = XHTMLVersion;
    }

    void EndStuff()
        throws IOException
    {
        // Writes every style collected during output into the external CSS file.
        m_cssfile.writeCSS(getStyles());
    }

    protected void forcePageBreak(boolean close)
        throws IOException
    {
        // Nothing is written unless form feeds are requested, or when DHTML or filter code can be
        // emitted; otherwise close=false opens a page-width table and close=true closes it, so
        // calls must alternate.
        if (!getAttributes().m_PutFormFeed)
            return;

        if (canPutDHTMLCode() || canPutFilterCode())
        {
          return;   
        }
        else
        {
          if( close )
              WriteStringLn( "</td></tr></table>" );
          else
              WriteStringLn( "<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"" + pageWidth() + "\"><tr><td>" );
        }
    }

    protected void PrintTextAndNumbers(SPFTextPacket xPacket)
        throws IOException
    {
        SPFTextPacket prevPacket = null;
        String entryText = "";
        String style = "";
        String openGif = "";
        
        int total_width_px = pageWidth();
	    int max_height_px = CalcMaxHeight(xPacket);
        int lineHeight = max_height_px;

        int offset = 0;
        int table_h = 0;
        int extra = 0;

        // Lines made only of numbers start with table height 0, and text lines reserve one line
        // height.
        if (xPacket.isTextType())
            table_h = lineHeight;

        // When the next packet's y lies strictly between one and two line heights below this one,
        // and there is no background color or border code, the table stretches to reach it.
        // Example: y 100, lineHeight 20 and nextY 130 give table height 30 and current y 130;
        // nextY 150 sets current y to 120 instead.
        if (xPacket.bgColor == null && !hasPutBorderCode() && (  getNextY() > ((xPacket.y)+(lineHeight )) && getNextY() < (xPacket.y + (2*lineHeight )) ))
        {
            offset = xPacket.y - getCurrentY();
            table_h = getNextY() - xPacket.y;
            extra = getNextY() - (xPacket.y) - lineHeight;
            setCurrentY(getNextY());
        }
        else
        {
			offset = xPacket.y - getCurrentY();
            setCurrentY((xPacket.y + lineHeight ) );
		}

		// Emits the vertical gap between the previous output position and this packet before the
		// row table opens.
		YPosition(offset);

        WriteString("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"" + total_width_px);
        WriteString("\" height=\""+ table_h + "");
		WriteStringLn("\"><tr valign=\"top\">");

        int lmar_px = xPacket.x;  

        // Spacer cell as wide as the first packet's x position.
        emptyCell(lmar_px);

		int cur_x = lmar_px;
		int cur_w = 0;
        int next_x_w = 0;
        int next_x = 0;	
		int carry_over = 0;

        // In collapse mode, a line flagged for a break gets an expand icon whose element id uses
        // the previous filter level and the current collapse number, the same pair used for the
        // child span opened after the row.
        if (getFilterORCollapse() == 1 && isBreakOnNextItem() )
        {
            if (getIconsLocation() != null)
                openGif = getIconsLocation() + "/open.gif";
            else
                openGif = "open.gif";
            WriteStringLn("<td><A HREF=\"#\" onClick=\"expandIt('el" +
            (super.getFilterLevel()-1) + "_" + super.getCollapseNumber(super.getFilterLevel()) +
            "'); return false\">");
            WriteStringLn("<IMG NAME=\"imEx\" SRC=\"" + openGif + "\"  WIDTH=15 HEIGHT=15 BORDER=0></A></td>");
        }

        while(true)
        {
            // Each packet's cell reaches to the next packet's x, or to the page width for the last
            // packet in the chain.
            if (xPacket.nextInChain != null)
                next_x = xPacket.nextInChain.x;
            else
                next_x = total_width_px;

            next_x_w = next_x - cur_x;

            style = getStyles().getStyleInvokation( new Integer(xPacket.pFont), xPacket.cFontType, 
                xPacket.h, TestBit(xPacket.usPrintMode, SPF_PRINT_BOLD),
                TestBit(xPacket.usPrintMode, SPF_PRINT_ULINE),
                TestBit(xPacket.usPrintMode, SPF_PRINT_SHADE),
                xPacket.color, xPacket.bgColor, xPacket.border);

			String tmp_border = "";
            int actualWidth = 0;
            String tmp_color = GenColor (xPacket.color);
            super.setBackgroundSize( xPacket.backgroundSize);

            if (xPacket.border != null)
                tmp_border = GenBorder(xPacket.border);

            // With neither border nor background, background size is zeroed so the cell keeps its
            // full width.
            if (xPacket.border == null && xPacket.bgColor == null)
                super.setBackgroundSize(0);

            int w = 0;

            if (xPacket.isNumberType())
            {
		       	// Width is the number's length times point size times the font's digit factor, in
		       	// pixels, plus any gap carried from the previous cell. Example: a cell ending at
		       	// 150 before a number at 200 carries 50, so a 40-pixel number gets a 90-pixel
		       	// right-aligned cell.
		       	cur_w = carry_over + ptToPixel( (((SPF_PKT_PNUM) xPacket).getNumberLength (getAttributes())) * new Double(xPacket.pPointSize).doubleValue() *
                digitSizeFactor(xPacket.pFont) );

				w = cur_w;

                // A border or background narrows the cell to the smaller of the background size
                // and the computed width.
                if( getBackgroundSize() > 0 )
                {
					actualWidth = carry_over + getBackgroundSize();
                    w = (actualWidth < cur_w) ? actualWidth : cur_w;
                }

                String alignment = "right";
                WriteStringLn("<td width=\"" + w +
					"\"" + tmp_color + " align=\"" + alignment + "" +
					"\" "+ style + ">");

				carry_over = 0;
            }
			else
			{
                cur_w = next_x - cur_x;
				w = cur_w;

				if( super.getBackgroundSize() > 0 )
				{
					// A colored background narrower than the packet's maximum width uses that
					// maximum width instead, still capped at the cell width.
					if( xPacket.bgColor != null && super.getBackgroundSize() < xPacket.usMaxWidth )
							actualWidth = xPacket.usMaxWidth;
					else
							actualWidth = super.getBackgroundSize();
					w = (actualWidth < cur_w) ? actualWidth : cur_w;
				}

	        	WriteString("<td width=\"" + w + "\"");
        		WriteString(tmp_color + " align=\"left" + "\" ");


				if (xPacket.nextInChain != null)
				{
	       			// A packet at a different y that shares its bottom edge (y + h) with its
	       			// neighbour is bottom-aligned, so mixed font sizes end on the same line.
	       			if (xPacket.y!=xPacket.nextInChain.y && xPacket.h+xPacket.y == xPacket.nextInChain.h+xPacket.nextInChain.y)
        				WriteString( " valign=\"bottom\" ");
				}
				else if (prevPacket!=null)
				{
	       			if (xPacket.y!=prevPacket.y && xPacket.h+xPacket.y == prevPacket.h+prevPacket.y)
        				WriteString( " valign=\"bottom\" ");
				}

			 	WriteStringLn(style + ">");
			}

            if (xPacket.href != null)
		  		WriteStringLn(xPacket.href.getHtmlAnchorStart());

            // An empty but non-null border wraps the content in a styled div, except for the IE
            // 4.0 browser value.
            if ("".equals(xPacket.border) && super.getBrowser() != BROWSER_IE40)
            {
                WriteStringLn( "<div "+ style + ">");
            }
			
			if (xPacket.bgColor != null)
				WriteStringLn( "<span style=\""+ GenBGColor(xPacket.bgColor) +"\">" );

			if (xPacket.isNumberType())
			{
			    String p = ((SPF_PKT_PNUM) xPacket).getFormattedNumber(super.getAttributes());
			    // With a background color the number keeps its padding so the colored span covers
			    // it; otherwise it is trimmed.
			    if (xPacket.bgColor != null)
			    {
			  		WriteString(replaceSpecialCharacters(p));
			  		entryText = p;
			    }
			    else {
			  		WriteString(replaceSpecialCharacters(p.trim()));
			  		entryText = p.trim();
			    }
			} else
			{
				String s = "";
				// Each %%crosstab%% text uses up the first pending applet, which embeds itself
				// here and is removed from the list; the marker itself is not written and
				// entryText becomes empty.
				if (m_applets.size() > 0 && ((SPF_PKT_TEXT) xPacket).pText.equals("%%crosstab%%"))
				{
		    		((SPFPowerGarsazaApplet) m_applets.get(0)).EmbedInHtmlFile(this);
					m_applets.remove(0);
				} else
				{ 	
					// When trimming is not allowed, the text is written untrimmed.
					if (!getEncoding().isTrimOkay())
					{
					    s = ((SPF_PKT_TEXT) xPacket).pText;
					    WriteString(replaceSpecialCharacters(s));
					} else
					{
					    s = ((SPF_PKT_TEXT) xPacket).truncToMaxWidthAndRTrim();
					    WriteString(replaceSpecialCharacters(s));
					}
				}
				entryText = s;
			}//numberType
			

			if (xPacket.bgColor != null)
				WriteString( "</span>" );

            if ("".equals(xPacket.border) && getBrowser() != BROWSER_IE40)
            {
				WriteStringLn("");
				WriteStringLn("</div>");
			}

	    	if (xPacket.href!=null)
			    WriteString(xPacket.href.getHtmlAnchorEnd());
		
		    WriteStringLn("</td>");	

            cur_x += w;
			
			// A gap before a number packet is carried into that number's cell, while any other gap
			// gets an empty cell so the next packet starts at its own x. A narrowed background
			// cell not at the page edge gets an empty cell for the width it gave up.
			if (cur_x < next_x)
			{
				if (xPacket.nextInChain!=null && xPacket.nextInChain.isNumberType() )
				{
					carry_over = next_x - cur_x;
				}
				else
				{
					emptyCell( next_x - cur_x);
					cur_x = next_x;
				}
            } else if (super.getBackgroundSize() > 0 && actualWidth != cur_w && cur_x != total_width_px)
                    emptyCell(cur_w - actualWidth);

            prevPacket = xPacket;

	        // After the loop, xPacket is the last packet in the chain, which the filter record
	        // below uses.
	        if (xPacket.nextInChain==null)
    	        break;
        	xPacket = xPacket.nextInChain;
        }


		WriteStringLn("</tr></table>");

        // Closes the filter span and opens this entry's child span. On the first line after a
        // parent opens, the position first moves to the next packet's y when that is not above the
        // current one.
        if (isBreakOnNextItem() && getFilterORCollapse() == 1)
        {
            int off = getNextY() - getCurrentY();
            if (m_parentJustOpened)
            {
                m_parentJustOpened = false;
                if (off >= 0)
                {
                    YPosition(off);
                    setCurrentY(getNextY());
                }
            }
            WriteStringLn("</span>"); // End the span FILTER tag
            WriteStringLn("<span ID=\"el" + (getFilterLevel()-1) + "_" +
                super.getCollapseNumber(super.getFilterLevel()) + "Child\" CLASS=child>");
            setChildSpan(true);
        }

        // Records a filter entry with the last packet's position and the text of the last cell
        // written.
        if (isFilterOnNextItem())
        {
            Filter tmp = new Filter();
            tmp.level = getFilterLevel();
            tmp.subNumber = (getFilterLevel()-1) + "_" + getCollapseNumber(super.getFilterLevel());
            tmp.startY = xPacket.y;
            tmp.startX = xPacket.x;
            tmp.entryName = entryText;
            addToFilterList(tmp);
        }

        // Both flags apply to one line only.
        setBreakOnNextItem(false);
        setFilterOnNextItem(false);
    }

	protected void insertStyleSheet()
		throws IOException
	{
	    WriteStringLn("<link rel=\"stylesheet\" type=\"text/css\" href=\""
            + m_cssfile.getName() + "\" title=\"Default\" />");
	}

	protected  void PrintBox(SPF_PKT_BOX xPacket)
		throws IOException
	{
		int thickness = 0;
		int wid_px = xPacket.w;     // width in pixels
		int height_px = xPacket.h;

		// Thickness is sRule divided by 10 for values from 10 up to MAX_RULE, otherwise 1; sRule
		// 25 gives thickness 2 and adds 1 to the height.
		if (xPacket.sRule >= 10 && xPacket.sRule < MAX_RULE)
			thickness = xPacket.sRule / 10;
		else
			thickness = 1;

		if (xPacket.sRule > 0)
			height_px = height_px + thickness - 1;
		else if (xPacket.sShade > 0)
            height_px++;

		// Unlike text lines, the current y is set to the box top here and moved past the box only
		// after output.
		int offset = xPacket.y - getCurrentY();

        setCurrentY(xPacket.y);

		int lmar_px = xPacket.x;

		YPosition(offset);

		// The outer table spans the left margin plus the box, with a spacer cell for the margin.
		int total_width_px = lmar_px + wid_px;

		WriteStringLn("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"" + total_width_px + "\"><tr>");

		emptyCell(lmar_px);

		WriteStringLn(" <td>");

  		WriteString("  <table width=\"" + wid_px + "\" height=\"" + height_px + "\" cellpadding=\"0\" cellspacing=\"0\"");

		if (xPacket.sRule > 0)
			WriteString( " border=\"" + thickness + "\" bordercolor=\"black\"");

		if (xPacket.sShade > 0)
			WriteString( " bgcolor=" + translateShade( xPacket.sShade));

        WriteStringLn( "><tr><td>&nbsp;</td></tr></table>");
		WriteStringLn(" </td>");

   		WriteStringLn("</tr></table>");

		// A ruled box advances by its height plus 1 and a shaded one by its height minus 1; a box
		// with neither leaves the current y at its top.
		if (xPacket.sRule > 0)
            setCurrentY((getCurrentY() + height_px + 1));
        else if (xPacket.sShade > 0)
            setCurrentY((getCurrentY() + height_px -1));
	}

	protected void PrintSubPage( SPFSubPage xPacket )
		throws IOException
	{
        // Columns are printed side by side, each starting from the same y; highWater keeps the
        // lowest position any column reached, and that becomes the current y at the end.
        int offset = xPacket.y - getCurrentY();
        YPosition(offset);
        setCurrentY(xPacket.y);
        int highWater = getCurrentY();
        int startYPos = getCurrentY();

		int pageTotalWidth = pageWidth();

    	WriteStringLn("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"" + pageTotalWidth + "\">");		
    	WriteStringLn("<tr valign=\"top\">");

        // The left column exists only when x2 is positive and is x2 wide; the middle spans x2 to
        // x3 and the right column takes the rest of the page.
        if (xPacket.x2 > 0)
		{
            setSubPagePartWidth(xPacket.x2);
    		WriteStringLn("<td width=\"" + getSubPagePartWidth() + "\">");
            int size = xPacket.left.size();

            for (int i=0;i<size;i++)
			{
				SPFPacket Packet = (SPFPacket)xPacket.left.get(i);

				// The next packet's y in the same column is set before each packet, or 0 for the
				// last, so the stretching test in PrintTextAndNumbers only looks within the
				// column.
				if (i+1<size)
					setNextY(((SPFPrintPacket)xPacket.left.get(i+1)).y);
				else
					setNextY(0);

                PrintPacket(Packet);

			}

            WriteStringLn("</td>");
		}

        if (getCurrentY() > highWater)
            highWater = getCurrentY();

        setCurrentY(startYPos);

        setSubPagePartWidth(xPacket.x3-xPacket.x2);
        WriteStringLn("<td width=\"" + getSubPagePartWidth() + "\">");

        int size = xPacket.middle.size();

        for (int i=0;i<size;i++)
        {
            SPFPacket Packet = (SPFPacket)xPacket.middle.get(i);

            if (i+1<size)
                setNextY(((SPFPrintPacket)xPacket.middle.get(i+1)).y);
            else
                setNextY(0);

            PrintPacket(Packet);
        }

        if (getCurrentY() > highWater)
            highWater = getCurrentY();

        setCurrentY(startYPos);

        setSubPagePartWidth(pageTotalWidth - xPacket.x3);
        WriteStringLn("</td><td width=\"" + getSubPagePartWidth() + "\">");

        size = xPacket.right.size();

		for (int i=0;i<size;i++)
		{
			SPFPacket Packet = (SPFPacket)xPacket.right.get(i);

			if (i+1<size)
				setNextY(((SPFPrintPacket)xPacket.right.get(i+1)).y);
			else
				setNextY(0);

			PrintPacket(Packet);
		}

		WriteStringLn("</td></tr></table>");

		if (getCurrentY() > highWater)
			highWater = getCurrentY();

		setCurrentY(highWater);

		// Zero ends the column width used while sub-page parts are printed.
		setSubPagePartWidth(0);
	}

    public void setTargetDir (String dir)
    {
        // Keeps the stylesheet's directory and name in step with the new target directory.
        super.setTargetDir(dir);

        m_cssfile.setTargetDir(getTargetDir());
        m_cssfile.setFileName(getBaseName());
    }

    protected void startNextHtmlOutputFile(boolean htmlOn)
        throws IOException
    {
        // Only a negative current y produces an offset, which brings the position back to 0.
        int offset = (getCurrentY() < 0) ? 0 - getCurrentY() : 0;
        YPosition(offset);
        setCurrentY(0);

        incFileNumber();

        // The new file is named from the base name, an underscore, the file number and .htm; the
        // link left in the old file uses the clean base name instead.
        String htmlFile = getBaseName() + "_" + getFileNumber() + ".htm";
        // Without security, the ending file gets a link to the next file, with the same text shown
        // in the status bar.
        if (! getAttributes().m_hasSecurity)
        {
            StringBuffer reference = new StringBuffer();
            reference.append(getBaseNameClean());
            reference.append("_");
            reference.append(getFileNumber());
            reference.append(".htm");
            WriteStringLn("<a href=\"" + reference.toString() + "\" target=\"_self\"" +
                          " onmouseover=\"nav.update_status( '" + getMsg().CONTINUE_WITH_NEXT() + "' );\"" +
                          " onmouseout=\"nav.clear_status( )\">");
            WriteStringLn( getMsg().CONTINUE_WITH_NEXT() + "</a>" );
        }

        // When HTML-on mode is off, this closes the page table opened by forcePageBreak.
        if (! htmlOn)
            forcePageBreak(true); //end the table for the prev. page

        if (!isInToc() && getBrowser() == BROWSER_IE40 && (canPutDHTMLCode() || canPutFilterCode()) )
            WriteCollapseExpandFooter();

        WriteStringLn( "</body>" );
        WriteStringLn( "</html>" );
        close();
        open(htmlFile, true);

        // The styles are written and the CSS file is refreshed with the new file's clean name
        // before the header links it through m_cssfile.getName().
        m_cssfile.writeCSS(getStyles());

        m_cssfile.refresh(getBaseNameClean() + "_" + getFileNumber());

        if (! isHTMLSuppressed())
            WriteHtmlHeader();

		// The ending file's security is added to the burst list, and the new file starts with the
		// current page's security.
		m_burstSectionSecurity.add(m_currentFileSecurity);
		m_currentFileSecurity = m_currentPageSecurity;
    }

    protected void WriteHtmlHeader()
        throws IOException
    {
        if (m_xhtmlVersion == null)
            WriteStringLn( "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">" );
        else
            WriteStringLn( "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\">" );
        WriteStringLn( "<html>" );
        WriteStringLn( "<head>" );
        // A UTF-8 meta tag is written whenever the encoding value is not -1.
        if (getEncoding().getEncValue() != -1)
            WriteStringLn("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
        // The stylesheet link is written only when HTML-on mode is off.
        if (! isHtmlOn())
            insertStyleSheet();
        insertNavInterface();
        WriteStringLn( "<title>" + getTitle() + "</title>" );
        WriteStringLn( "</head>" );
        String b = "";
        // Table-of-contents pages get no background.
        if (! isInToc()) //I'm supressing the background in the TOC
            b = getBackground();

        // Custom body attributes replace the default handling, in which bgcolor is written only
        // when it differs from white.
        if ( getBodyAttr() != null )
        {
            WriteStringLn( "<body " + getBodyAttr() + b + " onLoad=\"nav.updatePage( this )\">" );
        } else
        {
            String tmp = "<body ";
            if( ! getBgColor().equals("#FFFFFF"))
                tmp += ("bgcolor=\"" + getBgColor() + "\" ");
            if ( ! b.equals(""))
                tmp += (getBackground());
            WriteStringLn( tmp + " onLoad=\"nav.updatePage( this )\">" );
        }
    }

}
