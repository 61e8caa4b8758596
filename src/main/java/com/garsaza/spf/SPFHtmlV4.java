/*
 * Writes report packets as absolutely positioned HTML. Each text line, number, rule segment and
 * fixed-font line becomes a div, and its position and font style is registered through
 * m_cssfile.addBoxStyle, which returns the class name written into the page; the collected styles
 * go to an external CSS file in EndStuff and whenever a new output file starts. Every Y value is
 * shifted by m_pageoffset, which forcePageBreak grows by m_lastY, so successive report pages stack
 * down one HTML file. m_bottom keeps the lowest written edge, so the "continue" link added by
 * startNextHtmlOutputFile lands below all content. Boxes are emitted as script that draws a VML
 * rect when the IE5 flag from insertStyleSheet is true and a table otherwise.
 */
package com.garsaza.spf;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.io.IOException;

class SPFHtmlV4 extends SPFHtml {
	/**
	 * Height in pixels of the "continue with next" link box written by startNextHtmlOutputFile.
	 */
	private static final int BOX_HEIGHT = 15;
	/**
	 * The continue link is placed this many pixels below m_bottom, e.g. m_bottom 900 puts it at
	 * 930.
	 */
	private static final int BOX_BOTTOM_MARGIN_OFFSET = 30;
	/**
	 * Base for collapse element ids: 100^(level-1) + collapse number, e.g. level 2 with collapse
	 * number 3 gives "el103".
	 */
	private static final int ONE_HUNDRED = 100;
	/**
	 * Rule values from 10 up to 65534 set thickness to sRule/10; any other value gives thickness
	 * 1.
	 */
	private static final int MAX_RULE = 65535;
	/**
	 * Lowest bottom edge (Y plus page offset plus height) written in the current file; reset to 0
	 * when a new file starts.
	 */
	int m_bottom;
	/**
	 * Added to every packet Y so later report pages sit below earlier ones in the same file; reset
	 * to 0 per file.
	 */
	int m_pageoffset = 0;
	/**
	 * Current Y left by the last PrintTextAndNumbers call; forcePageBreak moves it into
	 * m_pageoffset and clears it.
	 */
	int m_lastY = 0;

	/**
	 * The CSS file takes its name and directory from this writer; setTargetDir keeps them in step
	 * later.
	 */
	SPFHtmlV4(final SPFAttributes att, final int type) {
		super(att, type);
		this.m_cssfile = new ExternalCSS();
		this.m_cssfile.setAttributes(this.getAttributes());
		this.m_cssfile.setFileName(this.getBaseName());
		this.m_cssfile.setTargetDir(this.getTargetDir());
	}

	@Override
	protected void insertStyleSheet() throws IOException {
		// The IE5 variable declared by this script is what the box scripts written by PrintBox
		// test; it is true only when document.all exists and the browser version is 4 or more.
		this.WriteStringLn("<link rel=\"stylesheet\" " + "type=\"text/css\" "
				+ "href=\"" + this.m_cssfile.getName() + "\" "
				+ "title=\"Default\" />");
		this.WriteStringLn("<script language=\"JavaScript\" type=\"text/javascript\">");
		this.WriteStringLn("<!--");
		this.WriteStringLn("var bV=parseInt(navigator.appVersion);");
		this.WriteStringLn("IE5=((document.all)&&(bV>=4))?true:false;");
		this.WriteStringLn("");
		this.WriteStringLn("//-->");
		this.WriteStringLn("</script>");
	}

