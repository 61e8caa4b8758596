package com.garsaza.spf;

import com.brinera.ehtml.io.EncodedOutputFile;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Writes text rows as Row elements holding Col0, Col1, ... inside one Main element.
 */
class Xml
{
    Xml( SPFAttributes attributes )
    {
        m_attributes   = attributes;
        m_pageNumber   = 1;
        m_tabStopsList = new Vector();
        m_xmlFileName  = null;
    }

    String getFileName( )
    {
        return m_xmlFileName;
    }

    boolean isFileFromParentDir( )
    {
        return m_FromParent;
    }

    void setFileFromParentDir( boolean fromParent )
    {
        m_FromParent = fromParent;
    }

    void setFileName(String filename)
    {
        m_xmlFileName = filename;
    }

    /**
     * Headings are printed only while this is 1.
     */
    void newPage()
    {
        m_pageNumber++;
    }

    /**
     * With a file name already set nothing is opened, and PrintPacket and close do nothing, so
     * m_output stays unset.
     */
    void open(String targetDir, String basename) throws IOException
    {
        EncodedOutputFile file = new EncodedOutputFile();

        if ( m_xmlFileName != null ) return;

        m_output = new BufferedWriter( file.openEncodedOutputFile( targetDir, basename+".xml" ));
        WriteString( "<?xml version=\"1.0\" encoding=\""+EncodedOutputFile.getEncodingMethod()+"\"?>");newLine();
        WriteString( "<Main>" );newLine();
    }

    void close()
    throws IOException
    {
        if ( m_xmlFileName != null ) return;
        WriteString( "</Main>" );newLine();
        m_output.close();
    }

    private void newLine()
    throws IOException
    {
        m_output.newLine();
    }

    private void WriteItem( String s )
    throws IOException
    {
        // A value holding a comma is quoted, e.g. 1,234 becomes "1,234".
        if ( s.indexOf(",") >= 0 ) s = "\""+s+"\"";
        WriteString( s );
    }

    private void WriteString( String s )
    throws IOException
    {
        m_output.write( s, 0, s.length() );
    }

    void PrintPacket( SPFPacket Packet )
    throws IOException
    {
        if ( m_xmlFileName != null ) return;
        // Only these text codes produce a row; all other packets are ignored.
        switch ( Packet.SPFCode )
        {
        // Text Lines Group
        case  257:
        case  258:
        case  260:
        case  273:
            WriteString("<Row>");newLine();
            PrintLine( (SPFTextPacket)Packet );
            WriteString("</Row>");newLine();
            break;
        }
    }

    /**
     * Band limits are points turned into pixels: with m_LineSize 12, m_HeadSize 3, m_PageDepth 60,
     * m_FootSize 2, rows ending at or above 36pt are skipped after page 1, and rows reaching 708pt
     * are always skipped.
     */
    private void PrintLine( SPFTextPacket xPacket )
    throws IOException
    {
        TabStops        t;
        int 	        i;

        // test if this line is to be printed on this page. Headings only printed on the first page.

        if ( m_pageNumber > 1      &&
            xPacket.y + xPacket.h <= m_attributes.ptToPixel( m_attributes.m_LineSize * m_attributes.m_HeadSize ) ) return;

        // test if to be printed. No footing.
        if ( xPacket.y + xPacket.h >= m_attributes.ptToPixel( m_attributes.m_LineSize * (1+m_attributes.m_PageDepth-m_attributes.m_FootSize) )) return;

        t= new TabStops(xPacket);
        t = t.getMatchOnList(m_tabStopsList);

        // i counts columns across the whole chain. Empty columns fill up to this packet's stop,
        // then each chained packet takes the next column of the same Row.
        for ( i=0 ;; i++)
        {
            // empty columns up to the tab stop of the current packet.
            if ( xPacket.x > t.getStop( i ) )
            {
                WriteString( "<Col"+i+">" );
                WriteString( "</Col"+i+">" );
                newLine();
                continue;
            }
            if ( xPacket.isNumberType() )
            {
                WriteString( "<Col"+i+">" );
                WriteItem( ((SPF_PKT_PNUM)xPacket).getFormattedNumber( m_attributes ) );
                WriteString( "</Col"+i+">" );
                newLine();
            }
            else
            {
                WriteString( "<Col"+i+">" );
                WriteItem( ((SPF_PKT_TEXT)xPacket).truncToMaxWidthAndRTrim() );
                WriteString( "</Col"+i+">" );
                newLine();
            }
            if ( xPacket.nextInChain == null ) break;
            xPacket = xPacket.nextInChain;
        }
    }

    private SPFAttributes   m_attributes;
    private int		        m_pageNumber;
    private List            m_tabStopsList;
    private boolean         m_FromParent;
    private BufferedWriter  m_output;
    private String          m_xmlFileName;
}
