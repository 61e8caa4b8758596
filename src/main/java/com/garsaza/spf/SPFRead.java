/*
 * Reads a report file in the SPF format as a sequence of typed packet objects. Open checks the
 * header, which is either a break character or a leading '0' followed by code 0x01 or 0x02, and
 * then reopens the file so reading starts over from the beginning. GetPacket finds each packet,
 * reads its four-hex-digit code and hands it to GetPacketBody, which builds the matching packet by
 * calling the field readers (GetHex2/4/8, GetText, GetVText, GetStr and the char readers). Every
 * reader consumes input through ReadBytes, which drops most control characters. The break mode,
 * the text encoding, the text-packet counter and the three-flavors flag are shared state set while
 * reading, so callers should call Open, then optionally scanForBrowserSpecificPackets, then
 * GetPacket repeatedly, and finally Close.
 */
package com.garsaza.spf;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Holds one reader over one file, and every packet reader advances that same stream. Instances are
 * therefore stateful and meant to be used sequentially.
 */
class SPFRead {
  /**
   * A rule width at or above this value in a horizontal-line packet (0x108) is treated as invalid
   * and replaced.
   */
  private static final int MAX_RULE = 65535; //Maximum rule width
  private static final int BASE_16 = 16;     //Hex base
  private static final int HEX_7F = 0x7F;
  private static final int HEX_20 = 0x20;
  private static final int HEX_00 = 0x00;

  /**
   * Holds SPF_BREAK_CHAR when packets are separated by break characters and '\0' for a plain file.
   * It decides whether GetPacket resynchronises on break characters, whether ReadBytes keeps char
   * 2, and whether unknown codes throw or are skipped.
   */
  private char m_cBreak_SPF;           // Break character
  private InputStreamReader m_SPFStream;
  private BufferedReader m_SPFBufferedStream;
  private static final char SPF_BREAK_CHAR = (char) 2;  // The standard break character
  /**
   * Stays null when the constructor gets a null name, which makes Open fail at once.
   */
  private File m_spf = null;
  private String m_spfName;
  /**
   * Starts as a default Encoding and is changed by packets 0x28 and 0x2a. It is only consulted
   * when GetTextHelper decodes hex-encoded text.
   */
  private Encoding m_encoding;
  private int[] m_buf4;
  private byte[] m_ignorebytes;                 // Characters to ignore.
  /**
   * Increases once for each 0x101 or 0x102 text packet and gives each one a running number
   * starting at 0.
   */
  private int m_textPacketSequence; //Packet Sequence Number
  /**
   * Set only by checkNeedForThreeFlavors during scanForBrowserSpecificPackets and read through
   * requiresThreeFlavors.
   */
  private boolean m_requiresThreeFlavors = false;

  private static final boolean DEBUG = false;
  private static final boolean UNICODE_DEBUG = false;

  // Some constants for strings found in the direct meta packet.
  protected static final String BORDER = "%%Border";
  protected static final String SHOW = "%%Show";
  protected static final String HIDE = "%%Hide";
  protected static final String SHOWFILTER = "%%Filter-Show";
  protected static final String HIDEFILTER = "%%Filter-Hide";

  /**
   * Constructor
   */
  SPFRead( String spf ) {
    m_requiresThreeFlavors = false;
    m_spfName = spf;
    m_buf4 = new int[4];
    m_encoding = new Encoding();
    m_ignorebytes = new byte[3];
    m_textPacketSequence = 0;

    // Bounds used by ReadBytes: control characters between 0x00 and 0x20
    // (other than the break character) and the 0x7F character are skipped.
    m_ignorebytes[0] = (byte) HEX_00;
    m_ignorebytes[1] = (byte) HEX_20;
    m_ignorebytes[2] = (byte) HEX_7F;

    // A null name leaves m_spf null, so Open throws SPFUnexpectedEOFException instead of failing
    // inside FileInputStream.
    if ( spf != null ) {
      m_spf = new File( spf );
    }
  }

  public File getSpf() {
    return m_spf;
  }

  /**
   * Open file for reading
   */
  public void Open() throws IOException, SPFException {

    // Without a file there is nothing to read, which is reported the same way as an empty file.
    if ( m_spf == null ) {
      throw new SPFUnexpectedEOFException();
    }

    // No charset is given, so the platform default decodes the bytes, and ReadBytes works on the
    // resulting chars rather than on raw bytes.
    m_SPFStream = new InputStreamReader( new FileInputStream( m_spf ) );

    m_SPFBufferedStream = new BufferedReader(m_SPFStream);

    char[] s = new char[4];
    // Must be set before the first read: the field defaults to '\0', and in that state ReadBytes
    // would skip a leading char 2 instead of returning it.
    m_cBreak_SPF = SPF_BREAK_CHAR;
    s[0] = ReadBytes( 1 ).charAt( 0 );
    int i = 0;

    if ( s[0] == SPF_BREAK_CHAR )
    {
      m_cBreak_SPF = SPF_BREAK_CHAR;
    } else if ( s[0] == '0' ) {
      m_cBreak_SPF = '\0';
      i = 1;
    } else {
      Close();
      throw new SPFNotValidSPFException();
    }

    // Fills the remaining slots of the four-digit code. After a switch to plain mode, any char 2
    // is now skipped by ReadBytes.
    while ( i < 4 ) {
      s[i++] = GetChar();
    }

    int ulToken = Integer.parseInt( new String( s ), BASE_16 );
    if ( ulToken != 0x01 && ulToken != 0x02 ) {
      Close();
      throw new SPFNotValidSPFException();
    }

    // Closing and reopening rewinds to the first character, so the first GetPacket call reads the
    // header packet again and gets an SPF_PKT_NULL for it.
    Close();

    m_SPFStream = new InputStreamReader( new FileInputStream( m_spf ) );
    m_SPFBufferedStream = new BufferedReader(m_SPFStream);

    return;
  }