	@Override
	protected void PrintBox(final SPF_PKT_BOX xPacket) throws IOException {
		int thickness = 0;
		int wid_px = xPacket.w;
		int height_px = xPacket.h;

		// Example: sRule 25 gives thickness 2, sRule 5 gives 1, sRule 65535 gives 1.
		if ((xPacket.sRule >= 10) && (xPacket.sRule < MAX_RULE)) {
			thickness = xPacket.sRule / 10;
		} else {
			thickness = 1;
		}
		// A rule adds thickness minus one to the height, e.g. h 20 with thickness 3 gives 22;
		// shading alone adds one pixel.
		if (xPacket.sRule > 0) {
			height_px = (height_px + thickness) - 1;
		} else if (xPacket.sShade > 0) {
			height_px++;
		}
		this.setCurrentY(xPacket.y);

		this.WriteStringLn("<script language=\"JavaScript1.2\" type=\"text/javascript\" >");
		this.WriteStringLn("if (IE5) {");
		// The VML rectangle uses the packet x and the page-offset Y, so boxes follow page stacking
		// like the divs do.
		this.WriteStringLn("        document.writeln('<v:rect style=\"width:" + wid_px
				+ "px;height:" + height_px + "px;left:" + xPacket.x + "px;top:"
				+ (xPacket.y + this.m_pageoffset) + "\">');");
		this.WriteStringLn("        document.writeln('</v:rect>');");
		this.WriteStringLn("\t}");
		this.WriteStringLn("else {");
		// The table tag is left open here; the border or bgcolor attribute written next supplies
		// the closing ">".
		this.WriteString("        document.writeln('  <table width=\"" + wid_px
				+ "\" height=\"" + height_px
				+ "\" cellpadding=\"0\" cellspacing=\"0\"');");
		if (xPacket.sRule > 0) {
			// the rule is drawn as the table border
			this.WriteString("        document.writeln(' border=\"" + thickness
					+ "\" bordercolor=\"black\"" + ((xPacket.sShade > 0) ? "" : ">") + "');");
		}
		if (xPacket.sShade > 0) {
			this.WriteString("        document.writeln(' bgcolor = "
					+ this.translateShade(xPacket.sShade) + ">');");
		}
		this.WriteStringLn("       document.writeln('<tr><td></td></tr></table>');");
		this.WriteStringLn("\t}");
		this.WriteStringLn("</script>");
	}

