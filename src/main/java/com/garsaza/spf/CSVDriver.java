package com.garsaza.spf;

import com.brinera.ehtml.io.BufferedPacketReader;
import com.brinera.ehtml.io.BufferedSPFReader;
import com.brinera.ehtml.io.EncodedOutputFile;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.EscapeEngine;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Drives the SPF reader to generate CSV, BQD and XML files.
 */
final class CSVDriver {

    private static final int REGION_VERSION = 8;
    private static final byte[] BOM = {(byte)0xEF, (byte)0xBB, (byte)0xBF};

    private Set m_cells = null;
    private String[] m_delayTable = null;
    private boolean m_firstPage = true;
    private  static String m_prevPrintTable = null;
    private static  boolean m_tableContinuation = false;
    private int m_footerSize = 0;
    private int m_headerSize = 0;
    private BufferedWriter m_output = null;
    private int m_pageHeight = 0;
    private BufferedPacketReader m_r = null;
    private int m_spfVersion = 0;
    private String lastPage = null;
    private char separator = ',';
    private boolean m_tableProcessing = false;
    private File m_outputFile = null;
    private Hashtable m_tableNames = new Hashtable();
    private int m_rtnReadStatus;
    private int m_columnCount = 0;

    private int m_PTableCount = 0;
    private String  m_xmlEName = null;
    private String m_xmlEEndName = null;
    private boolean m_outputFileReopen = true;
    private boolean m_header = false;
    private List m_colHeading;
    private EscapeEngine m_ee = null;

    // Current reading position, pending delay table entry and page number
    int xpos = 0; int ypos = 0; int delay = -1; int page = 0;
    // State for writing XML files
    static boolean firstRow = false;
    static boolean firstXML = true;
    
    /**
     * Get a buffered reader for the SPF file. 
     */
    CSVDriver(Arguments arguments) throws IOException {
        m_r = new BufferedSPFReader(arguments);
        m_colHeading = new Vector();
        m_firstPage = true;
        m_header = false;
        // Prep our EscapeEngine
        String[] toEscape = new String[4];
        toEscape[0] = "&&amp;";
        toEscape[1] = ">&gt;";
        toEscape[2] = "<&lt;";
        toEscape[3] = "\"&quot;";
        m_ee = new EscapeEngine(toEscape);
    }
    
    private static Writer openBQDFile(FileOutputStream fos) throws IOException {
        // A stream appending to a file already begun gets no second BOM.
        if (fos.getChannel().position() == 0) {
            fos.write(BOM);
        }
        return new OutputStreamWriter(fos, "UTF8");
    }
    
    /**
     * Generate the CSV file.
     */
    final int createCSVFile(final File csvFile) {
        boolean done = false;
        EncodedOutputFile file = new EncodedOutputFile();
        
        try {
            m_tableProcessing = false;
            int rtn = this.readSPFHeader();
            if (rtn == 99) {
                return 1; // no file generated
            }
            
            int cnt = this.m_r.hexBytesToInt(0, 4);
            // if the packet says we are at the end of the report, don't create the file
            if (cnt == 34) {
                return 1;
            }
            
            // check to see if it is a table continuation
            // if so open the existing file
            if (this.m_tableContinuation && this.m_tableNames.containsKey(m_prevPrintTable)) {
                m_output = new BufferedWriter(file.openEncodedOutputFile((File)this.m_tableNames.get(m_prevPrintTable), true));
                m_outputFile = (File)this.m_tableNames.get(m_prevPrintTable);
            }
            else {
                m_output = new BufferedWriter(file.openEncodedOutputFile(csvFile));
                m_outputFile = csvFile;
            }
            while (!done) {
                m_rtnReadStatus = readPage();
                if (m_tableProcessing) {
                    newWritePage();
                }
                else {
                    writePage();
                }
                if (m_rtnReadStatus == 1) {
                    done = true;
                }
                else if (m_rtnReadStatus == 9) {
                    //Do nothing. Just loop thru again
                }
                else {
                    break;
                }
            }
            
            m_output.close();
            return m_rtnReadStatus;
            
        } catch (IOException e) {
            DebugFile.message(this, "Exception occured generating CSV file:");
            DebugFile.exception(e);
        }
        return 1;
    }