  /**
   * Close File once reading is done.
   */
  public void Close() throws IOException {
    // Guards against Close being called before Open has created the readers, including the error
    // paths inside Open itself.
    if ( m_SPFBufferedStream != null ) {
      m_SPFBufferedStream.close();
      m_SPFStream.close();
    }
  }

  BufferedReader getReader() {
    return ( m_SPFBufferedStream );
  }

  /**
   * Generalized packet reader
   */
  SPFPacket GetPacket() throws IOException, SPFException {
    SPFPacket Packet;

    // Repeats until a code produces a packet. A null result means the code was 0x2b, or an unknown
    // code in break mode.
    do {
      // If break char variable has a '\0' value we have a plain SPF file
      if ( m_cBreak_SPF != '\0' ) {
        // Discards everything up to the next break char. This also skips any part of a previous
        // packet that was not parsed, and reaching end of file here throws
        // SPFUnexpectedEOFException.
        char chByte;
        do {
          chByte = GetChar();
        } while ( chByte != SPF_BREAK_CHAR );
      }

      // Every packet starts with a four-hex-digit code. In plain mode this code follows the
      // previous packet's last field directly.
      int SPFCode = GetHex4();
      Packet = GetPacketBody( SPFCode );
      // The code is stored on the packet here rather than in each case of GetPacketBody.
      if ( Packet != null ) {
        Packet.SPFCode = SPFCode;
      }
    } while ( Packet == null );

    return Packet;
  }