	@Override
	protected void PrintFixedFontSpecialCase(SPFTextPacket xPacket) throws IOException {
		boolean format, numberlast;

		numberlast = true;
		format = false;

		int height = xPacket.h;
		int area_size = 0;
		int area_start = -1;
		int area_end = 0;
		int left = xPacket.x;
		int top = xPacket.y;
		// Current Y becomes the bottom of this line.
		this.setCurrentY(top + height);
		SPFHref lastHrefObj = null;

		int length = this.m_linebuf.length;
		StringBuffer data = new StringBuffer(length);

		// Clears the whole cell grid, not only the used part, so leftovers from a previous line
		// cannot leak in.
		for (int i = 0; i < length; i++) {
			// init the buffers.
			this.m_linebuf[i] = ' ';
			this.m_shadow[i] = 0;
			this.m_colorShadow[i] = null;
			this.m_bgcolorShadow[i] = null;
			this.m_borderShadow[i] = null;
			this.m_hrefShadow[i] = null;
			this.m_shadowend[i] = 0;
		}
		// loop through all the data in the line and put each character
		// in what could be called an array of cells.
		while (xPacket != null) {
			// go to the begining of the string.
			final int start = xPacket.curCol - 1; // zero based set of arrays.

			// A nonzero shadow value marks a column where styling changes; the extra 1 is removed
			// again during output, leaving just the style flags.
			this.m_shadow[start] = 1; // no style, etc.

			if (this.TestBit(xPacket.usPrintMode, SPF_PRINT_BOLD)) {
				format = true;
				this.m_shadow[start] = this.m_shadow[start] + SPF_PRINT_BOLD;
			}

			if (this.TestBit(xPacket.usPrintMode, SPF_PRINT_ULINE)) {
				format = true;
				this.m_shadow[start] = this.m_shadow[start] + SPF_PRINT_ULINE;
			}
			if (xPacket.href != null) {
				this.m_hrefShadow[start] = xPacket.href;
				this.m_shadow[start] = this.m_shadow[start] + SPF_PRINT_HREF;
			}
			if (xPacket.color != null) {
				this.m_colorShadow[start] = xPacket.color;
				this.m_shadow[start] = this.m_shadow[start] + SPF_PRINT_COLOR;
			}
			if (xPacket.bgColor != null) {
				format = true;
				this.m_bgcolorShadow[start] = xPacket.bgColor;
				this.m_shadow[start] = this.m_shadow[start] + SPF_PRINT_BGCOLOR;
			}
			if (xPacket.border != null) {
				format = true;
				this.m_borderShadow[start] = xPacket.border;
				this.m_shadow[start] = this.m_shadow[start] + SPF_PRINT_BORDER;
			}
			// Numbers use their formatted text; text uses its full string or is cut to its maximum
			// width, depending on the encoding.
			if (xPacket.isNumberType()) {
				numberlast = true;
				data = new StringBuffer(((SPF_PKT_PNUM) xPacket)
						.getFormattedNumber(this.getAttributes()));
			} else {
				numberlast = false;
				if (!this.getEncoding().isTrimOkay()) {
					data = new StringBuffer(((SPF_PKT_TEXT) xPacket).pText);
				} else {
					data = new StringBuffer(((SPF_PKT_TEXT) xPacket)
							.truncToMaxWidth());
				}
				// margin job
				if (format && (((SPF_PKT_TEXT) xPacket).usMaxWidth > 0)) {
					area_start = xPacket.curCol;
					area_size = ((SPF_PKT_TEXT) xPacket).usMaxWidth;
					if ((area_start + area_size) > area_end) {
						area_end = area_start + area_size;
					}
				}
			}
			data.toString();
			// Characters are copied cell by cell from the packet's start column.
			for (int j = 0; j < data.length(); j++) {
				this.m_linebuf[start + j] = data.charAt(j);
			}
			// Marks the column just past this text as a style boundary unless another packet
			// already marked it, and records where this run ends for the background overlap test.
			if (this.m_shadow[start + data.length()] == 0) {
				// no one else changed it.
				this.m_shadow[start + data.length()] = 1;
				this.m_shadowend[start] = start + data.length();
			}
			// the line is decoded once, after the last packet in the chain
			if (xPacket.nextInChain != null) {
				xPacket = xPacket.nextInChain;
				continue;
			}
			// With a tracked area and a text packet last, the line runs to area_end - 1 (15 gives
			// 14 columns); otherwise trailing spaces are trimmed off.
			if ((area_end > 0) && (!numberlast)) {
				length = area_end - 1;
			} else {
				while (length > 0) {
					if (this.m_linebuf[length - 1] != ' ') {
						break;
					}
					length--;
				}
			}
			data = new StringBuffer(length);
			boolean bold = false;
			boolean underline = false;
			boolean href = false;
			boolean color = false;
			boolean bgcolor = false;
			boolean in_middle = false;
			int prev_endpoint = 0;
			int prev_startpoint = 0;
			Color prev_color = null;
			Color in_middle_color = null;

			int fontNum = 0;
			if (xPacket.pFont != null) {
				fontNum = Integer.valueOf(xPacket.pFont);
			}

			// Index of the last cell, used by the space rule to avoid reading past the line.
			final int highelem = length - 1;
			for (int i = 0; i < length; i++) {
				// output anything that is not a normal text string.
				if (this.m_shadow[i] > 0) {
					this.m_shadow[i] = this.m_shadow[i] - 1;
					if ((!this.TestBit(this.m_shadow[i], SPF_PRINT_BOLD)) && (bold)) {
						data.append("</b>");
						bold = false;
					}
					if ((!this.TestBit(this.m_shadow[i], SPF_PRINT_ULINE)) && (underline)) {
						data.append("</u>");
						underline = false;
					}
					// An anchor closes only when the column has neither the link flag nor a link
					// object.
					if ((!this.TestBit(this.m_shadow[i], SPF_PRINT_HREF))
							&& (this.m_hrefShadow[i] == null)) {
						if (href && (lastHrefObj != null)) {
							data.append(lastHrefObj.getHtmlAnchorEnd()); // close
							// <a>
						}
						href = false;
					}
					if ((!this.TestBit(this.m_shadow[i], SPF_PRINT_COLOR)) && (color)) {
						data.append("</font>");
						color = false;
					}
					if ((!this.TestBit(this.m_shadow[i], SPF_PRINT_BGCOLOR)) && (bgcolor)) {
						data.append("</span>");
						bgcolor = false;
						// Display enclosing color for disrupted bgcolored text
						if (in_middle) {
							data.append("<span style=\"background-color:"
									+ colorToHex(in_middle_color)
									+ ";\">");
							bgcolor = true;
							// set endpts to zero
							prev_startpoint = 0;
							prev_endpoint = 0;
						}
					}
					// A new background run first closes any open font and span, since they are
					// nested inside it.
					if (this.TestBit(this.m_shadow[i], SPF_PRINT_BGCOLOR)) {
						// if bgcolor or color are the current color
						// close those tags in preparation to begin a new bgcolor
						// attribute)
						// bgcolor
						if (bgcolor) {
							if (color) {
								data.append("</font>");
								color = false;
							}
							data.append("</span>");
							bgcolor = false;
							// bgcolor overlap need to restart beginning color enclosing
							// color
							// when required
							if ((i > prev_startpoint)
									&& (this.m_shadowend[i] < prev_endpoint)) {
								// restart flag
								in_middle = true;
								in_middle_color = prev_color;
							} else {
								in_middle = false;
							}
						}
						// Records start, color and end of the opened span for the next overlap
						// test.
						if (this.m_bgcolorShadow[i] != null) {
							data.append("<span style=\"background-color:"
									+ colorToHex(this.m_bgcolorShadow[i])
									+ ";\">");
							bgcolor = true;
							prev_startpoint = i;
							prev_color = this.m_bgcolorShadow[i];
							prev_endpoint = this.m_shadowend[i]; // end of the color
							// span for this char
						}
					}
					if (this.TestBit(this.m_shadow[i], SPF_PRINT_COLOR)) {

						// An open font is always closed before a new color starts, so font tags
						// never nest.
						if (color) {
							data.append("</font>");
							color = false;

						}
						if (this.m_colorShadow[i] != null) {
							data.append("<font color=\""
									+ colorToHex(this.m_colorShadow[i]) + "\">");
							color = true;
						}

					}
					// An anchor is opened only if none is open, so a link spanning several runs
					// stays one element.
					if ((this.TestBit(this.m_shadow[i], SPF_PRINT_HREF)) && (!href)) {
						if (this.m_hrefShadow[i] != null) {
							data.append(this.m_hrefShadow[i].getHtmlAnchorStart());
							lastHrefObj = this.m_hrefShadow[i];
							href = true;
						}
					}
					if ((this.TestBit(this.m_shadow[i], SPF_PRINT_ULINE)) && (!underline)) {
						data.append("<u>");
						underline = true;
					}
					if ((this.TestBit(this.m_shadow[i], SPF_PRINT_BOLD)) && (!bold)) {
						data.append("<b>");
						bold = true;
					}
				}
				// Escapes the characters that would otherwise break the markup.
				switch (this.m_linebuf[i]) {
				case '&':
					data.append("&amp;");
					break;
				case '>':
					data.append("&gt;");
					break;
				case '<':
					data.append("&lt;");
					break;
				case '\"':
					data.append("&quot;");
					break;
				case ' ':
					// In a run of spaces every space becomes &nbsp; so the browser keeps the
					// width. A lone space stays a plain space.
					if ((i < highelem) && (this.m_linebuf[i + 1] == ' ')) {
						data.append("&nbsp;");
					} else if ((i > 1) && (this.m_linebuf[i - 1] == ' ')) {
						data.append("&nbsp;");
					} else {
						data.append(" ");
					}
					break;
				default:
					data.append(this.m_linebuf[i]);
					break;
				}
			}
			// Open tags are closed with the span last, since it encloses the others.
			if (bold) {
				data.append("</b>");
			}
			if (underline) {
				data.append("</u>");
			}
			if (href) {
				data.append(lastHrefObj.getHtmlAnchorEnd());
			}
			if (color) {
				data.append("</font>");
			}
			if (bgcolor) {
				data.append("</span>"); // bgcolor must come later than color due
				// to
				// nested tags placement
			}

			// One style box for the whole line with width 0; its top is top + offset - height,
			// e.g. top 100, offset 0, height 12 gives 88.
			final String cssname = this.m_cssfile.addBoxStyle(left, 0,
					(top + this.m_pageoffset) - height, height, 2, 1, false,
					false, false,
					0, xPacket.pPointSize, 'F', null, null, xPacket.border);

			// Bottom used for m_bottom is top + offset + height, 112 in the same example.
			final int tmp = ((top + this.m_pageoffset) + height);
			if (tmp > this.m_bottom) {
				this.m_bottom = tmp;
			}
			this.WriteStringLn("<div class=\"" + cssname + "\">");
			this.WriteStringLn(data.toString() + "</div>");

			xPacket = xPacket.nextInChain;
		}
	}