    final int createBQDFile(final File bqdFile) {
        boolean done = false;

        try {
            m_tableProcessing = false;
            int rtn = this.readSPFHeader();
            if (rtn == 99) {
                return 1; // no file generated
            }
            
            int cnt = this.m_r.hexBytesToInt(0, 4);
            // if the packet says we are at the end of the report, don't create the file
            if (cnt == 34) {
                return 1;
            }
            
            // check to see if it is a table continuation
            // if so open the existing file
            if (this.m_tableContinuation && this.m_tableNames.containsKey(m_prevPrintTable)) {
                m_output = new BufferedWriter(openBQDFile(new FileOutputStream((File)this.m_tableNames.get(m_prevPrintTable), true)));
                m_outputFile = (File)this.m_tableNames.get(m_prevPrintTable);
            }
            else {
                m_output = new BufferedWriter(openBQDFile(new FileOutputStream(bqdFile)));
                m_outputFile = bqdFile;
            }
            while (!done) {
                m_rtnReadStatus = readPage();
                if (m_tableProcessing) {
                    newWritePage();
                }
                else {
                    writePage();
                }
                if (m_rtnReadStatus == 1) {
                    done = true;
                }
                else if (m_rtnReadStatus == 9) {
                    //Do nothing. Just loop thru again
                }
                else {
                    break;
                }
            }
            
            m_output.close();
            return m_rtnReadStatus;
            
        } catch (IOException e) {
            DebugFile.message(this, "Exception occured generating BQD file:");
            DebugFile.exception(e);
        }
        return 1;
    }
   
    /**
     * Generate the XML file.
     */
    final int createXMLFile(final File xmlFile) {
        boolean done = false;
        EncodedOutputFile file = new EncodedOutputFile();
        
        try {
            // initialize the flag for printtable to false before conversion started
            m_tableProcessing = false;
            int rtn = this.readSPFHeader();
            m_outputFileReopen = false;

            // no more report data: close the ROWSET of every table file written so far
            if (rtn == 99 || this.m_r.hexBytesToInt(0, 4) == 34) {
                Enumeration outputFiles = m_tableNames.elements();
                while (outputFiles.hasMoreElements()) {
                    m_outputFile = (File)outputFiles.nextElement();
                    m_output = new BufferedWriter(file.openEncodedOutputFile(m_outputFile, true));
                    m_output.write("</ROWSET>");
                    m_output.newLine();
                    m_output.close();
                }
                return 1;
            }
            
            // check to see if it is a table continuation
            // if so open the existing file
            if (this.m_tableContinuation && this.m_tableNames.containsKey(m_prevPrintTable)) {
                m_output = new BufferedWriter(file.openEncodedOutputFile((File)this.m_tableNames.get(m_prevPrintTable), true));
                m_outputFile = (File)this.m_tableNames.get(m_prevPrintTable);
                m_outputFileReopen = true;
            }
            else {
                m_output = new BufferedWriter(file.openEncodedOutputFile(xmlFile));
                m_outputFile = xmlFile;
                firstXML = true;
            }
            while (!done) {
                m_rtnReadStatus = readPage();
                if (m_PTableCount > 0) {
                    writeXMLPage();
                }
                else {
                    writeXMLPageNoTable();
                }
                if (m_rtnReadStatus == 1) {
                    // Close file with closing ROWSET tag
                    m_output.write("</ROWSET>");
                    m_output.newLine();
                    done = true;
                }
                else if (m_rtnReadStatus == 9) {
                    //Do nothing. Just loop thru again
                }
                else {
                    break;
                }
            }

            m_output.close();
            return m_rtnReadStatus;
        } catch (IOException e) {
            DebugFile.message(this, "Exception occured generating XML file:");
            DebugFile.exception(e);
        }
        return 2;
    }
    
    /**
     * Set separator for CSV file
     */
    final void setSeparator(final char sep) {
        separator = sep;
    }
    
    /**
     * Stores the text in a cell object at x, y.  Text containing the
     * separator is surrounded by quotes.
     */
    private void insertCell(final int x, final int y, final String text) {
        String cellText = text;
        if (m_cells == null) {
           m_cells = new TreeSet();
        }
        if (text.indexOf(separator) >= 0) {
            cellText = new StringBuilder(String.valueOf('"')).append(text).append('"').toString();
        }
        m_cells.add(new CSVCellImpl(x, y, cellText));
    }
    