  /**
   * Reads Packet based on Packet Code
   */
  SPFPacket GetPacketBody( int SPFCode ) throws IOException, SPFException {
    // Each case reads its fields in exactly the order they appear in the stream. A case that reads
    // too few or too many fields shifts every later read in a plain file, because only break mode
    // can resynchronise.
    switch ( SPFCode ) {
      //////////////////////////////////////////////////////////////////////////
      // SPF file structure
      //////////////////////////////////////////////////////////////////////////
      // Plain SPF
      case 0x01:

      // Binary SPF
      case 0x02: {
        // The header codes checked by Open arrive again here after the file is reopened, and they
        // carry no body.
        SPF_PKT_NULL Packet = new SPF_PKT_NULL();
        return Packet;
      }

      //////////////////////////////////////////////////////////////////////////
      // Non printable packets
      //////////////////////////////////////////////////////////////////////////
      case 0x03: {
        SPF_PKT_LAST_PAGE Packet = new SPF_PKT_LAST_PAGE();
        // GetHex8 returns -1 for "80000000", so lLastPage can be -1.
        Packet.lLastPage = GetHex8();
        return Packet;
      }

      case 0x04: {
        SPF_PKT_DEF_PTR Packet = new SPF_PKT_DEF_PTR();
        Packet.sType = GetHex2();
        return Packet;
      }

      case 0x05: {
        SPF_PKT_SQR_VER Packet = new SPF_PKT_SQR_VER();
        Packet.pVersion = GetText();
        return Packet;
      }

      case 0x06: {
        SPF_PKT_DATABASE Packet = new SPF_PKT_DATABASE();
        Packet.pDatabase = GetText();
        return Packet;
      }

      case 0x07: {
        SPF_PKT_BANNER Packet = new SPF_PKT_BANNER();
        Packet.pBanner = GetText();
        return Packet;
      }

      case 0x08: {
        SPF_PKT_COMMENT Packet = new SPF_PKT_COMMENT();
        Packet.pComment = GetText();
        return Packet;
      }

      case 0x09: {
        SPF_PKT_HEAD_SIZE Packet = new SPF_PKT_HEAD_SIZE();
        Packet.usHeadSize = GetHex4();
        return Packet;
      }

      case 0x0A: {
        SPF_PKT_FOOT_SIZE Packet = new SPF_PKT_FOOT_SIZE();
        Packet.usFootSize = GetHex4();
        return Packet;
      }

      case 0x0B: {
        SPF_PKT_PAGE_SIZE Packet = new SPF_PKT_PAGE_SIZE();
        Packet.usPageWidth = GetHex4();
        Packet.usPageDepth = GetHex4();
        return Packet;
      }

      //////////////////////////////////////////////////////////////////////////
      // Pointer packets
      //////////////////////////////////////////////////////////////////////////
      case 0x0C: {
        SPF_PKT_PTR_TYPE Packet = new SPF_PKT_PTR_TYPE();
        Packet.sType = GetHex2();
        return Packet;
      }

      case 0x0D: {
        SPF_PKT_PTR_INIT Packet = new SPF_PKT_PTR_INIT();
        Packet.pInit = GetText();
        return Packet;
      }

      case 0x0E: {
        SPF_PKT_PTR_DEINIT Packet = new SPF_PKT_PTR_DEINIT();
        Packet.pDeInit = GetText();
        return Packet;
      }

      case 0x0F: {
        SPF_PKT_PTR_ORIENT Packet = new SPF_PKT_PTR_ORIENT();
        Packet.cOrientation = GetCharSkipControlChars();
        return Packet;
      }

      case 0x10: {
        SPF_PKT_PTR_LMARG Packet = new SPF_PKT_PTR_LMARG();
        Packet.pLeftMargin = GetStr();
        return Packet;
      }

      case 0x11: {
        SPF_PKT_PTR_TMARG Packet = new SPF_PKT_PTR_TMARG();
        Packet.pTopMargin = GetStr();
        return Packet;
      }

      case 0x12: {
        SPF_PKT_PTR_CSIZE Packet = new SPF_PKT_PTR_CSIZE();
        Packet.pCharWidth = GetStr();
        return Packet;
      }

      case 0x13: {
        SPF_PKT_PTR_PSIZE Packet = new SPF_PKT_PTR_PSIZE();
        Packet.pPointSize = GetStr();
        return Packet;
      }

      case 0x14: {
        SPF_PKT_PTR_LSIZE Packet = new SPF_PKT_PTR_LSIZE();
        Packet.pLineHeight = GetStr();
        return Packet;
      }

      case 0x15: {
        SPF_PKT_PTR_FTYPE Packet = new SPF_PKT_PTR_FTYPE();
        Packet.cFontType = GetCharSkipControlChars();
        return Packet;
      }

      case 0x16: {
        SPF_PKT_PTR_FONT Packet = new SPF_PKT_PTR_FONT();
        Packet.pFont = GetText();
        return Packet;
      }

      case 0x17: {
        SPF_PKT_PTR_SSET Packet = new SPF_PKT_PTR_SSET();
        Packet.pSymbolSet = GetStr();
        return Packet;
      }

      case 0x18: {
        SPF_PKT_PTR_SFILE Packet = new SPF_PKT_PTR_SFILE();
        Packet.nOSType = GetHex2();
        Packet.pStartupFile = GetText();
        return Packet;
      }

      case 0x19: {
        SPF_PKT_PTR_BBOLD Packet = new SPF_PKT_PTR_BBOLD();
        Packet.pBeforeBold = GetText();
        return Packet;
      }

      case 0x1A: {
        SPF_PKT_PTR_ABOLD Packet = new SPF_PKT_PTR_ABOLD();
        Packet.pAfterBold = GetText();
        return Packet;
      }

      case 0x1B: {
        SPF_PKT_PTR_COLOR Packet = new SPF_PKT_PTR_COLOR();
        // Any nonzero four-digit value, for example "0001" or "00FF", counts as colour enabled.
        if ( GetHex4() == 0 ) {
          Packet.bColor = false;
        } else {
          Packet.bColor = true;
        }
        return Packet;
      }

      case 0x1C: {
        SPF_PKT_PTR_PITCH Packet = new SPF_PKT_PTR_PITCH();
        Packet.pPitch = GetStr();
        return Packet;
      }

      case 0x1D: {
        SPF_PKT_MONEYSYM Packet = new SPF_PKT_MONEYSYM();
        Packet.cMoneySym = GetCharSkipControlChars();
        return Packet;
      }

      case 0x1E: {
        SPF_PKT_DOLLARSYM Packet = new SPF_PKT_DOLLARSYM();
        Packet.cDollarSym = GetCharSkipControlChars();
        return Packet;
      }

      case 0x1F: {
        SPF_PKT_VMS_FILEATTR Packet = new SPF_PKT_VMS_FILEATTR();
        Packet.nElementSize = GetHex2();
        Packet.pVText = GetVText();
        return Packet;
      }

      case 0x20: {
        SPF_PKT_VM_FILEMODE Packet = new SPF_PKT_VM_FILEMODE();
        Packet.pFileMode = GetText();
        return Packet;
      }

      case 0x21: {
        SPF_PKT_START_PRINT Packet = new SPF_PKT_START_PRINT();
        Packet.nMode = GetHex2();
        return Packet;
      }

      // Removed 0x22
      case 0x22: {
        // Codes such as this one return a placeholder without reading a body, so in a plain file
        // the next packet code must follow immediately.
        SPF_PKT_NULL Packet = new SPF_PKT_NULL();
        return Packet;
      }

      case 0x23: {
        SPF_PKT_PUTFORMFEED Packet = new SPF_PKT_PUTFORMFEED();
        Packet.cPutFormFeed = GetCharSkipControlChars();
        return Packet;
      }

      case 0x24: {
        SPF_PKT_PAPER_SIZE Packet = new SPF_PKT_PAPER_SIZE();
        Packet.lDecPaperWidth = GetHex8();
        Packet.lDecPaperDepth = GetHex8();
        return Packet;
      }

      case 0x25: {
        SPF_PKT_REPORT_INFO Packet = new SPF_PKT_REPORT_INFO();
        Packet.lLastPage = GetHex8();
        Packet.lPageCount = GetHex8();
        return Packet;
      }

      // Removed 0x26
      case 0x26: {
        SPF_PKT_NULL Packet = new SPF_PKT_NULL();
        return Packet;
      }

      case 0x27: {
        SPF_PKT_SPF_VER Packet = new SPF_PKT_SPF_VER();
        Packet.lVersion = GetHex8();
        return Packet;
      }

      case 0x28: {
        SPF_DBCS_ENCODING Packet = new SPF_DBCS_ENCODING();
        Packet.pEncoding = GetText();
        // Besides filling the packet, this changes how every later hex-encoded text is decoded by
        // GetTextHelper.
        m_encoding.setEncoding( Packet.pEncoding );
        return Packet;
      }

      case 0x2a: {
        SPF_USE_UNICODE Packet = new SPF_USE_UNICODE();
        // Switches the shared Encoding for all later text reads. The packet itself carries no
        // fields.
        m_encoding.setUseUnicode();
        return Packet;
      }

      // Skipped without an error, even in plain SPF files
      case 0x2b:
        // Returning null makes GetPacket read the next code without consuming any body for this
        // one.
        return null;

      //////////////////////////////////////////////////////////////////////////
      //////////////////////////////////////////////////////////////////////////

      //////////////////////////////////////////////////////////////////////////
      // Non print packets but some of them affect page dimensions
      //////////////////////////////////////////////////////////////////////////
      case 0x100: {
        SPF_PKT_POS Packet = new SPF_PKT_POS();
        Packet.usLine = GetHex4();
        Packet.usColm = GetHex4();
        return Packet;
      }

      //////////////////////////////////////////////////////////////////////////
      //////////////////////////////////////////////////////////////////////////

      //////////////////////////////////////////////////////////////////////////
      // Printable packets
      //////////////////////////////////////////////////////////////////////////
      case 0x101: {
        SPF_PKT_TEXT Packet = new SPF_PKT_TEXT();
        Packet.usPrintMode = GetHex4();
        Packet.usMaxWidth = GetHex4();
        // The text is padded with blanks up to usMaxWidth and is never cut. A null text, from a
        // zero length field, stays null.
        Packet.pText = PadWithBlanks( GetText(), Packet.usMaxWidth );
        // Post-increment, so the first text packet gets number 0.
        Packet.number = m_textPacketSequence++;
        return Packet;
      }

      case 0x102: {
        SPF_PKT_TEXT Packet = new SPF_PKT_TEXT();
        Packet.usPrintMode = GetHex4();
        Packet.usMaxWidth = GetHex4();
        // Uses an eight-digit length field and is not padded, unlike 0x101.
        Packet.pText = GetVText();
        Packet.number = m_textPacketSequence++;
        return Packet;
      }

      case 0x103: {
        SPF_PKT_NPAGE Packet = new SPF_PKT_NPAGE();
        Packet.sReserve = GetHex4();
        Packet.usHighestLine = GetHex4();
        return Packet;
      }

      case 0x104:
      // Both codes share one layout and one packet type, and GetPacket keeps them apart through
      // SPFCode.
      case 0x111: {
        SPF_PKT_PNUM Packet = new SPF_PKT_PNUM();
        Packet.usPrintMode = GetHex4();
        Packet.usMaxWidth = GetHex4();
        Packet.pNumber = GetText();
        return Packet;
      }

      case 0x105: {
        SPF_PKT_CODE Packet = new SPF_PKT_CODE();
        Packet.sType = GetHex2();
        Packet.pCode = GetText();
        return Packet;
      }

      case 0x106: {
        SPF_PKT_CODE Packet = new SPF_PKT_CODE();
        Packet.sType = GetHex2();
        Packet.pCode = GetVText();
        return Packet;
      }

      case 0x107: {
        SPF_PKT_BOX Packet = new SPF_PKT_BOX();
        Packet.usLine = GetHex4();
        Packet.usColm = GetHex4();
        Packet.sWidth = GetHex4();
        Packet.sDepth = GetHex4();
        Packet.sRule = GetHex4();
        Packet.sShade = GetHex4();
        return Packet;
      }

      case 0x108: {
        SPF_PKT_HLINE Packet = new SPF_PKT_HLINE();
        Packet.usLine = GetHex4();
        Packet.usColm = GetHex4();
        Packet.sLength = GetHex4();
        Packet.sRule = GetHex4();


        // Rule widths below 10 or at the maximum are reset to 10.
        if ( Packet.sRule < 10 || Packet.sRule >= MAX_RULE ) {
          Packet.sRule = 10;
        }

        return Packet;
      }

      case 0x109: {
        SPF_PKT_VLINE Packet = new SPF_PKT_VLINE();
        Packet.usLine = GetHex4();
        Packet.usColm = GetHex4();
        Packet.sLength = GetHex4();
        // Unlike 0x108, the rule width is kept as read.
        Packet.sRule = GetHex4();

        return Packet;
      }

      case 0x10a: {
        SPF_PKT_GFONT Packet = new SPF_PKT_GFONT();
        Packet.pFont = GetText();
        Packet.pPSize = GetStr();
        Packet.cFStyle = GetCharSkipControlChars();
        Packet.pPitch = GetStr();
        return Packet;
      }

      case 0x10b: {
        SPF_PKT_DIRECT Packet = new SPF_PKT_DIRECT();
        Packet.sType = GetHex2();
        Packet.pDirect = GetText();
        return Packet;
      }

      case 0x10c: {
        SPF_PKT_DIRECT Packet = new SPF_PKT_DIRECT();
        Packet.sType = GetHex2();
        Packet.pDirect = GetVText();
        return Packet;
      }

      // Removed 0x10D
      case 0x10d: {
        SPF_PKT_NULL Packet = new SPF_PKT_NULL();
        return Packet;
      }

      case 0x10e: {
        SPF_PKT_BARCODE Packet = new SPF_PKT_BARCODE();
        Packet.cChecksum = GetCharSkipControlChars();
        Packet.usLine = GetHex4();
        Packet.usColm = GetHex4();
        Packet.nBarType = GetHex4();
        Packet.nHeight = GetHex4();
        Packet.pBarCode = GetText();
        Packet.pCaption = GetText();

        // GetText returns null for a zero-length caption, and this case turns it into an empty
        // string.
        if ( Packet.pCaption == null ) {
          Packet.pCaption = "";
        }

        return Packet;
      }

      case 0x10f: {
        SPF_PKT_PTRVALUES Packet = new SPF_PKT_PTRVALUES();
        Packet.pFont = GetText();
        Packet.cFontType = GetCharSkipControlChars();
        Packet.pSymbolSet = GetStr();
        Packet.pPointSize = GetStr();
        Packet.pPitch = GetStr();
        return Packet;
      }

      case 0x110: {
        SPF_PKT_LOCALE_INFO Packet = new SPF_PKT_LOCALE_INFO();
        Packet.pMoneySign = GetText();
        Packet.pDecimalSep = GetText();
        Packet.pThousandSep = GetText();
        return Packet;
      }

      case 0x112: {
        SPF_PKT_PAGE_START Packet = new SPF_PKT_PAGE_START();
        Packet.lCounter = GetHex8();
        Packet.usType = GetHex2();
        return Packet;
      }

      case 0x113: {
        SPF_PKT_PRINT_DATA Packet = new SPF_PKT_PRINT_DATA();
        Packet.pText = GetText();
        return Packet;
      }

      //////////////////////////////////////////////////////////////////////////
      //////////////////////////////////////////////////////////////////////////

      //////////////////////////////////////////////////////////////////////////
      // S&T Graph generator packet
      //////////////////////////////////////////////////////////////////////////

      case 0x200: {
        SPF_PKT_GG_AXLBL Packet = new SPF_PKT_GG_AXLBL();
        Packet.nAxId = GetHex4();
        Packet.pLbl = GetText();
        Packet.nLblPos = GetHex4();
        return Packet;
      }

      case 0x201: {
        SPF_PKT_GG_AXSCALE Packet = new SPF_PKT_GG_AXSCALE();
        Packet.nAxId = GetHex4();
        Packet.nScale = GetHex4();
        return Packet;
      }

      case 0x202: {
        SPF_PKT_GG_AXVALS Packet = new SPF_PKT_GG_AXVALS();
        Packet.nAxId = GetHex4();
        Packet.nMinControl = GetHex4();
        Packet.nMaxControl = GetHex4();
        Packet.pMin = GetText();
        Packet.pMax = GetText();
        return Packet;
      }

      case 0x203: {
        SPF_PKT_GG_CHRTAPPR Packet = new SPF_PKT_GG_CHRTAPPR();
        Packet.nBkgndColr = GetHex4();
        Packet.nBrdrColr = GetHex4();
        Packet.nBrdrWidth = GetHex4();
        Packet.nPosX = GetHex8();
        Packet.nPosY = GetHex8();
        Packet.nWidth = GetHex8();
        Packet.nHeight = GetHex8();
        return Packet;
      }

      case 0x204: {
        SPF_PKT_GG_CHRTTYPE Packet = new SPF_PKT_GG_CHRTTYPE();
        Packet.nChrtType = GetHex4();
        Packet.nChrtSubType = GetHex4();
        Packet.nChrtOrient = GetHex4();
        Packet.nChrt3d = GetHex4();

        return Packet;
      }

      case 0x205: {
        SPF_PKT_GG_DATA Packet = new SPF_PKT_GG_DATA();
        Packet.nDSCnt = GetHex4();
        // GetHex4 yields 0 to 65535, so the count is never negative. A count of 0 gives an empty
        // Vector and reads no texts.
        Packet.ppData = new Vector<String>(Packet.nDSCnt);

        for ( int nTemp = 0; nTemp < Packet.nDSCnt; nTemp++ ) {
          Packet.ppData.addElement(GetText());
        }

        return Packet;
      }

      case 0x206: {
        SPF_PKT_GG_DSAPPR Packet = new SPF_PKT_GG_DSAPPR();
        Packet.nDSId = GetHex4();
        Packet.nAxId = GetHex4();
        Packet.nDSType = GetHex4();
        Packet.nFillColr = GetHex4();
        Packet.nBrdrColr = GetHex4();
        Packet.nBrdrWidth = GetHex4();
        Packet.nLineStyle = GetHex4();
        Packet.nPtrn = GetHex4();
        Packet.nMrkr = GetHex4();

        return Packet;
      }

      // Removed 0x207
      case 0x207: {
        SPF_PKT_NULL Packet = new SPF_PKT_NULL();
        return Packet;
      }

      case 0x208: {
        SPF_PKT_GG_FONTSIZE Packet = new SPF_PKT_GG_FONTSIZE();
        Packet.nFontSize = GetHex4();
        return Packet;
      }

      // Removed 0x209
      case 0x209: {
        SPF_PKT_NULL Packet = new SPF_PKT_NULL();
        return Packet;
      }

      case 0x20a: {
        SPF_PKT_GG_LGNDAPPR Packet = new SPF_PKT_GG_LGNDAPPR();
        Packet.nBkgndColr = GetHex4();
        Packet.nBrdrColr = GetHex4();
        Packet.nBrdrWidth = GetHex4();
        return Packet;
      }

      case 0x20b: {
        SPF_PKT_GG_LGNDLBLS Packet = new SPF_PKT_GG_LGNDLBLS();
        Packet.pTtl = GetText();
        Packet.pLbls = GetText();
        return Packet;
      }

      case 0x20c: {
        SPF_PKT_GG_LGNDSTYLE Packet = new SPF_PKT_GG_LGNDSTYLE();
        Packet.nStyle = GetHex4();
        Packet.nHPos = GetHex4();
        Packet.nVPos = GetHex4();
        Packet.nPosX = GetHex8();
        Packet.nPosY = GetHex8();
        return Packet;
      }

      // Removed 0x20D
      case 0x20d: {
        SPF_PKT_NULL Packet = new SPF_PKT_NULL();
        return Packet;
      }

      case 0x20e: {
        SPF_PKT_GG_PIEAPPR Packet = new SPF_PKT_GG_PIEAPPR();
        Packet.nPosX = GetHex8();
        Packet.nPosY = GetHex8();
        Packet.nRadius = GetHex8();
        Packet.nAngle = GetHex8();
        Packet.nDirection = GetHex4();
        Packet.nBrdrWidth = GetHex4();
        Packet.nDSId = GetHex4();
        return Packet;
      }

      case 0x20f: {
        SPF_PKT_GG_PIELBLS Packet = new SPF_PKT_GG_PIELBLS();
        Packet.nLblPos = GetHex4();
        Packet.nQtyDsp = GetHex4();
        Packet.nPctDsp = GetHex4();
        Packet.pLbls = GetText();
        Packet.pQtyFmt = GetText();
        return Packet;
      }

      case 0x210: {
        SPF_PKT_GG_PIESEG Packet = new SPF_PKT_GG_PIESEG();
        Packet.nSegId = GetHex4();
        Packet.nFillColr = GetHex4();
        Packet.nBrdrColr = GetHex4();
        Packet.nPtrn = GetHex4();
        Packet.nExpld = GetHex4();
        return Packet;
      }

      case 0x211: {
        SPF_PKT_GG_TEXTBOX Packet = new SPF_PKT_GG_TEXTBOX();
        Packet.nBkgndColr = GetHex4();
        Packet.nBrdrColr = GetHex4();
        Packet.nBrdrWidth = GetHex4();
        return Packet;
      }

      case 0x212: {
        SPF_PKT_GG_TEXTFONT Packet = new SPF_PKT_GG_TEXTFONT();
        Packet.nFont = GetHex4();
        Packet.nFontStyle = GetHex4();
        Packet.nFontColr = GetHex4();
        return Packet;
      }

      case 0x213: {
        SPF_PKT_GG_TEXTJUST Packet = new SPF_PKT_GG_TEXTJUST();
        Packet.nJstHoriz = GetHex4();
        Packet.nJstVert = GetHex4();
        return Packet;
      }

      case 0x214: {
        SPF_PKT_GG_TEXTLINE Packet = new SPF_PKT_GG_TEXTLINE();
        Packet.nId = GetHex4();
        Packet.pTxtLine = GetText();
        Packet.nPosX = GetHex8();
        Packet.nPosY = GetHex8();
        return Packet;
      }

      case 0x215: {
        SPF_PKT_GG_TEXTORIENT Packet = new SPF_PKT_GG_TEXTORIENT();
        Packet.nPath = GetHex4();
        Packet.nRotation = GetHex8();
        return Packet;
      }

      case 0x216: {
        SPF_PKT_GG_TICKLBL Packet = new SPF_PKT_GG_TICKLBL();
        Packet.nAxId = GetHex4();
        Packet.nDatatype = GetHex4();
        Packet.pLblList = GetText();
        return Packet;
      }

      case 0x217: {
        SPF_PKT_GG_TICKMARK Packet = new SPF_PKT_GG_TICKMARK();
        Packet.nAxId = GetHex4();
        Packet.nTMGroupId = GetHex4();
        Packet.pBegin = GetText();
        Packet.pEnd = GetText();
        Packet.pMajrInc = GetText();
        Packet.pMinrInc = GetText();
        Packet.nTMPlcmnt = GetHex4();
        Packet.nGridType = GetHex4();
        Packet.nColr = GetHex4();
        Packet.nLineWidth = GetHex4();
        return Packet;
      }

      // Removed 0x218
      case 0x218: {
        SPF_PKT_NULL Packet = new SPF_PKT_NULL();
        return Packet;
      }

      case 0x219: {
        SPF_PKT_GG_DEVICE Packet = new SPF_PKT_GG_DEVICE();
        Packet.usFill = GetHex4();
        Packet.usFatYN = GetHex4();
        return Packet;
      }

      case 0x21b: {
        SPF_PKT_IMG Packet = new SPF_PKT_IMG();
        Packet.nSQRPosY = GetHex8();
        Packet.nSQRPosX = GetHex8();
        Packet.nType = GetHex4();
        Packet.nSQRHeight = GetHex8();
        Packet.nSQRWidth = GetHex8();
        Packet.pSrc = GetText();
        Packet.nStatic = GetHex4();
        return Packet;
      }

      //////////////////////////////////////////////////////////////////////////
      //////////////////////////////////////////////////////////////////////////

      //////////////////////////////////////////////////////////////////////////
      // Historical map.
      //////////////////////////////////////////////////////////////////////////
      case 0x350: {
        SPF_PKT_DELAY_IDX Packet = new SPF_PKT_DELAY_IDX();
        Packet.lIndice = GetHex8();
        return Packet;
      }

      case 0x351: {
        SPF_PKT_DELAY_TABLE Packet = new SPF_PKT_DELAY_TABLE();
        Packet.lCount = GetHex8();
        return Packet;
      }

      case 0x352: {
        SPF_PKT_DELAY_VALUE Packet = new SPF_PKT_DELAY_VALUE();
        Packet.pText = GetText();
        return Packet;
      }
      //////////////////////////////////////////////////////////////////////////
      //////////////////////////////////////////////////////////////////////////

      //////////////////////////////////////////////////////////////////////////
      // Color management
      //////////////////////////////////////////////////////////////////////////
      case 0x380: {
        SPF_PKT_COLOR_CODE Packet = new SPF_PKT_COLOR_CODE();
        Packet.sType = GetHex4();
        // GetHex8 maps "80000000" to -1, which here means no colour and leaves RGB null.
        long lRGB = GetHex8();
        if ( lRGB == -1 ) {
          Packet.RGB = null;
        } else {
          // Color(int) takes red from bits 16 to 23, green from bits 8 to 15 and blue from bits 0
          // to 7, and makes the colour opaque. For example, 0x00FF0000 is pure red.
          Packet.RGB = new Color( (int) lRGB );
        }
        return Packet;
      }

      case 0x381: {
        int nNumber;
        SPF_PKT_COLOR_MAP Packet = new SPF_PKT_COLOR_MAP();
        Packet.colorMap = new SPFColorMap();

        nNumber = GetHex4();
        for ( ; nNumber > 0; nNumber-- ) {
          // Java evaluates arguments left to right, so each name is read from the stream before
          // its eight-digit value.
          Packet.colorMap.assignColor( GetText(), GetHex8() );
        }

        return Packet;
      }

      case 0x382: {
        SPF_PKT_COLOR_CHANGE Packet = new SPF_PKT_COLOR_CHANGE();
        Packet.colorString = GetText();
        Packet.RGB = GetHex8();
        return Packet;
      }
      //////////////////////////////////////////////////////////////////////////
      //////////////////////////////////////////////////////////////////////////

      //////////////////////////////////////////////////////////////////////////
      // Table of contents
      //////////////////////////////////////////////////////////////////////////
      case 0x400: {
        SPF_PKT_TOC_TABLE Packet = new SPF_PKT_TOC_TABLE();
        Packet.lCount = GetHex8();
        Packet.lIndentation = GetHex8();
        Packet.cDotLeader = GetCharSkipControlChars();
        Packet.cUserGen = GetCharSkipControlChars();

        return Packet;
      }

      case 0x401: {
        SPF_PKT_TOC_ITEM Packet = new SPF_PKT_TOC_ITEM();
        Packet.lPage = GetHex8();
        Packet.lLine = GetHex8();
        Packet.lLevel = GetHex8();
        Packet.pText = GetText();

        return Packet;
      }

      // Removed 0x402
      case 0x402: {
        SPF_PKT_NULL Packet = new SPF_PKT_NULL();
        return Packet;
      }

      case 0x403: {
        SPF_PKT_TOC_L_START Packet = new SPF_PKT_TOC_L_START();
        Packet.lIndice = GetHex8();
        Packet.usColm = GetHex4();
        Packet.usLine = GetHex4();

        return Packet;
      }

      // Removed 0x404, 0x405
      case 0x404: {
        SPF_PKT_NULL Packet = new SPF_PKT_NULL();
        return Packet;
      }
      case 0x405: {
        SPF_PKT_NULL Packet = new SPF_PKT_NULL();
        return Packet;
      }

      case 0x406: {
        SPF_PKT_TOC_TAG Packet = new SPF_PKT_TOC_TAG();
        Packet.lIndice = GetHex8();
        return Packet;
      }

      case 0x407: {
        SPF_PKT_COLLAPSE Packet = new SPF_PKT_COLLAPSE();
        Packet.sHide = GetHex4();
        return Packet;
      }
      //////////////////////////////////////////////////////////////////////////
      //////////////////////////////////////////////////////////////////////////

      //////////////////////////////////////////////////////////////////////////
      // Section List
      //////////////////////////////////////////////////////////////////////////
      case 0x450: {
        SPF_PKT_SEC_TAG Packet = new SPF_PKT_SEC_TAG();
        Packet.lIndice = GetHex8();
        return Packet;
      }

      case 0x451: {
        SPF_PKT_SEC_TABLE Packet = new SPF_PKT_SEC_TABLE();
        Packet.lCount = GetHex8();
        return Packet;
      }

      case 0x452: {
        SPF_PKT_SEC_ITEM Packet = new SPF_PKT_SEC_ITEM();
        Packet.pText = GetText();
        return Packet;
      }
      //////////////////////////////////////////////////////////////////////////
      //////////////////////////////////////////////////////////////////////////

      default: {
        // A plain file has no break characters to resynchronise on, so an unknown code is fatal
        // there. In break mode, null lets GetPacket skip ahead to the next break char.
        if ( m_cBreak_SPF == '\0' ) {
          throw new SPFUnknownPacketException();
        }
        return null;
      }
    }
  }