	@Override
	protected void PrintHline(final SPF_PKT_HLINE xPacket) throws IOException {
		int max_size_px = 0;
		int cur_pos_px = 0;
		this.setCurrentY(xPacket.y);

		String blackGif;
		if (this.getIconsLocation() != null) {
			blackGif = this.getIconsLocation() + "/black.gif";
		} else {
			blackGif = "black.gif";
		}

		SPF_PKT_HLINE tmp = xPacket;
		while (tmp != null) {
			final int len_px = tmp.w;
			// Gap from where the previous segment ended, clamped to 0, e.g. segments at x 10 width
			// 50 then x 80 give a gap of 20.
			int lmar_px = tmp.x - cur_pos_px;
			if (lmar_px < 0) {
				lmar_px = 0;
			}

			// emptyCell writes nothing in this class, so the gap only advances cur_pos_px.
			this.emptyCell(lmar_px);

			final int size_px = tmp.h;
			if (size_px > max_size_px) {
				max_size_px = size_px;
			}

			// Each segment gets its own div at its own x and page-offset Y, with black.gif
			// stretched to the segment's width and height.
			final String cssname = this.m_cssfile.addBoxStyle(tmp.x, 0,
					(tmp.y + this.m_pageoffset), size_px, 2, 1, false, false,
					false,
					0, "0", 'F', null, null, null);

			this.WriteStringLn("<div class=\"" + cssname + "\">");
			this.WriteStringLn("<img src=\"" + blackGif + "\" "
					+ "width=\"" + len_px + "\" "
					+ "height=\"" + size_px + "\" "
					+ "alt=\"\" />");

			cur_pos_px += lmar_px + len_px;
			tmp = tmp.nextInChain;
			this.WriteStringLn("</div>");
		}
		// The image is registered once per call, after the whole chain.
		this.addRequiredFileToList("black.gif");
	}

