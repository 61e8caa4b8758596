/*
 * Defines the integer codes of this package as compile-time constants grouped into numeric blocks:
 * settings and pointer keys from 1, packet codes from 256, graphics and chart codes from 512, then
 * info, delay, color, TOC, section and table-section blocks. Because every field is a static final
 * int with a constant initializer, other classes can use them as switch case labels, as
 * SPFCsv.PrintPacket does. The compiler copies such values into the classes that use them, so
 * changing a value means recompiling those classes too.
 */
package com.garsaza.spf;

class SPFCodes
{

  /* Dictionary settings */
  final static int ASCII_LANG = 1;
  final static int EBCDIC_LANG = 2;
  final static int LAST_PAGE = 3;
  final static int DEF_PTR = 4;
  final static int SQR_VER = 5;
  final static int DATABASE = 6;
  final static int BANNER = 7;
  final static int COMMENT = 8;
  final static int HEAD_SIZE = 9;
  final static int FOOT_SIZE = 10;
  final static int PAGE_SIZE = 11;

  /* Pointer definitions */
  final static int PTR_TYPE = 12;
  /**
   * Pointer keys continue the dictionary numbering at 12 through 28, and the pointer-variable and
   * later keys continue it up to 45, so no two keys from 1 to 45 clash.
   */
  final static int PTR_INIT = 13;
  final static int PTR_DEINIT = 14;
  final static int PTR_ORIENT = 15;
  final static int PTR_LMARG = 16;
  final static int PTR_TMARG = 17;
  final static int PTR_CSIZE = 18;
  final static int PTR_PSIZE = 19;
  final static int PTR_LSIZE = 20;
  final static int PTR_FTYPE = 21;
  final static int PTR_FONT = 22;
  final static int PTR_SSET = 23;
  final static int PTR_SFILE = 24;
  final static int PTR_BBOLD = 25;
  final static int PTR_ABOLD = 26;
  final static int PTR_COLOR = 27;
  final static int PTR_PITCH = 28;

  /* Pointer variable definitions */
  final static int MONEYSYM = 29;
  final static int DOLLARSYM = 30;
  final static int VMS_FILEATTR = 31;
  final static int VM_FILEMODE = 32;
  final static int START_PRINT = 33;
  final static int END_PRINT = 34;
  final static int PUTFORMFEED = 35;
  final static int PAPER_SIZE = 36;

  final static int REPORT_INFO = 37;
  final static int PS_USED = 38;

  final static int SPF_VER = 39;

  final static int SPF_DBCS_ENCODING = 40;

  final static int SPF_USE_UNICODE = 42;

  final static int SPF_DT_COUNT = 43;
  final static int SPF_REGION = 44;

  final static int SPF_PT_COUNT = 45;

  /**
   * Region values restart at 1 and so equal ASCII_LANG through PTR_TYPE; they are distinct only
   * among themselves, so a switch must keep region codes apart from settings keys. Each prefix has
   * an odd _S value followed by an _E value one higher.
   */
  final static int SPF_REGION_BR_S = 1;
  final static int SPF_REGION_BR_E = 2;
  final static int SPF_REGION_AR_S = 3;
  final static int SPF_REGION_AR_E = 4;
  final static int SPF_REGION_BP_S = 5;
  final static int SPF_REGION_BP_E = 6;
  final static int SPF_REGION_AP_S = 7;
  final static int SPF_REGION_AP_E = 8;
  final static int SPF_REGION_PH_S = 9;
  final static int SPF_REGION_PH_E = 10;
  final static int SPF_REGION_PF_S = 11;
  final static int SPF_REGION_PF_E = 12;

  /* Normal packet codes */
  final static int POS = 256;
  /**
   * Packet codes start at 256, above every settings key, so a single switch can tell them apart
   * from keys 1 to 45.
   */
  final static int TEXT = 257;                      /* SPFTextPacket */
  final static int TEXT_BIG = 258;
  final static int NPAGE = 259;
  final static int PNUM = 260;                      /* SPFTextPacket with page num */

  final static int CODE = 261;
  final static int CODE_BIG = 262;
  final static int BOX = 263;
  final static int HLINE = 264;
  final static int VLINE = 265;
  final static int GFONT = 266;
  final static int DIRECT = 267;
  final static int DIRECT_BIG = 268;
  final static int LPAGE = 269;
  final static int BARCODE = 270;
  final static int PTRVALUES = 271;
  final static int LOCALE_INFO = 272;
  /**
   * PNUM_V2 sits at 273, well away from PNUM at 260, yet SPFCsv handles TEXT, TEXT_BIG, PNUM and
   * PNUM_V2 in one shared case.
   */
  final static int PNUM_V2 = 273;                   /* SPFTextPacket with page num */
  final static int PAGE_START = 274;
  final static int PRINT_DATA = 275;