    /**
     * Read a table of delayed values in a CPL file.
     */
    private void readDelayTable(final int entries) {
        m_delayTable = new String[entries];
        try {
            for (int i=0; i<entries; i++) {
                m_r.readNextPacket();
                
                if (m_r.hexBytesToInt(0, 4) == 850) {
                    m_delayTable[i] = m_r.encodedBytesToString(9, m_r.hexBytesToInt(4, 4), m_r.packetCharAt(8));
                }
            }
        } catch(EOFException e) {
            DebugFile.message(this, "Error reading Delay Table packets");
            DebugFile.exception(e);
        }
    }
    
    /**
     * Read a page of packets
     */    
    private int readPage() throws IOException {
        int textLen;
        boolean tocPage = false;
        boolean suppress = false;
        String text = null;
        String moneySign = "$";
        
        try {
            while (m_tableProcessing) {
                m_r.readNextPacket();
                int packetType = m_r.hexBytesToInt(0, 4);
                    
                switch (packetType) {
				// No processing needed beyond this point.
				case 34:
                        // end of file, toss the packet and return
                        return 1;
                
                case 259:
                        // SHOWBACK
                        if (!tocPage) {
                            if (m_firstPage == true) {
                                m_firstPage = false;
                            }
                        }
                        return 1;
                        
                case 2089:
                        ypos = m_r.hexBytesToInt(4, 8);
                        m_header = false;
                        if (m_spfVersion < REGION_VERSION){
                            if (ypos < m_headerSize) {
                                suppress = !m_firstPage;
                            } else if (ypos > m_footerSize) {
                                suppress = true;
                            } else {
                                suppress = false;
                            }
                        }
                        break;
                    
                case 2090:
                    int cellRole = m_r.hexBytesToInt(4, 2);
                    if (cellRole == 1 && ! m_header)
                    {
                        m_header = true;
                    }
                    break;
                    
                case 2122:
                    m_columnCount = m_r.hexBytesToInt(4, 8);
                    break;
                
                    
                case 2123:
                    // column position
                    xpos = m_r.hexBytesToInt(4, 8);
                    break;
                
                case 2124:
                    // Double Text
                    textLen = m_r.hexBytesToInt(8, 8);
                    text = (textLen > 0) ?  m_r.encodedBytesToString(17, textLen, m_r.packetCharAt(16)) : "";
                    if (m_header)
                    {
                        storeHeaderInfo(xpos, text);
                    }
                    break;
                    
                case  2155: //Finished with PrintTable
                    m_firstPage = false;
                    return 2;
                
                default:
                    break;
                    
                }
                
                // insert cell based on settings
                if (text != null) {
                    if (!tocPage && !suppress) {
                        insertCell(xpos, ypos + (page-1) * m_pageHeight, text);
                    }
                    text = null;
                }
            }
        
            // apply the normal routine here if we are not in PrintTable portion
            while (!m_tableProcessing) {
                m_r.readNextPacket();
                int packetType = m_r.hexBytesToInt(0, 4);
                    
                switch (packetType) {
                    case 34:
                            // end of file, toss the packet and return
                            return 1;
                    
                    case 45: //Starting printtable processing
                        m_PTableCount = m_r.hexBytesToInt(4, 8);
                        break;
                        
                    case 44:
                        switch (m_r.hexBytesToInt(4, 4)) {
                        case 9: // HEADER REGION
                            // headers are always showed on first page
                            suppress = !m_firstPage;
                            break;
                        case 10: // TABLE REGION
                            suppress = false;  //Do not suppress
                            break;
                        case 11: // FOOTER REGION
                            // footers are never shown
                            suppress = true;
                            break;
                        case 12:
                            suppress = false;
                            break;
                        default:
                            break;
                        }
                        break;
                        
                    case 256:
                        // cell position
                        ypos = m_r.hexBytesToInt(4, 4);
                        xpos = m_r.hexBytesToInt(8, 4);
                        if (m_spfVersion < REGION_VERSION) {
                            if (ypos < m_headerSize) {
                                suppress = !m_firstPage;
                            } else if (ypos > m_footerSize) {
                                suppress = true;
                            } else {
                                suppress = false;
                            }
                        }
                        break;
                    
                    case 257:
                        // Double Text
                        if (delay < 0) {
                            textLen = m_r.hexBytesToInt(12, 4);
                            text = (textLen > 0) ? m_r.encodedBytesToString(17, textLen, m_r.packetCharAt(16)) : "";
                        } else {
                            text = m_delayTable[delay - 1];
                            delay = -1;
                        }
                        break;
                        
                    case 258:
                        // Long Long Text
                        if (delay < 0) {
                            // Should be careful since packet length may overflow the int
                            textLen = m_r.hexBytesToInt(12, 8);
                            text = m_r.encodedBytesToString(21, textLen, m_r.packetCharAt(20));
                        } else {
                            text = m_delayTable[delay - 1];
                            delay = -1;
                        }
                        break;
                    case 259:
                        // SHOWBACK
                        if (!tocPage) {
                            if (m_firstPage == true) {
                                m_firstPage = false;
                            }
                        }
                        break;
                        
                    case 260:
                        // fixed point text
                        textLen = m_r.hexBytesToInt(12, 4);
                        text = m_r.encodedBytesToString(17, textLen, m_r.packetCharAt(16));
                        StringBuffer sb = new StringBuffer(text);
                        for (int i = 0; i < sb.length(); i++) {
                            char aChar = sb.charAt(i);
                            switch (aChar) {
                                case (char)0x5F: // currency symb
                                    sb.setCharAt(i, moneySign.charAt(0));
                                    break;
                                case (char)0x60: // space
                                    sb.setCharAt(i, ' ');
                                    break;
                                case (char)0x27: // left parenth
                                    sb.setCharAt(i, '(');
                                    break;
                                case (char)0x7C: // multi sign
                                    sb.setCharAt(i, '*');
                                    break;
                            }
                        }
                        text = sb.toString();
                        break;

                    case 269:
                        // last page number
                        text = lastPage;
                        break;
                        
                    case 272:
                        // currency symbol
                        moneySign = m_r.encodedBytesToString(9, m_r.hexBytesToInt(4, 4), m_r.packetCharAt(8));
                        break;

                    case 273:
                        // Character by char text
                        if (delay < 0) {
                            textLen = m_r.hexBytesToInt(12, 4);
                            text = m_r.encodedBytesToString(17, textLen, m_r.packetCharAt(16));
                        } else {
                            text = m_delayTable[delay - 1];
                            delay = -1;
                        }
                        // process character by char
                        sb = new StringBuffer(text);
                        for (int i = 0; i < sb.length(); i++) {
                            char aChar = sb.charAt(i);
                            switch (aChar) {
                                case (char)0x25: // left parenth
                                    sb.setCharAt(i, '(');
                                    break;
                                case (char)0x23: // currency symb
                                    sb.setCharAt(i, moneySign.charAt(0));
                                    break;
                                case (char)0x40: // space
                                    sb.setCharAt(i, ' ');
                                    break;
                                case (char)0x3D: // minus sign
                                    sb.setCharAt(i, '-');
                                    break;
                                case (char)0x7C: // multi sign
                                    sb.setCharAt(i, '*');
                                    break;
                            }
                        }
                        // Replace the first '!' character with the currency sign. 
                        int moneySignIndex = (sb.toString()).indexOf("!");
                        if (moneySignIndex > -1) {
                            sb.setCharAt(moneySignIndex, moneySign.charAt(0));
                            
                            // If the currency sign is more than one character long,
                            // we must insert the extra chars in the string
                            if (moneySign.length() > 1) {
                                sb.insert(moneySignIndex + 1, moneySign.substring(1));
                            }
                        }
                        text = sb.toString();
                        break;
                        
                    case 274:
                        // start of page section
                        // Also check if this is TOC page, since we need to ignore
                        // all references while processing a TOC section
                        page = m_r.hexBytesToInt(4, 8);
                        tocPage = (m_r.hexBytesToInt(12, 2) == 1);
                        if (!m_firstPage){
                            return 9;
                        }
                        break;

                    case 848:
                        // call format
                        delay = m_r.hexBytesToInt(4, 8);
                        break;
                }
                
                // insert cell based on settings
                if (text != null) {
                    if (!tocPage && !suppress) {
                        insertCell(xpos, ypos + (page-1) * m_pageHeight, text);
                    }
                    text = null;
                }
            }
        } catch(EOFException e) {
            DebugFile.message(this, new StringBuilder("Unexpected end of SPF file.: ").append(e.toString()).toString());
            return 1;
        }
        return 1;
    }
    