	@Override
	protected void PrintTextAndNumbers(final SPFTextPacket xPacket) throws IOException {
		// All packets in the chain share this height, so the current Y is set to the packet Y plus
		// it, i.e. the line bottom.
		final int max_height_px = this.CalcMaxHeight(xPacket);
		final int lineHeight = max_height_px;
		String tmp_border;

		int alignment = 1;
		int cur_x;
		int cur_w = 0;
		int actualWidth = 0;
		String p;
		String pValue = "";

		this.setCurrentY(xPacket.y + lineHeight);

		// place the expand/collapse icon ahead of the text
		if ((this.getFilterORCollapse() == 1)
				&& (this.isBreakOnNextItem())) {
			String openGif;
			if (this.getIconsLocation() != null) {
				openGif = this.getIconsLocation() + "/open.gif";
			} else {
				openGif = "open.gif";
			}
			final int filt_lev = this.getFilterLevel();
			// The id built here matches the child span opened after the chain, so the icon toggles
			// that span.
			this.WriteStringLn("<div><a href=\"#\" " + "onClick=\"expandIt('el"
					+ ((int) Math.pow(ONE_HUNDRED, (filt_lev - 1)) + this
							.getCollapseNumber(filt_lev))
					+ "'); return false\">");
			this.WriteStringLn("<img name=\"imEx\" src=\"" + openGif + "\" "
					+ " width=\"15\" height=\"15\" border=\"0\" / ></a></div>");
		}

		SPFTextPacket tmp = xPacket;
		while (tmp != null) {
			// while more text packets.

			cur_x = tmp.x;
			tmp_border = "";
			actualWidth = 0;
			// Background size comes from the packet and is cleared when there is neither border
			// nor background color, so it cannot change the width.
			this.setBackgroundSize(tmp.backgroundSize);
			if (tmp.border != null) {
				tmp_border = this.GenBorder(tmp.border);
			}
			if ((tmp.border == null) && (tmp.bgColor == null)) {
				this.setBackgroundSize(0);
			}
			int w = 0;
			if (tmp.isNumberType()) {
				// Number width is ptToPixel(digit count × point size × digit factor); a background
				// width caps it, e.g. 55 against 40 gives 40.
				cur_w = this.ptToPixel((((SPF_PKT_PNUM) tmp)
						.getNumberLength(this.getAttributes())
						* new Double(tmp.pPointSize)) * this
						.digitSizeFactor(tmp.pFont));
				w = cur_w;

				// a known background width limits the number width
				if (this.getBackgroundSize() > 0) {
					actualWidth = this.getBackgroundSize();
					// select a useful width
					w = (actualWidth < cur_w) ? actualWidth : cur_w;
				}
				alignment = 2;
			} else {
				// Text width is the larger of its maximum width and the background size.
				if (this.getBackgroundSize() < tmp.usMaxWidth) {
					w = tmp.usMaxWidth;
				} else {
					w = this.getBackgroundSize();
				}
				alignment = 1;
			}

			// fall back to the page width when no width is known.
			if (w <= 0) {
				w = this.pageWidth();
			}
			int fontNum = 0;
			if (tmp.pFont != null) {
				fontNum = Integer.valueOf(tmp.pFont);
			}
			if (tmp.isNumberType()) {
				p = ((SPF_PKT_PNUM) tmp).getFormattedNumber(this
						.getAttributes());
				pValue = this.replaceSpecialCharacters(p.trim());
			} else {
				String s = "";
				// The "%%crosstab%%" marker is replaced by the first pending applet, which is then
				// removed. pValue is cleared here, so the div below is written empty.
				if ((this.m_applets.size() > 0)
						&& (((SPF_PKT_TEXT) tmp).pText.equals("%%crosstab%%"))) {

					((SPFPowerGarsazaApplet) this.m_applets.get(0)).EmbedInHtmlFile(this);
					this.m_applets.remove(0);
					pValue = "";
				} else {
					// In this path encodings that allow trimming keep the full text, and others
					// are cut to maximum width and right-trimmed.
					if (this.getEncoding().isTrimOkay()) {
						s = ((SPF_PKT_TEXT) tmp).pText;
						pValue = this.replaceSpecialCharacters(s);
					} else {
						s = ((SPF_PKT_TEXT) tmp).truncToMaxWidthAndRTrim();
						pValue = this.replaceSpecialCharacters(s);
					}
				}
			}
			// measure the rendered text width with the font's metrics
			if (this.m_sqrini != null) {

				// get the font name here for HTML translation
				if ((fontNum > 0) && (tmp.pPointSize != null)) {
					final String fontname = this.m_sqrini.getFontName(fontNum,
							tmp.cFontType);

					final Font m_font = new Font(fontname, Font.PLAIN,
							new Double(tmp.pPointSize).intValue());
					final Frame frm = new Frame();
					final FontMetrics m_fontMetrics = frm.getFontMetrics(m_font);
					w = m_fontMetrics.stringWidth(pValue);
					System.out.println("PRINTTEXT String = " + pValue
							+ "  WIDTH = " + w);
				}
			}

			// register the positioned style for this text element
			final String cssname = this.m_cssfile.addBoxStyle(cur_x,
					tmp.isNumberType() ? w : this.ptToPixel(w), (this.getCurrentY()
							+ this.m_pageoffset)
							- lineHeight, lineHeight, alignment, 1,
							this.TestBit(tmp.usPrintMode, SPF_PRINT_ULINE),
							this.TestBit(tmp.usPrintMode, SPF_PRINT_BOLD),
							this.TestBit(tmp.usPrintMode, SPF_PRINT_SHADE),
							fontNum, tmp.pPointSize, tmp.cFontType, tmp.color,
							tmp.bgColor, tmp.border);
			// Bottom edge of this element for the continue link placement.
			final int tmp2 = (this.getCurrentY() + this.m_pageoffset)
					+ lineHeight;
			if (tmp2 > this.m_bottom) {
				this.m_bottom = tmp2;
			}

			this.WriteStringLn("<div class=\"" + cssname + "\">");
			if (tmp.href != null) {
				this.WriteStringLn(tmp.href.getHtmlAnchorStart());
			}
			this.WriteStringLn(pValue);
			if (tmp.href != null) {
				this.WriteString(tmp.href.getHtmlAnchorEnd());
			}
			this.WriteStringLn("</div>");
			// Leaving the loop here keeps tmp on the last packet, which the filter entry below
			// reads.
			if (tmp.nextInChain == null) {
				break;
			}
			tmp = tmp.nextInChain;
			this.setCurrentY(tmp.y + lineHeight);
		}
		final int filt_lev = this.getFilterLevel();
		// A pending collapse break closes the current span and opens the child span that the
		// icon's expandIt call targets.
		if ((this.isBreakOnNextItem())
				&& (this.getFilterORCollapse() == 1)) {
			this.WriteStringLn("</span>");
			this.WriteStringLn("<span ID=\"el"
					+ ((int) Math.pow(ONE_HUNDRED, (filt_lev - 1)) + this
							.getCollapseNumber(filt_lev)) + "Child\" CLASS=child>");
			this.setChildSpan(true);
		}
		// The filter entry records the last packet's position and text.
		if (this.isFilterOnNextItem()) {
			final Filter tmp2 = new Filter();
			tmp2.level = filt_lev;
			tmp2.startY = tmp.y;
			tmp2.startX = tmp.x;
			tmp2.entryName = pValue;
			this.addToFilterList(tmp2);
		}

		// reset booleans.
		this.setBreakOnNextItem(false);
		this.setFilterOnNextItem(false);
		// Saved for forcePageBreak to turn into page offset.
		this.m_lastY = this.getCurrentY();
	}