  /* Graphics codes */
  final static int GG_AXLBL = 512;
  final static int GG_AXSCALE = 513;
  final static int GG_AXVALS = 514;
  final static int GG_CHRTAPPR = 515;
  final static int GG_CHRTTYPE = 516;
  final static int GG_DATA = 517;
  final static int GG_DSAPPR = 518;
  final static int GG_END = 519;
  final static int GG_FONTSIZE = 520;
  final static int GG_INIT = 521;
  final static int GG_LGNDAPPR = 522;
  final static int GG_LGNDLBLS = 523;
  final static int GG_LGNDSTYLE = 524;
  final static int GG_NEWCHRT = 525;
  final static int GG_PIEAPPR = 526;
  final static int GG_PIELBLS = 527;
  final static int GG_PIESEG = 528;
  final static int GG_TEXTBOX = 529;
  final static int GG_TEXTFONT = 530;
  final static int GG_TEXTJUST = 531;
  final static int GG_TEXTLINE = 532;
  final static int GG_TEXTORIENT = 533;
  final static int GG_TICKLBL = 534;
  final static int GG_TICKMARK = 535;
  final static int GG_DRAW = 536;
  final static int GG_DEVICE = 537;
  final static int GG_GSCALE = 538;

  /**
   * IMG follows the graphics block directly at 539, and the chart codes continue at 540 without a
   * gap.
   */
  final static int IMG = 539;

  /* Jet Chart Codes */
  final static int SPF_JC_PALETTE = 540;
  final static int SPF_JC_ITEMCOLOR = 541;
  final static int SPF_JC_DATALABELS = 542;
  final static int SPF_JC_ITEMSIZE = 543;
  final static int SPF_JC_CHRTTYPE = 544;
  final static int SPF_JC_Y2DATA = 545;

  final static int SPF_JC_Y2LGNDLBLS = 546;
  final static int SPF_JC_Y2PALETTE = 547;

  /* Info packets */
  final static int INTL_MONEYSYM = 768;
  final static int INTL_DOLLARSYM = 769;

  /* Color codes */
  final static int COLOR_CODE = 896;
  final static int COLOR_MAP = 897;
  final static int COLOR_CHANGE = 898;
  /**
   * At -1 this lies outside every other range here, while the three color targets that follow
   * reuse 1 to 3.
   */
  final static int COLOR_NONE = -1;
  final static int COLOR_PRINT_TEXT_FG = 1;
  final static int COLOR_PRINT_TEXT_BG = 2;
  final static int COLOR_PAGE_BG = 3;

  final static int SPF_DT_START = 976;
  final static int SPF_DT_END = 977;

  /* Table data type codes */
  final static int TABLE_DT_TEXT = 1;
  /**
   * Table data types also restart at 1, so their meaning depends on where the value is read.
   */
  final static int TABLE_DT_DATE = 2;
  final static int TABLE_DT_FLOAT = 3;
  final static int TABLE_DT_INTEGER = 4;
  final static int TABLE_DT_DECIMAL = 5;

  /* TOC codes */
  final static int TOC_TABLE = 1024;
  final static int TOC_ITEM = 1025;
  final static int TOC_START = 1026;
  final static int TOC_L_START = 1027;
  final static int TOC_L_END = 1028;
  final static int TOC_END = 1029;
  final static int TOC_TAG = 1030;
  final static int COLLAPSE_EXPAND = 1031;

  /*DELAY codes */
  final static int DELAY_IDX = 848;
  /**
   * The delay block at 848 to 850 falls numerically between the info codes at 768 and the color
   * codes at 896, although it is declared after both.
   */
  final static int DELAY_TABLE = 849;
  final static int DELAY_VALUE = 850;

  /* SEC */
  final static int SEC_TAG = 1104;
  final static int SEC_TABLE = 1105;
  final static int SEC_ITEM = 1106;


  /* Table Section Codes */
  final static int X_POSITION = 2123;
  /**
   * Declaration order here is not numeric order: Y_POSITION 2089 and ROW_HEADER 2090 come first,
   * then COLUMN_COUNT 2122, X_POSITION 2123, RAW_DATA 2124, TABLE_PRINT 2154 and TABLE_END 2155,
   * so range checks must use the values.
   */
  final static int Y_POSITION = 2089;
  final static int ROW_HEADER = 2090;
  final static int COLUMN_COUNT = 2122;
  final static int RAW_DATA = 2124;
  final static int TABLE_PRINT = 2154;
  final static int TABLE_END = 2155;

}