    /**
     * Reads the SPF file header packets.
     */
    private int readSPFHeader() {
        boolean done = false;        
        int footer = 0;
        String encoding = null;
        
        try {
            while (!done) {
                m_r.readNextPacket();
                switch (m_r.hexBytesToInt(0, 4)) {
                    case 9:
                        // header size
                        m_headerSize = m_r.hexBytesToInt(4, 4);
                        break;
                    case 10:
                        // footer size
                        footer = m_r.hexBytesToInt(4, 4);
                        break;
                    case 11:
                        // page height
                        m_pageHeight = m_r.hexBytesToInt(8, 4);
                        break;
                    case 33:
                        m_footerSize = m_pageHeight - footer;
                        // Check to see if the REQT has Printtable.
                        // If not, break out of the while loop since we've read enough header packets.
                        if (m_PTableCount > 0) {
                            // keep reading
                        }
                        else {
                            done = true;
                        }
                        break;
                    case 37:
                        // highest page
                        lastPage = Integer.toString(m_r.hexBytesToInt(4, 8));
                        break;
                    case 39:
                        // SPF version
                        m_spfVersion = m_r.hexBytesToInt(4, 8);
                        break;
                    case 40:
                        // language packet
                        encoding = m_r.encodedBytesToString(9, m_r.hexBytesToInt(4, 4), m_r.packetCharAt(8));
                        m_r.setEncoding(encoding);
                        EncodedOutputFile.setEncodingMethod(encoding);
                        break;
                    case 42:
                        // Unicode
                        m_r.setUseUnicode();
                        break;
                    case 45:
                        m_PTableCount = m_r.hexBytesToInt(4, 8);
                        break;                        
                    case 849:
                        // inf format
                        readDelayTable(m_r.hexBytesToInt(4, 8));
                        
                        break;
                        
                    case 2154: //Table continuation
                        if (this.m_rtnReadStatus > 0){
                          this.m_tableNames.put(m_prevPrintTable, m_outputFile);  
                        }
                        int tableCont = this.m_r.hexBytesToInt(4, 2);
                        int tableNameLength = this.m_r.hexBytesToInt(6, 4);
                        String tableName = (tableNameLength > 0) ? this.m_r.encodedBytesToString(11, tableNameLength, this.m_r.packetCharAt(10)) : "";
                        if (tableCont > 0){
                            m_tableContinuation = true;
                        }
                        else{
                            m_tableContinuation = false;
                        }
                        m_prevPrintTable = tableName;
                        m_tableProcessing = true;
                        done = true;
                        break;

                    default:
                        break;
                }
            }
        } catch (EOFException e) {
            DebugFile.message(this, new StringBuilder("End of SPF file in header: ").append(e.toString()).toString());
            return 99;
        }
        return 1; 
    }