	@Override
	protected void emptyCell(final int w) throws IOException {
	}

	@Override
	void EndStuff() throws IOException {
		this.m_cssfile.writeCSS(this.getStyles());
	}

	@Override
	protected void forcePageBreak(final boolean close) throws IOException {
		// Example: offset 0 and last Y 700 give offset 700, so the next page starts 700 pixels
		// lower.
		this.m_pageoffset = this.m_pageoffset + this.m_lastY;
		this.m_lastY = 0;
		if (this.getAttributes().m_PutFormFeed) {

			// Only with form feeds and neither DHTML nor filter code is each page wrapped in a
			// relative div of page width; close selects ending or starting it.
			if (!this.canPutDHTMLCode() && !this.canPutFilterCode()) {
				if (close == true) {
					this.WriteStringLn("</div>");
				} else {
					this.WriteStringLn("<div style=\"position:relative; width:"
							+ this.pageWidth() + "px\">");
				}
			}
		}
	}

	@Override
	protected void PrintSubPage(final SPFSubPage xPacket) throws IOException {
		int highWater; // Tracks the highest Y value reached
		int startYPos; // the original YPosition at the start of the detail

		this.setCurrentY(xPacket.y);
		highWater = this.getCurrentY();
		startYPos = this.getCurrentY();
		final int pageTotalWidth = this.pageWidth();

		this.WriteStringLn("<div border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\""
				+ pageTotalWidth + "\">");

		// ================
		// Left segment
		// ================
		if (xPacket.x2 > 0) {
			this.setSubPagePartWidth(xPacket.x2);
			final int size = xPacket.left.size();

			for (int i = 0; i < size; i++) {
				final SPFPacket Packet = (SPFPacket) xPacket.left.get(i);
				// Each packet is told the next packet's Y, or 0 for the last one.
				if (i + 1 < size) {
					this.setNextY(((SPFPrintPacket) xPacket.left.get(i + 1)).y);
				} else {
					this.setNextY(0);
				}
				this.PrintPacket(Packet);
			}
		}
		if (this.getCurrentY() > highWater) {
			highWater = this.getCurrentY();
		}
		this.setCurrentY(startYPos);
		// ====================
		// Middle Segment
		// ====================
		this.setSubPagePartWidth(xPacket.x3 - xPacket.x2);
		int size = xPacket.middle.size();

		for (int i = 0; i < size; i++) {
			final SPFPacket Packet = (SPFPacket) xPacket.middle.get(i);
			if (i + 1 < size) {
				this.setNextY(((SPFPrintPacket) xPacket.middle.get(i + 1)).y);
			} else {
				this.setNextY(0);
			}
			this.PrintPacket(Packet);
		}

		if (this.getCurrentY() > highWater) {
			highWater = this.getCurrentY();
		}

		this.setCurrentY(startYPos);
		// =================
		// Right Segment
		// =================
		this.setSubPagePartWidth(pageTotalWidth - xPacket.x3);
		size = xPacket.right.size();

		for (int i = 0; i < size; i++) {
			final SPFPacket Packet = (SPFPacket) xPacket.right.get(i);
			if (i + 1 < size) {
				this.setNextY(((SPFPrintPacket) xPacket.right.get(i + 1)).y);
			} else {
				this.setNextY(0);
			}
			this.PrintPacket(Packet);
		}

		this.WriteStringLn("</div>");
		if (this.getCurrentY() > highWater) {
			highWater = this.getCurrentY();
		}
		this.setCurrentY(highWater);
		// reset the subpage position
		this.setSubPagePartWidth(0);
	}