  /**
   * Get next char from document
   */
  char GetChar() throws IOException, SPFUnexpectedEOFException {
    // Reads one character through ReadBytes, so control characters and DEL are skipped, and end of
    // file throws.
    return ( ReadBytes( 1 ).charAt( 0 ) );
  }

  /**
   * Get next char from document
   */
  private char GetCharSkipControlChars() throws IOException, SPFUnexpectedEOFException {
    // Reads the same way as GetChar, through ReadBytes, so the same characters are filtered.
    return ( ReadBytes( 1 ).charAt( 0 ) );
  }

  /**
   * Get int from 2 hex bytes
   */
  int GetHex2() throws IOException, SPFUnexpectedEOFException {
    // Two hex digits give 0 to 255, for example "1F" gives 31.
    String s = ReadBytes( 2 );
    return Integer.parseInt( s, BASE_16 );
  }

  /**
   * Get int from 4 hex bytes
   */
  int GetHex4() throws IOException, SPFUnexpectedEOFException {
    // Four hex digits give 0 to 65535, for example "0101" gives 257.
    String s = ReadBytes( 4 );
    return Integer.parseInt( s, BASE_16 );
  }

  /**
   * Get int from 8 hex bytes
   */
  int GetHex8() throws IOException, SPFUnexpectedEOFException {
    String s = ReadBytes( 8 );

    if ( s.equals( "80000000" ) ) {   // 0x80000000 is reported as -1
      return -1;
    }

    // For example, "0000012C" gives 300. Any other value above "7FFFFFFF" makes Integer.parseInt
    // throw NumberFormatException.
    return Integer.parseInt( s, BASE_16 );
  }

