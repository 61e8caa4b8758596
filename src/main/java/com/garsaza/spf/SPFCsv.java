/*
 * Writes a report's text and page-number packets as delimited lines. The expected order is
 * construction, optional separator or extension changes, open, PrintPacket for each packet with
 * newPage between pages, and then close. PrintLine drops lines in the footer band, and drops lines
 * in the header band after page one. It lines packets up against tab stops kept across calls and
 * writes empty fields for skipped columns.
 */
package com.garsaza.spf;

import com.brinera.ehtml.io.EncodedOutputFile;
import com.brinera.ehtml.io.IniReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

class SPFCsv
{

  private BufferedWriter m_output;
  private SPFAttributes m_attributes;
  private int m_pageNumber;
  private List m_tabStopsList;
  private Encoding m_encoding;
  /**
   * WriteItem quotes any item containing this separator; for example, with "," the text 1,200 is
   * written as "1,200".
   */
  private String separator = ",";
  private String extension = ".csv";
  /**
   * The UTF-8 byte order mark is written only at the start of ".bqd" output.
   */
  private static final byte[] BOM = new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};


  SPFCsv(SPFAttributes attributes)
  {
    m_attributes = attributes;
    m_pageNumber = 1;
    m_tabStopsList = new Vector();
    m_encoding = new Encoding();
  }

  /**
   * The mark is written straight to the stream before the UTF-8 writer wraps it, so it comes
   * before any text.
   */
  private static Writer openBQDFile(FileOutputStream fos) throws IOException
  {
    fos.write(BOM);
    return new OutputStreamWriter(fos, "UTF8");
  }

  void setEncoding(String enc)
  {
    m_encoding.setEncoding(enc);
  }


  void setUseUnicode()
  {
    m_encoding.setUseUnicode();
  }

  void newPage()
  {
    m_pageNumber++;
  }

  void open(String targetDir, String basename) throws IOException
  {
    // Only the exact extension ".bqd" takes this path; every other extension goes through
    // EncodedOutputFile.
    if (".bqd".equals(extension))
    {
      m_output = new BufferedWriter(openBQDFile(new FileOutputStream(new File(targetDir, basename + extension))));
    }
    else
    {
      EncodedOutputFile file = new EncodedOutputFile();
      m_output = new BufferedWriter(file.openEncodedOutputFile(targetDir, basename + extension));
    }

  }

  void close() throws IOException
  {
    m_output.close();
  }

  private void newLine() throws IOException
  {
    m_output.newLine();
  }

  private void WriteItem(String s) throws IOException
  {
    if (s.indexOf(separator) >= 0)
    {
      s = '\"' + s + '\"';
    }

    WriteString(s);
  }

  private void WriteString(String s) throws IOException
  {
    m_output.write(s, 0, s.length());
  }


  void PrintPacket(SPFPacket Packet) throws IOException
  {
    switch (Packet.SPFCode)
    {
      case SPFCodes.TEXT_BIG:
      case SPFCodes.TEXT:
      case SPFCodes.PNUM:
      case SPFCodes.PNUM_V2:
        PrintLine((SPFTextPacket) Packet);
        break;
    }
  }

  private void PrintLine(SPFTextPacket xPacket) throws IOException
  {
    int i;

    // From page two onward, a line whose bottom lies within HeadSize line heights is skipped; for
    // example, line size 12 and head size 3 give a limit of ptToPixel(36).
    if (m_pageNumber > 1
        && xPacket.y + xPacket.h <= m_attributes.ptToPixel(m_attributes.m_LineSize * m_attributes.m_HeadSize))
      return;

    // A line whose bottom reaches 1 + PageDepth - FootSize line heights is dropped on every page;
    // for example, depth 60 and foot 2 give 59 line heights.
    if (xPacket.y + xPacket.h >= m_attributes.ptToPixel(
        m_attributes.m_LineSize * (1 + m_attributes.m_PageDepth - m_attributes.m_FootSize)))
      return;

    TabStops t = new TabStops(xPacket);
    t = t.getMatchOnList((Vector) m_tabStopsList);

    i = 0;

    while (true)
    {

      // Column i is written once the packet fits its stop, and each stop passed before that adds
      // an empty field. For example, stops at 10, 50 and 90 with one packet at x=60 give ",,text".
      if (xPacket.x <= t.getStop(i))
      {
        if (xPacket.isNumberType())
          WriteItem(((SPF_PKT_PNUM) xPacket).getFormattedNumber(m_attributes));
        else
          WriteItem(((SPF_PKT_TEXT) xPacket).truncToMaxWidthAndRTrim());

        if (xPacket.nextInChain != null)
        {
          WriteString(separator);
          xPacket = xPacket.nextInChain;
          i++;
        }
        else
        {
          newLine();
          return;
        }
      }
      else
      {
        WriteString(separator);
        i++;
      }
    }
  }

  void setSeparator(String delimiter)
  {
    separator = delimiter;
  }

  void setExtension(String ext)
  {
    extension = ext;
  }

  void checkDelimiter()
  {
    IniReader ini;
    StringTokenizer st = null;
    // Without a sqr.ini the path is null, and IniReader reads nothing from a null file.
    ini = new IniReader(SQRIni.getSqriniAbsPath() == null ? null
        : new File(SQRIni.getSqriniAbsPath()), "default-settings");
    while (ini.hasMoreElements())
    {
      st = new StringTokenizer((String) ini.nextElement(), "=");
      if (st.countTokens() > 1 && "CSVSeparator".equalsIgnoreCase(st.nextToken().trim()))
      {
        // nextToken("") returns the rest of the line starting at the "=", and substring(1) removes
        // that "=" before the value is trimmed.
        setSeparatorByKeyword(st.nextToken("").substring(1).trim());
      }
    }
  }

  private void setSeparatorByKeyword(String value)
  {
    // Only tab, space and semicolon are recognised. Any other value leaves the separator
    // unchanged, and when several CSVSeparator lines are present the last recognised one wins.
    if ("tab".equalsIgnoreCase(value))
    {
      separator = "\t";
    }
    else if ("space".equalsIgnoreCase(value))
    {
      separator = " ";
    }
    else if ("semicolon".equalsIgnoreCase(value))
    {
      separator = ";";
    }

  }
}