	@Override
	public void setTargetDir(final String dir) {
		super.setTargetDir(dir);
		this.m_cssfile.setTargetDir(this.getTargetDir());
		this.m_cssfile.setFileName(this.getBaseName());
	}

	@Override
	protected void SortPacketList() {
		// In DHTML mode do nothing.
	}

	@Override
	protected void startNextHtmlOutputFile(final boolean htmlOn) throws IOException {
		this.incFileNumber();
		// The file opened uses getBaseName while the link uses getBaseNameClean.
		final String htmlFile = this.getBaseName() + "_" + this.getFileNumber()
				+ ".htm";

		// Files with security set get no continue link.
		if (!this.getAttributes().m_hasSecurity) {
			final StringBuffer reference = new StringBuffer();
			reference.append(this.getBaseNameClean());
			reference.append("_");
			reference.append(this.getFileNumber());
			reference.append(".htm");
			final String cssname = this.m_cssfile.addBoxStyle(0, 0,
					this.m_bottom + BOX_BOTTOM_MARGIN_OFFSET, BOX_HEIGHT, 2,
					1, false, false, false,
					0, null, 'F', null, null, null);
			this.WriteStringLn("<div class=\"" + cssname + "\">");
			this.WriteStringLn("<a href=\"" + reference.toString() + "\" "
					+ "target=\"_self\" " + "onmouseover=\""
					+ "nav.update_status( '"
					+ this.getMsg().CONTINUE_WITH_NEXT() + "' );\" "
					+ "onmouseout=\"nav.clear_status( )\">");
			this.WriteStringLn(this.getMsg().CONTINUE_WITH_NEXT() + "</a></div>");
		}
		this.forcePageBreak(true);
		if (!this.isInToc() && (this.getBrowser() == BROWSER_IE40)
				&& (this.canPutDHTMLCode() || this.canPutFilterCode())) {
			this.WriteCollapseExpandFooter();
		}
		this.WriteStringLn("</body>");
		this.WriteStringLn("</html>");
		this.close();
		this.open(htmlFile, true);

		this.m_cssfile.writeCSS(this.getStyles());
		this.m_cssfile.refresh(this.getBaseNameClean() + "_"
				+ this.getFileNumber());
		this.setCurrentY(0);
		this.m_pageoffset = 0;
		this.m_bottom = 0;
		if (!this.isHTMLSuppressed()) {
			this.WriteHtmlHeader();
		}
		// The finished file's security joins the burst list, and the current page's security
		// becomes the new file's.
		this.m_burstSectionSecurity.add(this.m_currentFileSecurity);
		this.m_currentFileSecurity = this.m_currentPageSecurity;
	}