  /**
   * Reads 4 Hex bytes for string length and
   * returns appropriate index string.
   */
  String GetText() throws IOException, SPFUnexpectedEOFException {
    // Reads a four-digit length field, so the text holds at most 65535 units.
    return GetTextHelper( 4 );
  }

  /**
   * Reads 8 Hex bytes for string length and
   * returns appropriate index string.
   */
  String GetVText() throws IOException, SPFUnexpectedEOFException {
    // Reads an eight-digit length field, used for long texts such as code 0x102.
    return GetTextHelper( 8 );
  }

  /**
   * Private function for common functionality of
   * GetText and GetVText.
   */
  String GetTextHelper( int LengthFieldSize ) throws IOException, SPFUnexpectedEOFException {
    int nLength;

    // The caller picks the size of the length field. Any value other than 4 is treated as 8.
    if ( LengthFieldSize == 4 ) {
      nLength = GetHex4();
    } else {
      nLength = GetHex8();
    }

    // A length of 0, or -1 from "80000000", returns null without reading a flag character.
    if ( nLength > 0 ) {
      // One flag character selects the format. 'A' means the text follows as plain characters, and
      // anything else means each byte follows as two hex digits.
      if ( GetCharSkipControlChars() == 'A' ) {
        // The length counts characters kept by ReadBytes, so control characters inside the text
        // are dropped and not counted.
        return ( ReadBytes( nLength ) );
      } else {

        // For example, a length of 2 followed by a non-'A' flag and "4869" reads the bytes 0x48
        // and 0x69, which are then decoded with the current encoding.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for ( int i = 0; i < nLength; i++ ) {
          bytes.write( GetHex2() );
        }
        byte b[] = bytes.toByteArray();

        String tmp;
        try {
          // The bytes are decoded with the Java charset name held by m_encoding, so 0x28 and 0x2a
          // packets read earlier change the result.
          tmp = new String( b, 0, nLength, m_encoding.getJavaEncoding() );
        } catch ( UnsupportedEncodingException e ) {
          // When the charset name is unknown, the encoding is reset to the default for later texts
          // and this text is decoded with the platform default charset.
          System.out.println( "Invalid Encoding " + m_encoding.getJavaEncoding() );
          m_encoding = new Encoding();
          tmp = new String( b, 0, nLength );
        }

        return ( tmp );
      }
    }
    return ( null );
  }

  /**
   * Reads Space Terminated String
   */
  String GetStr() throws IOException, SPFUnexpectedEOFException {
    // Collects characters up to the first space and drops that space. A leading space gives "",
    // and end of file before any space throws.
    String Res = "";
    String s;
    int i = 0;

    while ( true ) {
      s = ReadBytes( 1 );

      if ( s.equals( " " ) ) {
        return Res;
      }

      Res += s;
      i++;
    }
  }

  /**
   * SPF file reader
   * Reads lCount characters in order, skipping the ignored ones
   */
  private String ReadBytes( int lCount ) throws IOException, SPFUnexpectedEOFException {
    // Returns exactly lCount kept characters, or "" when lCount is 0 or negative. A character is
    // kept when it is the break char, at or above 0x20, or 0x00, and is not 0x7F. This means tabs,
    // line feeds and carriage returns are always skipped.
    StringBuilder chBuf = new StringBuilder();
    int tmp;


    if ( lCount > 0 ) {
      while ( lCount-- > 0 ) {
        // The empty loop body discards each character that fails the keep test and stops at the
        // first kept character or at end of file.
        while ( ( ( tmp = m_SPFBufferedStream.read() ) != -1 ) &&
                !( ( ( tmp == m_cBreak_SPF ) ||
                        ( ( tmp >= m_ignorebytes[1] ) || ( tmp <= m_ignorebytes[0] ) ) ) &&
                        ( tmp != m_ignorebytes[2] ) // Check for the ASCII DEL char
        )
        ) {
        }
        // Running out of input partway through a field is reported as SPFUnexpectedEOFException
        // instead of returning a short string.
        if ( tmp == -1 ) {
          throw new SPFUnexpectedEOFException();
        }

        chBuf.append( (char) tmp );
      }
    }

    return chBuf.toString();
  }

  /**
   * Adds blanks to a string (for padding them to have a length of at least 'true' length)
   */
  private String PadWithBlanks( String input, int length ) {
    // Appends spaces until the string reaches length, for example "ab" with length 5 becomes "ab
    // ". A longer input is returned unchanged, and null stays null.
    StringBuffer newstr = null;
    int i;

    if ( input != null ) {
      newstr = new StringBuffer( input );

      if ( newstr.length() >= input.length() ) {
        for ( i = input.length(); i < length; i++ ) {
          newstr.append( " " );
        }
      }

      return newstr.toString();
    } else {
      return null;
    }
  }

  /**
   * Pre-scans a break-mode file for direct packets (0x10b/0x10c) of type 3 whose text starts with
   * a show, hide, filter or border marker. It stops at the first such packet or at code 0x22 and
   * then rewinds the file. It relies on Open having set the break mode and opened the reader.
   */
  boolean scanForBrowserSpecificPackets()
          throws SPFException,
          IOException,
          FileNotFoundException,
          SPFUnexpectedEOFException {
    int SPFCode;
    char chByte;
    SPFPacket Packet;

    // If break char variable has a '\0' value we have a plain SPF file
    if ( m_cBreak_SPF == '\0' ) {
      // Plain files are not scanned, and the stream position is left where it was.
      return false;
    }

    while ( true ) {
      // Skips to the next break char without parsing the previous packet, so only the two direct
      // codes need their bodies read.
      while ( ( chByte = GetChar() ) != SPF_BREAK_CHAR ) {
      }

      SPFCode = GetHex4();

      if ( SPFCode == 0x10b || SPFCode == 0x10c ) {
        Packet = GetPacketBody( SPFCode );
        // Both codes build an SPF_PKT_DIRECT, so the cast holds. Only type 3 texts are inspected.
        if ( ( (SPF_PKT_DIRECT) Packet ).sType == 3 ) {
          checkNeedForThreeFlavors( ( (SPF_PKT_DIRECT) Packet ).pDirect );
          if ( m_requiresThreeFlavors )
            break;
        }
      }
      // Code 0x22 ends the scan even when no marker was found.
      if ( SPFCode == 0x22 )
        break;
    }

    // Rewinds so the caller's GetPacket loop starts again from the header.
    Close();
    m_SPFStream = new InputStreamReader( new FileInputStream( m_spf ) );
    m_SPFBufferedStream = new BufferedReader(m_SPFStream);
    return true;
  }

  /**
   * Sets the flag when the text starts with one of the five marker constants, ignoring case. Null,
   * empty or single-control-character texts leave the flag unchanged.
   */
  private void checkNeedForThreeFlavors( String c ) {
    if ( c == null )
      return;
    if ( c.length() == 0 )
      return;
    if ( c.length() == 1 && c.charAt( 0 ) < 32 )
      return;

    int len = c.length();

    // Each length check comes before its substring call to avoid StringIndexOutOfBoundsException.
    // For example, "%%show all" matches SHOW and sets true, while "%%Sho" is shorter than SHOW and
    // sets false.
    m_requiresThreeFlavors =
            ( len >= BORDER.length() && c.substring( 0, BORDER.length() ).equalsIgnoreCase( BORDER ) ) ||
                    ( len >= SHOWFILTER.length() && c.substring( 0, SHOWFILTER.length() ).equalsIgnoreCase( SHOWFILTER ) ) ||
                    ( len >= HIDEFILTER.length() && c.substring( 0, HIDEFILTER.length() ).equalsIgnoreCase( HIDEFILTER ) ) ||
                    ( len >= HIDE.length() && c.substring( 0, HIDE.length() ).equalsIgnoreCase( HIDE ) ) ||
                    ( len >= SHOW.length() && c.substring( 0, SHOW.length() ).equalsIgnoreCase( SHOW ) );
  }

  /**
   * Only meaningful after scanForBrowserSpecificPackets has run; before that it is false.
   */
  public boolean requiresThreeFlavors() {
    return m_requiresThreeFlavors;
  }
}