    /**
     * Write a page of packets to file
     */    
    private int writePage() throws IOException {
        Iterator ittr = null;
        CSVCell cell = null;
        int y = -1;
        if (m_cells != null) {
            ittr = m_cells.iterator();
            while (ittr.hasNext()) {
                cell = (CSVCell)ittr.next();
                if (y > 0 && y != cell.getY()) {
                    m_output.newLine();
                } else if (y > 0) {
                    m_output.write(separator);
                }
                y = cell.getY();
                m_output.write(cell.getText());
            }
            m_output.newLine();
            m_cells = null;
        }
        return 1;        
    }
    
    // Writes a page of PrintTable cells to file
    private int newWritePage() throws IOException{
        Iterator ittr = null;
        CSVCell cell = null;
        int y = -1;
        int x = 1;
        int firstY = 1;

        if (m_cells != null) {
            ittr = m_cells.iterator();

            while (ittr.hasNext()) {
                cell = (CSVCell)ittr.next();
                while (y > 0 && y < cell.getY()){
                    m_output.newLine();
                    y++;
                    x = 1;
                }
                for (;x < cell.getX(); x++){
                    m_output.write(separator);
                }
                //This is to catch the beginning of the loop when y == -1
                while (y < 0){
                    if (firstY < cell.getY()){
                        m_output.newLine();
                        firstY++;
                    }
                    else{
                        break;
                    }
                }
                x = cell.getX();
                y = cell.getY();
                m_output.write(cell.getText());
            }
            
            m_output.newLine();
            m_cells = null;
        }
        return 1;
    }
    