	@Override
	protected void WriteHtmlHeader() throws IOException {
		final String DTD = "-//W3C//DTD XHTML 1.0 Transitional//EN";

		// The html element declares the VML namespace and the behavior rule lets the v:rect
		// elements from PrintBox render in Internet Explorer.
		this.WriteStringLn("<?xml version=\"1.1\" encoding=\"UTF-8\"?>");
		this.WriteStringLn("<!DOCTYPE HTML PUBLIC \"" + DTD
				+ "\"  \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		this.WriteStringLn("<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:v=\"urn:schemas-microsoft-com:vml\">");
		this.WriteStringLn("<head>");
		this.WriteStringLn("<style>");
		this.WriteStringLn("v\\:* { behavior: url(#default#VML); }");
		this.WriteStringLn("</style>");
		this.WriteStringLn("<meta http-equiv=\"Content-Type\" "
				+ "content=\"text/html; charset=UTF-8\" />");

		this.WriteStringLn("<meta http-equiv=\"Content-Style-Type\" content=\"text/css\" /> ");

		// The stylesheet link and the IE5 script are written only when HTML output is off.
		if (!this.isHtmlOn()) {
			this.insertStyleSheet();
		}
		this.insertNavInterface();
		this.WriteStringLn("<title>" + this.getTitle() + "</title>");

		this.WriteStringLn("</head>");

		String b = "";
		// Background image is used only outside the table of contents.
		if (!this.isInToc()) {
			b = this.getBackground();
		}
		if (this.getBodyAttr() != null) {
			this.WriteStringLn("<body " + this.getBodyAttr() + b
					+ " onLoad=\"nav.updatePage( this )\">");
		} else {
			String tmp = "<body ";
			// White is left implicit; any other color is written as bgcolor.
			if (!this.getBgColor().equals("#FFFFFF")) {
				tmp = tmp + "bgcolor=\"" + this.getBgColor() + "\" ";
			}
			if (!b.equals("")) {
				tmp = tmp + this.getBackground();
			}
			this.WriteStringLn(tmp + " onLoad=\"nav.updatePage( this )\">");
		}
	}

	@Override
	protected void YPosition(final int offset) throws IOException {

	}

}
