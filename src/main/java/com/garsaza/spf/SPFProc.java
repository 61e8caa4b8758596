package com.garsaza.spf;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

class SPFProc {

	private static final double DOT_CONVERSION = 72.0;
	private static final int HUNDRED = 100;
	private static final double FLOAT_TEN = 10.0;
	private static final int MAX_COLOR_LENGTH_WITHOUT_BACKGROUND_SIZE = 13;
	private static final int BASE_RADIX = 36;
	private static final int MAX_RULE = 65535;
	private static final int HEX_20 = 32;
	private static final int BASE_16 = 16;
	private static final double TOP_MARGIN_C2 = 720.0;
	private static final double TOP_MARGIN_C1 = .51;
	private static final double LEFT_MARGIN_C2 = 720.0;
	private static final double LEFT_MARGIN_C1 = .51;
	private static final int LARGEST_PRINTABLE_LPAGE = 99999;
	private static final int COLLAPSE_C1 = 27000;
	private static final int STARTING_END_VALUE = 32768;
	private static final double FLOAT_ONE = 1.0;

	private SPFHtml m_SPFHtml;
	private SPFAttributes m_attributes;
	private char m_DollarSym;
	private String m_LastPageString = null;
	private boolean m_GotPaperSize;
	private boolean m_TocUserGen, m_TocDotLeader;
	private long m_Version;
	private long m_LastPage = 0;
	private long m_DecPaperWidth = 0, m_DecPaperDepth = 0;
	private long m_PageIdent;
	private int m_PageType;
	private int m_CurLine, m_CurColm;
	private int m_DefaultPTR, m_curPTR;
	String m_PrinterInit = null, m_PrinterDeInit;
	private char m_Orientation;
	private String m_LeftMarginString, m_TopMarginString, m_CharSizeString,
			m_PointSize, m_LineSizeString, m_Pitch;
	private char m_FontStyle;
	private String m_FontString;
	private int m_Font;
	private Color m_textColor;
	private Color m_textBgColor;
	private boolean m_PD_specified;
	private String m_PD_URL;
	private String m_PD_URLTarget;
	private String m_PD_fontString;
	private String m_PD_pointSize;
	private Color m_PD_textFGColor;
	private Color m_PD_textBGColor;
	private int m_backgroundSize;
	private String m_border;
	private int m_OSType;
	@SuppressWarnings("unused")
	private String m_SymbolSet, m_StartupFile, m_BeforeBold, m_AfterBold;
	private boolean m_Color;
	private boolean m_ComputeSizes;
	private String m_ThousandSep;
	private String m_DecimalSep;
	private int m_chartNumber;
	private int m_maxY;
	private int m_xLoc;
	private int m_yLoc;
	private int m_lastInter;
	private boolean m_delay; // Part of indexing system, true if next print
								// is a delay index. Used to know to use
								// delay value of the indice
	private int m_currentDelayIdx;
	private String[] m_delayItems; // Holds indexed items
	private int m_delayItemsCnt; // Tracks current print item count within
									// m_delayItems
	private SPF_PKT_IMG m_curChart;
	private SPFPowerGarsazaApplet m_psApplet;
	private int m_appletNumber;
	private boolean m_inPsApplet;
	private SPFHref m_href;
	private boolean m_immediatelyAfterPsApplet;
	private List m_dynamicPackets;
	private static boolean m_genericApplet = false;
	private static final boolean DEBUG = false;

	private SPFColorMap m_colorMap;

	static final String BPS = "%%Begin-PowerGarsaza";
	static final String EPS = "%%End-PowerGarsaza";
	static final String INLINE = "%inline=\"Yes\"";
	static final String BPSC = "%%Begin-Pschart";
	static final String EPSC = "%%End-Pschart";
	static final String BPSCGENERIC = "%%Begin-psgeneric";
	static final String EPSCGENERIC = "%%End-psgeneric";
	static final String BPSX = "%%Begin-Psanalysis";
	static final String EPSX = "%%End-Psanalysis";
	static final String HREF = "%%Href";
	static final String ANCHOR = "%%Anchor";
	static final String TITLE = "%%Title";
	static final String TOCTITLE = "%%TOC-Title";
	static final String TOCCOLOR = "%%TOC-Settings";
	static final String TOCTITLECOLOR = "%%TOC-TitleColor";
	static final String COLOR = "%%Color";
	static final String RESET_COLOR = "%%ResetColor";
	static final String BORDER = "%%Border";
	static final String RESET_BORDER = "%%ResetBorder";
	static final String BODYBGCOLOR = "%%Body-BgColor";
	static final String BACKGROUND = "%%Background";
	static final String NAVBODYBGCOLOR = "%%Nav-Body-BgColor";
	static final String NAVBACKGROUND = "%%Nav-Background";
	static final String SHOW = "%%Show";
	static final String HIDE = "%%Hide";
	static final String SHOWFILTER = "%%Filter-Show";
	static final String HIDEFILTER = "%%Filter-Hide";
	static final String ENDSELECT = "%%End-Select";
	static final String BEGINSELECT = "%%Begin-Select";
	static final int COLLAPSEHIDE = 0;
	static final int COLLAPSESHOW = 1;
	static final int FILTERHIDE = 2;
	static final int FILTERSHOW = 3;
	static final int ENDFILTER = 4;
	static final int BEGINFILTER = 5;

	SPFProc() {
		m_PrinterInit = null;
		m_Orientation = 'p';
		m_LeftMarginString = null;
		m_TopMarginString = null;
		m_CharSizeString = null;
		m_PointSize = "12";
		m_LineSizeString = null;
		m_Pitch = null;
		m_FontStyle = 'F';
		m_textColor = null;
		m_textBgColor = null;
		m_backgroundSize = 0;
		m_border = null;
		m_FontString = "3";
		m_Font = 3;
		m_SymbolSet = null;
		m_DefaultPTR = -1;
		m_curPTR = -1;
		m_OSType = 0;
		m_StartupFile = null;
		m_BeforeBold = null;
		m_AfterBold = null;
		m_Color = false;
		m_GotPaperSize = false;
		m_Version = 1;
		m_ComputeSizes = false;
		m_ThousandSep = ",";
		m_DecimalSep = ".";
		m_CurColm = 1;
		m_CurLine = 1;
		m_PageIdent = 0;
		m_PageType = 0;
		m_chartNumber = 0;
		m_appletNumber = 0;
		m_attributes = new SPFAttributes();
		m_inPsApplet = false;
		m_immediatelyAfterPsApplet = false;
		m_href = null;
		m_dynamicPackets = new Vector<Object>();
		m_maxY = 0;
		m_xLoc = 0;
		m_yLoc = 0;
		m_lastInter = 0;
		m_delay = false;
		m_currentDelayIdx = 0;
		m_delayItems = null;
		m_PD_specified = false;
		m_PD_URL = null;
		m_PD_URLTarget = null;
		m_PD_fontString = null;
		m_PD_pointSize = null;
		m_PD_textFGColor = null;
		m_PD_textBGColor = null;
		m_colorMap = null;
	}