    private int writeXMLPage() throws IOException {
        Iterator ittr = null;
        CSVCell cell = null;
        int y = -1;
        int x = 1;
        firstRow = false;
        
        if (m_cells != null) {
            // Start dealing with the cells
            // If it is for the first row, write out the header info
            // If not, start a new row (ie. write out <ROW>)
            if (firstXML)
            {
                writeXMLHeader();
                firstXML = false;
            }
            else
            {
                m_output.write("<ROW>");
                m_output.newLine();                    
            }
            
            ittr = m_cells.iterator();
            
            while (ittr.hasNext()) {
                cell = (CSVCell)ittr.next();

                while (y > 0 && y != cell.getY() && !firstXML) {
                    if (!firstRow)
                    {
                        // Now that we are dealing with a new row, 
                        // write the end row tag for previous row
                        m_output.write("</ROW>");
                        m_output.newLine();

                    }
                    else
                        firstRow = false;
                        
                    m_output.write("<ROW>");
                    m_output.newLine();
                    
                    y++;
                    x = 1;
                }
                
                // if skipped x values, grab Column header name, write out
                // as if it was an empty cell
                for (;x < cell.getX();x++) {
                    getElementName(x, y);
                    m_output.write(new StringBuilder(m_xmlEName).append(" ").append(m_xmlEEndName).toString());
                    m_output.newLine();
                }
                
                // At this point, x will be at the appropriate value
                x = cell.getX();
                y = cell.getY();                
                
                getElementName(x, y);
                m_output.write(new StringBuilder(m_xmlEName).append(m_ee.escape(cell.getText())).append(m_xmlEEndName).toString());
                m_output.newLine();
                x++;
            }
            // No more cells at the end of the page, write end row tag for last row
            m_output.write("</ROW>");
            m_output.newLine();
            m_cells = null;
        }       

        return 1;        
    }    
    
    
    private int writeXMLPageNoTable() throws IOException {
        Iterator ittr = null;
        CSVCell cell = null;
        int y = -1;
        int x = 1;
        firstRow = false;
        
        if (m_cells != null) {
            // Start dealing with the cells
            // If it is for the first row, write out the header info
            // If not, start a new row (ie. write out <ROW>)
            if (firstXML)
            {
                writeXMLHeader();
                firstXML = false;
                
                
            }
            else
            {
                m_output.write("<ROW>");
                m_output.newLine();                    
            }
            
            ittr = m_cells.iterator();
            
            while (ittr.hasNext()) {
                cell = (CSVCell)ittr.next();

                while (y > 0 && y != cell.getY()) 
                {
                    if (!firstRow)
                    {
                        // Now that we are dealing with a new row, 
                        // write the end row tag for previous row
                        m_output.write("</ROW>");
                        m_output.newLine();

                    }
                    else
                        firstRow = false;
                    
                    m_output.write("<ROW>");
                    m_output.newLine();
                    
                    y = cell.getY();
                    x = 1;
                }
                
                // this is to catch the beginning of the loop when y == -1
                y = cell.getY();
                
                getElementName(x,y);
                m_output.write(new StringBuilder(m_xmlEName).append(m_ee.escape(cell.getText())).append(m_xmlEEndName).toString());
                m_output.newLine();
                x++;
            }
            // No more cells at the end of the page, write end row tag for last row
            m_output.write("</ROW>");
            m_output.newLine();
            m_cells = null;
        }
        
        return 1;        
    }
    
    private void writeXMLHeader() throws IOException {
        
        if (!m_outputFileReopen)
        {
            // Write out XML Header information
            m_output.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
            m_output.newLine();
            m_output.write("<ROWSET>");
            m_output.newLine();
        }
        
        m_output.write("<ROW>");
        m_output.newLine();
    }
    
    /**
     * Sets the XML start and end element names for the x,y cell.
     * If column x has an associated column heading that is a valid XML
     * element name, it is used; otherwise a default name with the numeric
     * x coord is used.
     */
    private void getElementName(int x, int y) {
        
        String baseName = null;
        
        // First look at headings
        if (this.m_colHeading.size() > 0 && x <= this.m_colHeading.size())
            baseName = (String)m_colHeading.get(x-1);
        
        if (baseName == null || !isXmlName(baseName))
            baseName = new StringBuilder("Column").append(x).toString();
        
        m_xmlEName = new StringBuilder("<").append(baseName).append(">").toString();
        m_xmlEEndName = new StringBuilder("</").append(baseName).append(">").toString();
        
    }
    
    private static boolean isXmlName(final String name) {
        if (name.length() == 0) {
            return false;
        }
        char first = name.charAt(0);
        if (!Character.isLetter(first) && first != '_') {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.') {
                return false;
            }
        }
        return true;
    }
    
    
    private void storeHeaderInfo(final int col, final String colHeading)
    {       
        m_colHeading.add(colHeading);        
    }
}