	void setDriver(SPFHtml spfhtml) {
		m_SPFHtml = spfhtml;
	}

	SPFAttributes getAttributes() {
		return m_attributes;
	}

	private void PositionPrintDirect(int state) throws IOException {
		SPF_PKT_COLLAPSE directPacket = new SPF_PKT_COLLAPSE();
		directPacket.sHide = state;
		directPacket.SPFCode = 1031;
		directPacket.curCol = m_CurColm;
		directPacket.y = ptToPixel(m_CurLine * m_attributes.m_LineSize
				- new Double(m_PointSize)) + 1;
		directPacket.h = ptToPixel(new Double(m_PointSize));
		directPacket.x = ptToPixel((m_CurColm - 1) * m_attributes.m_CharSize);
		m_dynamicPackets.add(directPacket);
		m_SPFHtml.ProcessPacket(directPacket);
	}

	void ForcePageBreak() throws IOException {
		SPF_PKT_NPAGE directPacket = new SPF_PKT_NPAGE();
		directPacket.usHighestLine = 0;
		directPacket.SPFCode = 259;
		m_SPFHtml.ProcessPacket(directPacket);
	}

	void applyDynamic(SPFPacket Packet) {
		int offset = 0;
		int x = 0;
		int y = 0;
		int end = STARTING_END_VALUE;
		boolean first = false;
		int firstHide = 0;
		boolean header = false;

		if (Packet != null) {
			x = ((SPFPrintPacket) Packet).x;
			y = ((SPFPrintPacket) Packet).y;
		} else
			first = true;

		if (y > m_maxY)
			m_maxY = y;
		if (m_dynamicPackets.isEmpty())
			return;
		int size = m_dynamicPackets.size();

		if (size > 1) {
			m_xLoc = x;
			m_yLoc = y;
		}

		for (int i = 0; i < size; i++) {
			SPF_PKT_COLLAPSE dynamicPacket = (SPF_PKT_COLLAPSE) m_dynamicPackets
					.get(i);

			if (Packet != null) {
				if (y < m_lastInter - ((SPFPrintPacket) Packet).h * 10)
					header = true;
			}
			if (i == 0 && x == 0 && y == 0) {
				x = dynamicPacket.x;
				y = dynamicPacket.y;
			}
			if (size == 3 && header) {
				dynamicPacket.y = end++;
			} else if (size == 3 && i > 0 && first) {
				// do nothing
			}
			// Filter hides on bottom...
			else if (size == 4 && first || (size == 5 && first)) {
				dynamicPacket.y = y++;
			} else if (i != 0) {
				if (dynamicPacket.sHide == COLLAPSEHIDE) {
					dynamicPacket.x = m_xLoc - 1;
					dynamicPacket.y = m_yLoc;
					m_lastInter = y;
				} else {
					offset = dynamicPacket.sHide != COLLAPSESHOW ? (short) 1 : (short) 0;
					dynamicPacket.x = x + offset;
					x += offset;
					dynamicPacket.y = y;
					m_lastInter = y;
				}
			} else {
				if (dynamicPacket.sHide == COLLAPSEHIDE) {
					dynamicPacket.y = y;
					if (m_xLoc == 0 || m_yLoc == 0) {
						dynamicPacket.x = x - 1;
					} else {
						dynamicPacket.x = m_xLoc - 1;
						dynamicPacket.y = m_yLoc;
					}
				}
				if (dynamicPacket.sHide == FILTERHIDE
						|| dynamicPacket.sHide == BEGINFILTER) {
					dynamicPacket.y = y - 1;
					dynamicPacket.x = x - 1;
				}
				if (dynamicPacket.sHide == ENDFILTER) {
					dynamicPacket.x = x + (short) 2;
					dynamicPacket.y++;
				}
				if (dynamicPacket.sHide == COLLAPSESHOW
						|| dynamicPacket.sHide == FILTERSHOW) {
					dynamicPacket.x = 0;
					dynamicPacket.y = dynamicPacket.y < m_maxY ? dynamicPacket.y
							: m_maxY;
					if (Packet != null) {
						if (dynamicPacket.y < m_lastInter
								- ((SPFPrintPacket) Packet).h * 3) {
							dynamicPacket.y = m_lastInter;
						}
					} else
						dynamicPacket.y = m_lastInter;
					if (dynamicPacket.sHide == COLLAPSESHOW) {
						if (first)
							dynamicPacket.y = ptToPixel(COLLAPSE_C1
									* m_attributes.m_LineSize
									- new Double(m_PointSize)) + 1;
						else
							dynamicPacket.y += dynamicPacket.h + 3;
					} else
						dynamicPacket.y++;
				}
				x = dynamicPacket.x;
				y = dynamicPacket.y;
				m_lastInter = y;
				firstHide = dynamicPacket.sHide;
			}
		}
		m_maxY = 0;
		m_xLoc = 0;
		m_yLoc = 0;
		m_dynamicPackets.clear();
	}

	void ProcessPacket(SPFPacket Packet) throws IOException {
		int n;
		File spf;
		String outFileName;
		String color;

		n = Packet.SPFCode;
		switch (n) {
		case 3:
			if (((SPF_PKT_LAST_PAGE) Packet).lLastPage > LARGEST_PRINTABLE_LPAGE) {
				m_LastPageString = "*****";
			} else {
				m_LastPageString = String
						.valueOf(((SPF_PKT_LAST_PAGE) Packet).lLastPage);
			}
			m_LastPage = ((SPF_PKT_LAST_PAGE) Packet).lLastPage;
			m_attributes.m_PageCount = m_LastPage;
			break;
		case 4:
			if (m_DefaultPTR == -1) {
				m_DefaultPTR = ((SPF_PKT_DEF_PTR) Packet).sType;
			}
			break;
		case 9:
			m_attributes.m_HeadSize = ((SPF_PKT_HEAD_SIZE) Packet).usHeadSize;
			break;
		case 10:
			m_attributes.m_FootSize = ((SPF_PKT_FOOT_SIZE) Packet).usFootSize;
			break;
		case 11:
			m_attributes.m_PageWidth = ((SPF_PKT_PAGE_SIZE) Packet).usPageWidth;
			m_attributes.m_PageDepth = ((SPF_PKT_PAGE_SIZE) Packet).usPageDepth;
			m_DecPaperWidth = 0;
			m_DecPaperDepth = 0;
			break;
		case 12:
			m_curPTR = ((SPF_PKT_PTR_TYPE) Packet).sType;
			break;
		case 13:
			if (m_curPTR == m_DefaultPTR) {
				m_PrinterInit = ((SPF_PKT_PTR_INIT) Packet).pInit;
			}
			break;
		case 14:
			if (m_curPTR == m_DefaultPTR) {
				m_PrinterDeInit = ((SPF_PKT_PTR_DEINIT) Packet).pDeInit;
			}
			break;
		case 15:
			if (m_curPTR == m_DefaultPTR) {
				m_Orientation = ((SPF_PKT_PTR_ORIENT) Packet).cOrientation;
			}
			break;
		case 16:
			if (m_curPTR == m_DefaultPTR) {
				String lMargin = ((SPF_PKT_PTR_LMARG) Packet).pLeftMargin;
				if (lMargin != null) {
					m_LeftMarginString = lMargin;
					m_attributes.m_LeftMarginDecPts = (int) ((new Double(
							lMargin)).doubleValue()
							* LEFT_MARGIN_C2 + LEFT_MARGIN_C1);
				}
			}
			break;
		case 17:
			if (m_curPTR == m_DefaultPTR) {
				String tMargin = ((SPF_PKT_PTR_TMARG) Packet).pTopMargin;
				if (tMargin != null) {
					m_TopMarginString = tMargin;
					m_attributes.m_TopMarginDecPts = (int) ((new Double(
							tMargin)).doubleValue()
							* TOP_MARGIN_C2 + TOP_MARGIN_C1);
				}
			}
			break;
		case 18:
			if (m_curPTR == m_DefaultPTR) {
				String cSize = ((SPF_PKT_PTR_CSIZE) Packet).pCharWidth;
				if (cSize != null) {
					m_CharSizeString = cSize;
					m_attributes.m_CharSize = (new Double(cSize)).doubleValue();
				}
			}
			break;
		case 19:
			if (m_curPTR == m_DefaultPTR) {
				String pSize = ((SPF_PKT_PTR_PSIZE) Packet).pPointSize;
				if (pSize != null) {
					m_PointSize = pSize;
				}
			}
			break;
		case 20:
			if (m_curPTR == m_DefaultPTR) {
				String lineSize = ((SPF_PKT_PTR_LSIZE) Packet).pLineHeight;
				if (lineSize != null) {
					m_LineSizeString = lineSize;
					m_attributes.m_LineSize = (new Double(lineSize))
							.doubleValue();
				}
			}
			break;
		case 21:
			if (m_curPTR == m_DefaultPTR)
				m_FontStyle = ((SPF_PKT_PTR_FTYPE) Packet).cFontType;
			break;
		case 22:
			if (m_curPTR == m_DefaultPTR) {
				m_FontString = ((SPF_PKT_PTR_FONT) Packet).pFont;
				m_Font = (new Integer(m_FontString)).intValue();
			}
			break;
		case 23:
			if (m_curPTR == m_DefaultPTR) {
				String sset = ((SPF_PKT_PTR_SSET) Packet).pSymbolSet;
				if (sset != null)
					m_SymbolSet = sset;
			}
			break;
		case 24:
			if (m_curPTR == m_DefaultPTR) {
				m_OSType = ((SPF_PKT_PTR_SFILE) Packet).nOSType;
				m_StartupFile = ((SPF_PKT_PTR_SFILE) Packet).pStartupFile;
			}
			break;
		case 25:
			if (m_curPTR == m_DefaultPTR)
				m_BeforeBold = ((SPF_PKT_PTR_BBOLD) Packet).pBeforeBold;
			break;
		case 26:
			if (m_curPTR == m_DefaultPTR)
				m_AfterBold = ((SPF_PKT_PTR_ABOLD) Packet).pAfterBold;
			break;
		case 27:
			if (m_curPTR == m_DefaultPTR)
				m_Color = ((SPF_PKT_PTR_COLOR) Packet).bColor;
			break;
		case 28:
			if (m_curPTR == m_DefaultPTR) {
				String pitch = ((SPF_PKT_PTR_PITCH) Packet).pPitch;
				if (pitch != null)
					m_Pitch = pitch;
			}
			break;
		case 256:
			m_CurColm = ((SPF_PKT_POS) Packet).usColm;
			m_CurLine = ((SPF_PKT_POS) Packet).usLine;
			m_SPFHtml.ProcessPacket(Packet);
			break;
		case 259:
			applyDynamic(null);
			m_SPFHtml.ProcessPacket(Packet);
			break;
		case 257:
		case 258:
		case 260:
		case 273:
			// number packets carry the current money sign
			if (Packet.SPFCode == 260 || Packet.SPFCode == 273)
				((SPF_PKT_PNUM) Packet).m_MoneySign = m_attributes.m_MoneySign;
			// check to see if we are within a delay...
			if (m_delay) {
				if (m_delayItems == null || m_currentDelayIdx < 0
						|| m_currentDelayIdx >= m_delayItems.length)
					throw new IOException("DELAY_IDX indice was invalid");
				if (((SPFTextPacket) Packet).isTextType())
					((SPF_PKT_TEXT) Packet).pText = m_delayItems[m_currentDelayIdx];
				else
					((SPF_PKT_PNUM) Packet).pNumber = m_delayItems[m_currentDelayIdx];
				m_delay = false;
			} else {
				// we will suppress empty text &/or numbers
				if (((SPFTextPacket) Packet).isTextType()
						&& (((SPF_PKT_TEXT) Packet).pText == null))
					return;
				if (((SPFTextPacket) Packet).isNumberType()
						&& (((SPF_PKT_PNUM) Packet).pNumber == null || ((SPF_PKT_PNUM) Packet).pNumber
								.length() == 0))
					return;
			}
			((SPFTextPacket) Packet).cFontType = m_FontStyle;
			((SPFTextPacket) Packet).pFont = m_FontString;
			((SPFTextPacket) Packet).pPointSize = m_PointSize;
			((SPFTextPacket) Packet).color = m_textColor;
			((SPFTextPacket) Packet).bgColor = m_textBgColor;
			((SPFTextPacket) Packet).backgroundSize = m_backgroundSize;
			((SPFTextPacket) Packet).border = m_border;
			((SPFPrintPacket) Packet).x = ptToPixel((m_CurColm - FLOAT_ONE)
					* m_attributes.m_CharSize);
			((SPFPrintPacket) Packet).curCol = m_CurColm;
			((SPFPrintPacket) Packet).y = ptToPixel(m_CurLine
					* m_attributes.m_LineSize - new Double(m_PointSize));
			((SPFPrintPacket) Packet).h = ptToPixel(new Double(m_PointSize));
			if (m_PD_specified) {
				if (m_PD_fontString != null)
					((SPFTextPacket) Packet).pFont = m_PD_fontString;
				if (m_PD_textFGColor != null)
					((SPFTextPacket) Packet).color = m_PD_textFGColor;
				if (m_PD_textBGColor != null)
					((SPFTextPacket) Packet).bgColor = m_PD_textBGColor;
				if (m_PD_pointSize != null) {
					((SPFTextPacket) Packet).pPointSize = m_PD_pointSize;
					((SPFPrintPacket) Packet).y = ptToPixel(m_CurLine
							* m_attributes.m_LineSize
							- new Double(m_PD_pointSize));
					((SPFPrintPacket) Packet).h = ptToPixel(new Double(
							m_PD_pointSize));
				}
				if (m_PD_URL != null) {
					if (m_href == null)
						m_href = new SPFHref();
					m_href.setLink(true);
					m_href.m_href = m_PD_URL;
				}
				if (m_PD_URLTarget != null) {
					if (m_href == null)
						m_href = new SPFHref();
					m_href.setLink(true);
					m_href.m_externalWindow = true;
					m_href.m_externalWindowName = m_PD_URLTarget;
				}
			}
			// end of PRINT_DATA processing
			// see if have to add href... packet may be text or pnum
			setHref((SPFPrintPacket) Packet);
			// see if we have to deal with S.D.P's...
			applyDynamic(Packet);
			m_SPFHtml.ProcessPacket(Packet); // send to html processor
			// turn off PRINT_DATA (if on)
			m_PD_specified = false;
			m_PD_URL = null;
			m_PD_URLTarget = null;
			m_PD_fontString = null;
			m_PD_pointSize = null;
			m_PD_textFGColor = null;
			m_PD_textBGColor = null;
			break;
		case 261:
		case 262:
			((SPFPrintPacket) Packet).x = ptToPixel((m_CurColm - FLOAT_ONE)
					* m_attributes.m_CharSize);
			((SPFPrintPacket) Packet).y = ptToPixel(m_CurLine
					* m_attributes.m_LineSize - new Double(m_PointSize));
			((SPFPrintPacket) Packet).h = 0;
			((SPFPrintPacket) Packet).w = 0;
			m_SPFHtml.ProcessPacket(Packet); // send to html processor
			break;
		case 263:
			((SPFPrintPacket) Packet).x = ptToPixel((((SPF_PKT_BOX) Packet).usColm - FLOAT_ONE)
					* m_attributes.m_CharSize);
			((SPFPrintPacket) Packet).y = ptToPixel((((SPF_PKT_BOX) Packet).usLine - FLOAT_ONE)
					* m_attributes.m_LineSize);
			((SPFPrintPacket) Packet).h = ptToPixel(((SPF_PKT_BOX) Packet).sDepth
					* m_attributes.m_LineSize);
			((SPFPrintPacket) Packet).w = ptToPixel(((SPF_PKT_BOX) Packet).sWidth
					* m_attributes.m_CharSize);
			m_SPFHtml.ProcessPacket(Packet); // send to html processor
			break;
		case 264:
			((SPFPrintPacket) Packet).x = ptToPixel((((SPF_PKT_HLINE) Packet).usColm - FLOAT_ONE)
					* m_attributes.m_CharSize);
			((SPFPrintPacket) Packet).y = ptToPixel(((SPF_PKT_HLINE) Packet).usLine
					* m_attributes.m_LineSize - FLOAT_ONE);
			n = ((SPF_PKT_HLINE) Packet).sRule;
			if ((n < 10) || (n >= MAX_RULE)) {
				n = 10;
			}
			((SPFPrintPacket) Packet).h = ptToPixel(n / FLOAT_TEN);
			((SPFPrintPacket) Packet).w = ptToPixel(((SPF_PKT_HLINE) Packet).sLength
					* m_attributes.m_CharSize);
			applyDynamic(Packet); // check if have to set collapsed value
			m_SPFHtml.ProcessPacket(Packet); // do the h line
			break;

		case 265:
			// a vertical line is drawn as a line one rule wide and sLength lines high
			SPF_PKT_HLINE VLinePacket = new SPF_PKT_HLINE();
			VLinePacket.SPFCode = 264;
			VLinePacket.x = ptToPixel((((SPF_PKT_VLINE) Packet).usColm - FLOAT_ONE)
					* m_attributes.m_CharSize);
			VLinePacket.y = ptToPixel(((SPF_PKT_VLINE) Packet).usLine
					* m_attributes.m_LineSize - FLOAT_ONE);
			n = ((SPF_PKT_VLINE) Packet).sRule;
			if ((n < 10) || (n >= MAX_RULE)) {
				n = 10;
			}
			VLinePacket.w = ptToPixel(n / FLOAT_TEN);
			VLinePacket.h = ptToPixel(((SPF_PKT_VLINE) Packet).sLength
					* m_attributes.m_LineSize);
			applyDynamic(VLinePacket);
			m_SPFHtml.ProcessPacket(VLinePacket);
			break;

		case 270:
		case 536:
			spf = m_attributes.getSpf();
			outFileName = spf.getName().substring(0,
					spf.getName().length() - 4);
			if (m_curChart == null) {
				m_curChart = new SPF_PKT_IMG();
			}
			m_curChart.pSrc = outFileName + "_" + Radix36(m_chartNumber)
					+ ".gif";
			setHref(m_curChart);
			m_SPFHtml.ProcessPacket(m_curChart);
			m_curChart = null; // done with this chart...
			m_chartNumber++;
			break;

		case 266:
			m_FontString = ((SPF_PKT_GFONT) Packet).pFont;
			m_Font = (new Integer(m_FontString)).intValue();
			m_FontStyle = ((SPF_PKT_GFONT) Packet).cFStyle;
			m_PointSize = ((SPF_PKT_GFONT) Packet).pPSize;
			m_SPFHtml.ProcessPacket(Packet); // send direct to html processor
			break;
		case 267:
		case 268:
			if (((SPF_PKT_DIRECT) Packet).sType == 3) {
				String c = ((SPF_PKT_DIRECT) Packet).pDirect;
				if (c == null || c.length() == 0
						|| (c.length() == 1 && c.charAt(0) < ' '))
					break;
				// PowerGarsaza Applet?
				int len = c.length();
				if (len >= BPS.length()
						&& (c.substring(0, BPS.length())
								.equalsIgnoreCase(BPS))) {
					spf = m_attributes.getSpf();
					outFileName = spf.getName().substring(0,
							spf.getName().length() - 4);
					outFileName = outFileName + "_A" + Radix36(m_appletNumber)
							+ ".htm";
					m_appletNumber++;
					m_psApplet = new SPFPowerGarsazaApplet(m_SPFHtml.getMsg(),
							m_SPFHtml.getTargetDir(), outFileName);
					m_psApplet.setAppletType(3);
					m_inPsApplet = true;
				} // end of if starts w/ %%Begin-PowerGarsaza
				else if (len >= BPSC.length()
						&& (c.substring(0, BPSC.length())
								.equalsIgnoreCase(BPSC))) {
					spf = m_attributes.getSpf();
					outFileName = spf.getName().substring(0,
							spf.getName().length() - 4);
					outFileName = outFileName + "_A" + Radix36(m_appletNumber)
							+ ".htm";
					m_appletNumber++;
					m_psApplet = new SPFPowerGarsazaApplet(m_SPFHtml.getMsg(),
							m_SPFHtml.getTargetDir(), outFileName);
					m_psApplet.setAppletType(1);
					m_SPFHtml.setApplet(1);
					m_inPsApplet = true;
					m_psApplet.setInline(c.endsWith(INLINE));
				} // end of if starts w/ %%Begin-Pschart
				else if (len >= BPSX.length()
						&& (c.substring(0, BPSX.length())
								.equalsIgnoreCase(BPSX))) {
					spf = m_attributes.getSpf();
					outFileName = spf.getName().substring(0,
							spf.getName().length() - 4);
					outFileName = outFileName + "_A" + Radix36(m_appletNumber)
							+ ".htm";
					m_appletNumber++;
					m_psApplet = new SPFPowerGarsazaApplet(m_SPFHtml.getMsg(),
							m_SPFHtml.getTargetDir(), outFileName);
					m_psApplet.setAppletType(2);
					m_SPFHtml.setApplet(2);
					m_inPsApplet = true;
					m_psApplet.setInline(c.endsWith(INLINE));
				} // end of if starts w/ %%Begin-Psanalysis
				else if (len >= BPSCGENERIC.length()
						&& (c.substring(0, BPSCGENERIC.length())
								.equalsIgnoreCase(BPSCGENERIC))) {
					spf = m_attributes.getSpf();
					outFileName = spf.getName().substring(0,
							spf.getName().length() - 4);
					outFileName = outFileName + "_G.htm";

					m_psApplet = new SPFPowerGarsazaApplet(m_SPFHtml.getMsg(),
							m_SPFHtml.getTargetDir(), outFileName);
					m_psApplet.setAppletType(1);
					m_SPFHtml.setNavApplet();
					m_inPsApplet = true;
					m_psApplet.setInline(false);
				} // end of if starts w/ %%Begin-psgeneric
				// clean up:
				if (m_inPsApplet) {
					m_psApplet.appendText(c);
					String d = c.trim();
					len = d.length();
					if (len >= EPS.length()
							&& d.substring(len - EPS.length())
									.equalsIgnoreCase(EPS)) {
						m_inPsApplet = false;
						m_immediatelyAfterPsApplet = true;
						m_psApplet.writeHtmlFile(m_SPFHtml);
					} // ends EPS processing
					else if ((len >= EPSC.length()
							&& d.substring(len - EPSC.length())
									.equalsIgnoreCase(EPSC) || (len >= EPSX
							.length()
							&& d.substring(len - EPSX.length())
									.equalsIgnoreCase(EPSX)))) {
						m_inPsApplet = false;
						m_immediatelyAfterPsApplet = true;
						m_psApplet.setAppletNumnber(m_appletNumber);
						if (!m_psApplet.isInline()) {
							m_psApplet.writeHtmlFile(m_SPFHtml);
						} else {
							m_SPFHtml.m_applets.add(m_psApplet);

						}
					} // end of Pschart or Psanalysis ends
					else if (len >= EPSCGENERIC.length()
							&& d.substring(len - EPSCGENERIC.length())
									.equalsIgnoreCase(EPSCGENERIC)) {
						m_inPsApplet = false;
						m_immediatelyAfterPsApplet = false;
						if (!m_genericApplet) { // only do this once
							m_psApplet.writeHtmlFile(m_SPFHtml);
						}
						m_genericApplet = true;
					}
					break;
				} // end of inApplet processing
				// see if we have an href
				if (len >= HREF.length()
						&& (c.substring(0, HREF.length())
								.equalsIgnoreCase(HREF))) {
					if (m_href == null)
						m_href = new SPFHref();
					m_href.setLink(c.substring(HREF.length()));
					break;
				} // ends if startswith %%Href
				if (len >= ANCHOR.length()
						&& (c.substring(0, ANCHOR.length())
								.equalsIgnoreCase(ANCHOR))) {
					if (m_href == null)
						m_href = new SPFHref();
					m_href.setAnchor(c.substring(ANCHOR.length()));
					break;
				} // end of if startswith anchor
				if (len >= TITLE.length()
						&& (c.substring(0, TITLE.length())
								.equalsIgnoreCase(TITLE))) {
					m_SPFHtml.setTitle(c.substring(TITLE.length()).trim());
					break;
				} // ends if startswith %%Title
				if (len >= COLOR.length()
						&& (c.substring(0, COLOR.length())
								.equalsIgnoreCase(COLOR))) {
					color = c.substring(COLOR.length()).trim();
					if (color.length() == 0)
						break;
					if (color.charAt(0) == '#') {
						String txtColor = null;
						String bgColor = null;
						String backgroundSize = null;
						if (color.length() >= 7)
							txtColor = color.substring(1, 7);
						if (color.length() >= 13)
							bgColor = color.substring(7, 13);
						if (color.length() > MAX_COLOR_LENGTH_WITHOUT_BACKGROUND_SIZE)
							backgroundSize = color
									.substring(MAX_COLOR_LENGTH_WITHOUT_BACKGROUND_SIZE);
						if (txtColor != null)
							m_textColor = new Color(Integer.parseInt(txtColor,
									BASE_16));
						if (bgColor != null)
							m_textBgColor = new Color(Integer.parseInt(bgColor,
									BASE_16));
						if (backgroundSize != null)
							m_backgroundSize = Integer
									.parseInt(backgroundSize);
						else
							m_backgroundSize = 0;
					} else { // try the color map by name
						int RGB = -1;
						try {
							RGB = m_colorMap.nameToRGB(color);
						} catch (ColorNotMappedException e1) {
							RGB = -1;
						} catch (Exception e1) {
							RGB = -1;

						}
						m_textColor = RGB == -1 ? null : new Color(RGB);
					}
					break;
				} // end of if startswith %%Color
				if (len >= RESET_COLOR.length()
						&& (c.substring(0, RESET_COLOR.length())
								.equalsIgnoreCase(RESET_COLOR))) {
					m_textColor = null;
					m_textBgColor = null;
					m_backgroundSize = 0;
					break;
				} // ends if startswith %%ResetColor
				if (len >= BORDER.length()
						&& (c.substring(0, BORDER.length())
								.equalsIgnoreCase(BORDER))) {
					m_border = c.substring(BORDER.length()).trim();
					m_SPFHtml.setPutBorderCode(true);
					break;
				} // ends if startswith %%Border
				if (len >= RESET_BORDER.length()
						&& (c.substring(0, RESET_BORDER.length())
								.equalsIgnoreCase(RESET_BORDER))) {
					m_border = null;
					break;
				} // ends if startswith %%ResetBorder
				if (len >= BODYBGCOLOR.length()
						&& (c.substring(0, BODYBGCOLOR.length())
								.equalsIgnoreCase(BODYBGCOLOR))) {
					m_SPFHtml
							.setBgColor(c.substring(BODYBGCOLOR.length()).trim());
					break;
				} // ends if startswith %%Body-BgColor
				if (len >= NAVBODYBGCOLOR.length()
						&& (c.substring(0, NAVBODYBGCOLOR.length())
								.equalsIgnoreCase(NAVBODYBGCOLOR))) {
					m_SPFHtml
							.setNavBgColor(c.substring(NAVBODYBGCOLOR.length())
									.trim());
					break;
				} // ends if startswith %%Nav-Body-BgColor
				if (len >= SHOW.length()
						&& (c.substring(0, SHOW.length())
								.equalsIgnoreCase(SHOW))) {
					PositionPrintDirect(COLLAPSESHOW);
					break;
				} // ends if start with %%Show
				if (len >= SHOWFILTER.length()
						&& (c.substring(0, SHOWFILTER.length())
								.equalsIgnoreCase(SHOWFILTER))) {
					PositionPrintDirect(FILTERSHOW);
					break;
				} // ends if start with %%Filter-Show
				if (len >= HIDE.length()
						&& (c.substring(0, HIDE.length())
								.equalsIgnoreCase(HIDE))) {
					PositionPrintDirect(COLLAPSEHIDE);
					break;
				} // ends if start with %%Hide
				if (len >= HIDEFILTER.length()
						&& (c.substring(0, HIDEFILTER.length())
								.equalsIgnoreCase(HIDEFILTER))) {
					PositionPrintDirect(FILTERHIDE);
					break;
				} // ends if start with %%Filter-Hide
				if (len >= ENDSELECT.length()
						&& (c.substring(0, ENDSELECT.length())
								.equalsIgnoreCase(ENDSELECT))) {
					PositionPrintDirect(ENDFILTER);
					break;
				} // ends if start with %%End-Select
				if (len >= BEGINSELECT.length()
						&& (c.substring(0, BEGINSELECT.length())
								.equalsIgnoreCase(BEGINSELECT))) {
					PositionPrintDirect(BEGINFILTER);
					break;
				} // ends if start with %%Begin-Select
				if (len >= BACKGROUND.length()
						&& (c.substring(0, BACKGROUND.length())
								.equalsIgnoreCase(BACKGROUND))) {
					m_SPFHtml.setBackground(c.substring(BACKGROUND.length())
							.trim());
					break;
				} // ends if startswith %%Background
				if (len >= NAVBACKGROUND.length()
						&& (c.substring(0, NAVBACKGROUND.length())
								.equalsIgnoreCase(NAVBACKGROUND))) {
					m_SPFHtml
							.setNavBackground(c.substring(NAVBACKGROUND.length())
									.trim());
					break;
				} // ends if startswith %%Nav-Background
				if (len >= TOCCOLOR.length()
						&& (c.substring(0, TOCCOLOR.length())
								.equalsIgnoreCase(TOCCOLOR))) {
					m_SPFHtml.setTocColor(c.substring(TOCCOLOR.length()).trim());
					break;
				} // ends if startswith %%TOC-Settings
				if (len >= TOCTITLECOLOR.length()
						&& (c.substring(0, TOCTITLECOLOR.length())
								.equalsIgnoreCase(TOCTITLECOLOR))) {
					m_SPFHtml.setTocTitleColor(c.substring(
							TOCTITLECOLOR.length()).trim());
					break;
				} // ends if startswith %%TOC-TitleColor
				if (len >= TOCTITLE.length()
						&& (c.substring(0, TOCTITLE.length())
								.equalsIgnoreCase(TOCTITLE)))
					m_SPFHtml.setTocTitle(c.substring(TOCTITLE.length()).trim());
			}// end of DIRECT processing
			break;

		case 269:
			SPF_PKT_TEXT LPagePacket = new SPF_PKT_TEXT();
			LPagePacket.SPFCode = 257; // convert to Text PKT
			LPagePacket.pText = m_LastPageString;
			LPagePacket.cFontType = m_FontStyle;
			LPagePacket.pFont = m_FontString;
			LPagePacket.pPointSize = m_PointSize;
			LPagePacket.color = m_textColor;
			LPagePacket.bgColor = m_textBgColor;
			LPagePacket.backgroundSize = m_backgroundSize;
			LPagePacket.border = m_border;
			LPagePacket.x = ptToPixel((m_CurColm - FLOAT_ONE)
					* m_attributes.m_CharSize);
			LPagePacket.curCol = m_CurColm;
			LPagePacket.y = ptToPixel(m_CurLine * m_attributes.m_LineSize
					- new Double(m_PointSize));
			LPagePacket.h = ptToPixel(new Double(m_PointSize));
			// see if we have to deal with S.D.P's...
			applyDynamic(LPagePacket);
			m_SPFHtml.ProcessPacket(LPagePacket); // send to html processor
			break;

		case 271:
			m_FontString = ((SPF_PKT_PTRVALUES) Packet).pFont;
			m_Font = (new Integer(m_FontString)).intValue();
			m_FontStyle = ((SPF_PKT_PTRVALUES) Packet).cFontType;
			m_PointSize = ((SPF_PKT_PTRVALUES) Packet).pPointSize;
			m_SPFHtml.ProcessPacket(Packet); // send direct to html processor
			break;

		case 274:
			m_PageIdent = ((SPF_PKT_PAGE_START) Packet).lCounter;
			m_PageType = ((SPF_PKT_PAGE_START) Packet).usType;
			m_SPFHtml.ProcessPacket(Packet); // send to html processor
			break;

		case 36:
			m_DecPaperWidth = ((SPF_PKT_PAPER_SIZE) Packet).lDecPaperWidth;
			m_DecPaperDepth = ((SPF_PKT_PAPER_SIZE) Packet).lDecPaperDepth;
			break;

		case 29:
			m_attributes.m_MoneySign = String
					.valueOf(((SPF_PKT_MONEYSYM) Packet).cMoneySym);
			m_ComputeSizes = true;
			break;

		case 30:
			m_DollarSym = ((SPF_PKT_DOLLARSYM) Packet).cDollarSym;
			m_attributes.m_MoneySign = String.valueOf(m_DollarSym);
			m_ComputeSizes = true;
			break;

		case 33:
			m_attributes.m_MoneySign = "$";
			m_DecimalSep = ".";
			m_ThousandSep = ",";
			m_ComputeSizes = true;
			m_SPFHtml.ProcessPacket(Packet);
			break;

		case 34:
			m_attributes.m_MoneySign = null;
			m_DecimalSep = null;
			m_ThousandSep = null;
			m_SPFHtml.ProcessPacket(Packet);
			break;

		case 37:
			if (((SPF_PKT_REPORT_INFO) Packet).lLastPage > LARGEST_PRINTABLE_LPAGE) {
				m_LastPageString = "*****";
			} else {
				m_LastPageString = String
						.valueOf(((SPF_PKT_REPORT_INFO) Packet).lLastPage);
			}
			m_LastPage = ((SPF_PKT_REPORT_INFO) Packet).lLastPage;
			m_attributes.m_PageCount = m_LastPage;
			break;

		case 39:
			m_Version = ((SPF_PKT_SPF_VER) Packet).lVersion;
			break;

		case 38:
			m_GotPaperSize = true;
			break;

		case 40:
			m_SPFHtml.ProcessPacket(Packet);
			break;

		case 272:
			m_attributes.m_MoneySign = ((SPF_PKT_LOCALE_INFO) Packet).pMoneySign;
			m_DecimalSep = ((SPF_PKT_LOCALE_INFO) Packet).pDecimalSep;
			m_ThousandSep = ((SPF_PKT_LOCALE_INFO) Packet).pThousandSep;
			m_ComputeSizes = true;
			// lets the html driver know of the newly created info...
			m_SPFHtml.ProcessPacket(Packet);
			break;
		case 515:
			if (m_curChart == null) {
				m_curChart = new SPF_PKT_IMG();
			}
			m_curChart.SPFCode = 539; // change id to image...
			m_curChart.x = ptToPixel((((SPF_PKT_GG_CHRTAPPR) Packet).nPosX - FLOAT_ONE)
					* m_attributes.m_CharSize);
			m_curChart.y = ptToPixel((((SPF_PKT_GG_CHRTAPPR) Packet).nPosY - FLOAT_ONE)
					* m_attributes.m_LineSize);
			m_curChart.nSQRWidth = ((SPF_PKT_GG_CHRTAPPR) Packet).nWidth;
			m_curChart.h = (int) (m_attributes.m_LineSize / DOT_CONVERSION
					* ((SPF_PKT_GG_CHRTAPPR) Packet).nHeight * HUNDRED);
			m_curChart.w = (int) ((m_attributes.m_CharSize / DOT_CONVERSION
					* ((SPF_PKT_GG_CHRTAPPR) Packet).nWidth) * HUNDRED);
			m_curChart.isAChart = true;
			// see if we have to deal with S.D.P's...
			applyDynamic(m_curChart);
			m_SPFHtml.ProcessPacket(Packet); // send to html processor
			break;
		case 525:
			// make sure an SPF_PKT_IMG was created - if not
			// create one - user just did not set an href
			if (m_curChart == null)
				m_curChart = new SPF_PKT_IMG();
			// see if we have an href
			if (m_href == null)
				m_href = new SPFHref();
			m_href.setLink(true);

			break;
		case 539:
			((SPFPrintPacket) Packet).x = ptToPixel((((SPF_PKT_IMG) Packet).nSQRPosX - FLOAT_ONE)
					* m_attributes.m_CharSize);
			((SPFPrintPacket) Packet).y = ptToPixel((((SPF_PKT_IMG) Packet).nSQRPosY - FLOAT_ONE)
					* m_attributes.m_LineSize);
			((SPFPrintPacket) Packet).h = ptToPixel(((SPF_PKT_IMG) Packet).nSQRHeight
					* m_attributes.m_LineSize);
		
			((SPFPrintPacket) Packet).w = ptToPixel(((SPF_PKT_IMG) Packet).nSQRWidth
					* m_attributes.m_CharSize);
		
			((SPF_PKT_IMG) Packet).isAChart = false;
			setHref((SPFPrintPacket) Packet);
			// see if we have to deal with S.D.P's...
			applyDynamic(Packet);
			m_SPFHtml.ProcessPacket(Packet); // send to html processor
			break;
		case 848:
			// change to 0-oriented
			long delayIdx = ((SPF_PKT_DELAY_IDX) Packet).lIndice - 1;
			m_currentDelayIdx = (delayIdx < 0 || delayIdx > Integer.MAX_VALUE) ? -1
					: (int) delayIdx;
			m_delay = true; // set flag to tell next print is an indexed item
			break;
		case 849:
			long delayCount = ((SPF_PKT_DELAY_TABLE) Packet).lCount;
			if (delayCount < 0 || delayCount > Integer.MAX_VALUE)
				throw new IOException("DELAY_TABLE count was invalid");
			m_delayItems = new String[(int) delayCount];
			m_delayItemsCnt = 0; // init holder counter
			break;
		case 850:
			if (m_delayItems == null || m_delayItemsCnt < 0
					|| m_delayItemsCnt >= m_delayItems.length)
				throw new IOException("DELAY_VALUE exceeded DELAY_TABLE count");
			m_delayItems[m_delayItemsCnt++] = ((SPF_PKT_DELAY_VALUE) Packet).pText;
			break;
		case 896:
			switch (((SPF_PKT_COLOR_CODE) Packet).sType) {
			case 1:
				m_textColor = ((SPF_PKT_COLOR_CODE) Packet).RGB;
				break;
			case 2:
				m_textBgColor = ((SPF_PKT_COLOR_CODE) Packet).RGB;
				break;
			case 3:
				m_SPFHtml.setBgColor(SPFHtml
						.colorToHex(((SPF_PKT_COLOR_CODE) Packet).RGB));
				break;
			} // ends switch statement
			break; // ends color code processing

		case 897: {
			m_colorMap = ((SPF_PKT_COLOR_MAP) Packet).colorMap;
			break; // end color_map processing
		}
		case 898: {
			m_colorMap.assignColor(
					((SPF_PKT_COLOR_CHANGE) Packet).colorString,
					((SPF_PKT_COLOR_CHANGE) Packet).RGB);
			break;
		}
		case 1024: {
			m_attributes.m_hasToc = true;
			m_TocUserGen = ((SPF_PKT_TOC_TABLE) Packet).cUserGen == 'T';
			m_TocDotLeader = ((SPF_PKT_TOC_TABLE) Packet).cDotLeader == 'T';
			m_attributes.m_TocIndentation = ((SPF_PKT_TOC_TABLE) Packet).lIndentation;
			m_SPFHtml.ProcessPacket(Packet);
			break;
		}
		case 1025:
			m_SPFHtml.ProcessPacket(Packet);
			break;
		case 1027: {
			((SPFTextPacket) Packet).cFontType = m_FontStyle;
			((SPFTextPacket) Packet).pFont = m_FontString;
			((SPFTextPacket) Packet).pPointSize = m_PointSize;
			((SPFTextPacket) Packet).usPrintMode = 0;
			((SPFPrintPacket) Packet).x = 0;
			((SPFPrintPacket) Packet).y = ptToPixel(((SPF_PKT_TOC_L_START) Packet).usLine
					* m_attributes.m_LineSize
					- new Double(m_PointSize))
					- 1;
			((SPFPrintPacket) Packet).h = ptToPixel(new Double(m_PointSize));
			m_SPFHtml.ProcessPacket(Packet);
			break;
		}
		case 1028:
			m_SPFHtml.ProcessPacket(Packet);
			break;
		case 1030:

			((SPFPrintPacket) Packet).x = -1;
			((SPFPrintPacket) Packet).y = ptToPixel(m_CurLine
					* m_attributes.m_LineSize - new Double(m_PointSize));
			m_SPFHtml.ProcessPacket(((SPFPrintPacket) Packet));
			break;
		case 1104:
			m_SPFHtml.ProcessPacket(Packet);
			break;
		case 1105: {
			m_attributes.m_hasSecurity = true;
			m_SPFHtml.ProcessPacket(Packet);
			break;
		}
		case 1106:
			m_SPFHtml.ProcessPacket(Packet);
			break;

		case 275:
			m_PD_specified = true;
			StringTokenizer st = new StringTokenizer(
					((SPF_PKT_PRINT_DATA) Packet).pText, "\u0002");
			while (st.hasMoreTokens()) {
				String code = st.nextToken();
				if (!st.hasMoreTokens())
					throw new IOException(
							"PRINT_DATA name/value pair was invalid");
				String value = st.nextToken();

				if (code.equals("0"))
					m_PD_URL = value;

				else if (code.equals("1"))
					m_PD_URLTarget = value;

				else if (code.equals("2"))
					m_PD_fontString = value;

				else if (code.equals("3"))
					m_PD_pointSize = value;

				else if (code.equals("4")) {
					m_PD_textFGColor = new Color(Integer.parseInt(Integer
							.toHexString(new Integer(value)), BASE_16));
				}

				else if (code.equals("5")) {
					m_PD_textBGColor = new Color(Integer.parseInt(Integer
							.toHexString(new Integer(value)), BASE_16));
				}
			}
			break;
		case 35:
			m_attributes.m_PutFormFeed = ((SPF_PKT_PUTFORMFEED) Packet).cPutFormFeed == 'T';
			break;
		default:
			break;
		}
	}

	/**
	 * ptToPixel Convert point dimension to screen resolution specified dot
	 * dimension (eg., 72, 96 &c.)
	 * 
	 * @param pt
	 * @return int
	 */

	int ptToPixel( double pt){
		return m_attributes.ptToPixel(pt);
	}



	private static final char[] CH_RADIX_36 = new char[] { '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
			'u', 'v', 'w', 'x', 'y', 'z' };

	private static String Radix36(int number) {
		if (number == 0)
			return "0";
		String ret = "";
		while (number > 0) {
			ret = (String.valueOf(CH_RADIX_36[number % BASE_RADIX])) + ret;
			number = number / BASE_RADIX;
		}
		return ret;
	}

	private void setHref(SPFPrintPacket packet) {
		if(m_immediatelyAfterPsApplet) {
			packet.href = m_psApplet.getHref();
			m_immediatelyAfterPsApplet = false;
		}
		else {
			if (m_href != null) {
				packet.href = m_href;
			}
		}	// now probably done with href
		m_href = null;
	}

}
