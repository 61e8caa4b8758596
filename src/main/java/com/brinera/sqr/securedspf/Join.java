package com.brinera.sqr.securedspf;

import com.brinera.ehtml.io.JoinSPFReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The Join class takes a list of SPF files and joins them together to
 * create a new SPF file.
 * 
 */
public final
class Join
{
    private static final String CNTL_B = "\002";         // Control B

    private
    Join () { }                                          // Disable constructor

    private boolean  bUseUnicode        = false;         // Use Unicode
    private String[] embeddedImgTbl     = null;          // Array of hex packets
    private String[] printDelayTbl      = null;
    private String[] securityItemTbl    = null;
    private String[] tocTbl             = null;
    
    private int      nDelayTblSize        = 0;
    private int      nImageTblSize        = 0;
    private int      nSecurityTblSize     = 0;
    private int      nTocTblSize          = 0;
    private int      nNewPageCount        = 0;    // New page count
    private int      nNextTocTagRefNumber = 0;    // Next ref to use for an SPFlet page

    private FileWriter newSPF  = null;   // Joined spf file
    
    private String packet_spf_toc_table      = null;     // Start of SPF TOC table packet
    private String packet_spf_delay_table    = null;     // Start of SPF Delay Table pkt
    private String packet_spf_embedded_image = null;     // Start of SPF Img Tbl pkt
    private String packet_spf_sec_table      = null;     // Start of SPF Security Table pkt
    
    private String packet_spf_start_print    = null;     // SPF Start Print packet
    private String reportName = null;  // Generated report name
    private String sEncoding  = null;  // Report encoding
    private String spfFileName= null;  // Name of joined SPF file
    private Xml_info xml_info = null;  // xml handler
    private String srcPath    = null;  // Directory of XML file 
    
    private boolean bRenumberTocTags = false;    // One or more SPFlets has TOC tags
    
    private final String FS = System.getProperty ("file.separator"); 
    
    // Log file for testing
    private static FileOutputStream logOutStream  = null;
    private static PrintStream      logPrintStream= null;

    /**
     * <p>
     * Joins the SPF files listed in the XML file into a new SPF file.
     * </p>
     * 
     * @param xml_filename  The name of the XML file with join instructions.
     * @param spfFileNameIn The name of the new SPF file. Default is the
     *                      report name with ".spf" appended.
     */
    public final void
    process (final String xml_filename,
             final String spfFileNameIn) throws IOException, JoinError
    {
        xml_info = new Xml_info ();            // Allocate XML handler object

        File xml_file = new File(xml_filename);
        srcPath = xml_file.getParent();
        if (srcPath == null) {
            srcPath = ""; }
        else if (srcPath.length() > 0) {
            srcPath = srcPath + FS; }

        
        xml_info.parse (xml_filename);         // Read XML file

        reportName  = xml_info.getReportName();
        nNewPageCount = xml_info.getPageCount();
        if (spfFileNameIn == null || spfFileNameIn.length() == 0) {
            spfFileName = reportName + ".spf"; }
        else {
            spfFileName = spfFileNameIn;  }

        newSPF  = new FileWriter (spfFileName);

        try {
            gen_new_spf_header();
            gen_new_spf_body  ();
        }
        finally {
            newSPF.close();
        }
        
        return;
    }

    /**
     * <p>
     * Generate the body of the new SPF file from the data file of each
     * included SPFLet. Where SPFLets were skipped, a NewPage packet is
     * inserted unless an adjacent SPFLet already has one.
     * </p>
     */
	private void
	gen_new_spf_body  () throws IOException, JoinError
	{
	    boolean      bIOStarted               = false;
	    boolean      bRenumberTocTags         = false;
	    SPFComponent spfComponent             = null;
	    SPFComponent lastIncludedSpfComponent = null;
	    
		int	nFirstSkippedStartPage = -1;
		String sNewPageLastLine    = null; // Will capture the last SPFLet's last line for NEWPAGE packet
		String sNewPageReserveLine = null;
		int  nCurStartPage = 0;
		int  nCount = 0;
		int  nSPFletTocTagTotal = 0;
		String sFilename     = null;
        char[] readbuffer    = new char[65536];
        StringBuffer buffer  = new StringBuffer();
              
		for (int i = 0; true; i++) {
			spfComponent    = xml_info.getSPFComponent(i);
			if (spfComponent == null) break;
			
			// A component without a data file is a skipped SPFLet
			sFilename  = spfComponent.getDataFilename();
			nCurStartPage = spfComponent.getStartPage();
			if (sFilename != null) {
				if (nFirstSkippedStartPage > 0 &&
						nCurStartPage != nFirstSkippedStartPage &&
						bIOStarted) 
				{
					if (sNewPageLastLine == null) {
						throw new JoinError("ERROR in XML: SPFComponet section requires NEWPAGE parameter.");
					}
				    if (!spfComponent.hasLeadingNewPage() && !lastIncludedSpfComponent.hasTrailingNewPage()) {
				    	buffer.append(CNTL_B).append("0103").append(sNewPageReserveLine).append(sNewPageLastLine);
						newSPF.write(buffer.toString());
						buffer.setLength(0);
				     }
				}
				nFirstSkippedStartPage = -1;
				FileReader spfletReader = new FileReader(srcPath + sFilename);
                
				// Renumber the SPFLet's TOC tags packet by packet if a skipped
				// SPFLet had TOC tags; otherwise copy the data as is.
				nSPFletTocTagTotal = spfComponent.getTocTagTotal();
		   	    if (!bRenumberTocTags || nSPFletTocTagTotal <= 0) {
				    nNextTocTagRefNumber += nSPFletTocTagTotal;
		   	    			        
			        // Copy body section of the SPFLet
			        while ((nCount = spfletReader.read(readbuffer)) > 0) {
			            newSPF.write(readbuffer, 0, nCount);
			            }
                    }	         
				else {					
					OutputDataSPFletByPacket(sFilename, nSPFletTocTagTotal);				
				} 
			    
				bIOStarted = true;
				spfletReader.close();
				lastIncludedSpfComponent = spfComponent;
			} 
			else if (!spfComponent.isSecurityOn()) {
				throw new JoinError("ERROR: An SPFLet with no security was not found."); 
			} 
			else {
				nSPFletTocTagTotal = spfComponent.getTocTagTotal();
				if (nSPFletTocTagTotal > 0) {
				    bRenumberTocTags = true;
				}
				
				if (nFirstSkippedStartPage <= 0) {
					nFirstSkippedStartPage = nCurStartPage;
					sNewPageLastLine       = spfComponent.getLastLine();
					sNewPageReserveLine    = spfComponent.getReserveLine();
				}
				else if (sNewPageLastLine == null){
					sNewPageLastLine    = spfComponent.getLastLine();
					sNewPageReserveLine = spfComponent.getReserveLine();
				}
			}
		}
		
		if (nFirstSkippedStartPage > 0) {
			if (sNewPageLastLine == null) {
				throw new JoinError("ERROR in XML: SPFComponet section requires NEWPAGE parameter.");
			}
		   	
			if (lastIncludedSpfComponent != null && !lastIncludedSpfComponent.hasTrailingNewPage()) {
			    buffer.append(CNTL_B).append("0103").append(sNewPageReserveLine).append(sNewPageLastLine);				    
		    }

			buffer.append(CNTL_B).append("0022");
			newSPF.write(buffer.toString());
			buffer.setLength(0);
		}

		return;
	}
	
    /**
     * <p>
     * Generate the new SPF header.
     * </p>
     */
    private void
    gen_new_spf_header  () throws IOException, JoinError
    {
        recalculatePageCount();       // Check for skipped pages.        
        process_SpfletCommonHeader (); // Process SPFLet-Common.spf
        process_SpfletHeaders      ();  // process each SPFLet-nnnnnnnn.spf
                                       // file

        output_header_table_packets ();

        newSPF.write (CNTL_B);
        newSPF.write (packet_spf_start_print);       // Start of SPF print packet

        return;
    }

    /**
     * <p>
     * Generate the new header tables:
     *   TOC table
     *   image table
     *   security table
     *   delay table
     * </p>
     */
    private void
    output_header_table_packets () throws IOException
    {
        int tbl_idx = 0;

        output_toc_table_packets();
                
        // Output the images table
        if (nImageTblSize > 0) {
            newSPF.write (CNTL_B);
            newSPF.write (packet_spf_embedded_image);
            for (tbl_idx = 0; tbl_idx < nImageTblSize; tbl_idx++) {
                newSPF.write(CNTL_B + embeddedImgTbl[tbl_idx]);
            }
        }

        // Output the Security Table
           if (nSecurityTblSize > 0) {
            newSPF.write (CNTL_B);
            newSPF.write (packet_spf_sec_table);
            for (tbl_idx = 0; tbl_idx < nSecurityTblSize; tbl_idx++) {
                newSPF.write(CNTL_B + securityItemTbl[tbl_idx]);
            }
        }
        
        // Output the Delay Table
        if (nDelayTblSize > 0) {
            newSPF.write (CNTL_B);
            newSPF.write (packet_spf_delay_table);
            for (tbl_idx = 0; tbl_idx < nDelayTblSize; tbl_idx++) {
                newSPF.write(CNTL_B + printDelayTbl[tbl_idx]);
            }
        }

        return;
    }

    /**
     * Outputs the TOC table packet (0400) and its items (0401) collected from
     * SPFLet-Common.spf and the SPFlet-xxxxxxx.spf headers.
     * 
     */
    private void
    output_toc_table_packets () throws IOException 
    {
        int tbl_idx = 0; 
        int nActualTocItems = 0;       // # of TOC items after removing [null]
        
        // remove those items whose block refs are (0, 0)
        for (tbl_idx=0; tbl_idx<nTocTblSize; tbl_idx++) {
        	if ("0000000000000000".equals(tocTbl[tbl_idx].substring(4, 20))) {
        		tocTbl[tbl_idx] = null;
        	}
        	else {
        		nActualTocItems++;
        	}
        }
        
        int i, j;
        if (nActualTocItems > 0)
        {   	
        	String sFilename = null;
            String sEightZeros = "00000000";
            String sCurTocPageNumber = null;
            String hexPageNumber = null;
            int    nCurTocPageNumber = 0;     // TOC item's page #            	
        	int    nTocTagTotal = 0;
        	int    nTotalSkippedPages = 0;    // Skipped pages so far
        	SPFComponent spfComponent  = null;
        	
        	// recalculate TOC table size when items whose refs are (0, 0) were removed
        	if (nActualTocItems != nTocTblSize) {
        		String hexActualTocItems = Integer.toHexString(nActualTocItems);
        		hexActualTocItems = sEightZeros.substring(hexActualTocItems.length()) + hexActualTocItems; 
        		packet_spf_toc_table = "0400" + hexActualTocItems + packet_spf_toc_table.substring(12);
        	}
        		
            // add master TOC table to the SPF file
            newSPF.write (CNTL_B);
            newSPF.write (packet_spf_toc_table);


            // Handle SPFlet's TOC tag differently depending on if there are skipped pages.
        	for (i=0, tbl_idx=0; true; i++) {
        		spfComponent = xml_info.getSPFComponent(i);
        		if (spfComponent == null) break;
        		
        		nTocTagTotal = spfComponent.getTocTagTotal();
        		if (nTocTagTotal > 0) {
        			nTotalSkippedPages = spfComponent.getTotalSkippedPages();
        			
        			sFilename = spfComponent.getDataFilename();
        			if (sFilename != null) {
        				// Adjust the TOC items for skipped pages, then add them to joined SPF.
            			for (j=0; j<nTocTagTotal; j++) {

            				if (nTotalSkippedPages > 0) {    				
                    			// Adjust the page number in the TOC table
                    			if (tocTbl[tbl_idx] == null) {
                    				throw new JoinError("ERROR: TOC item is null.");
                    			}
                    			sCurTocPageNumber = tocTbl[tbl_idx].substring(4, 12);
                                nCurTocPageNumber = Integer.parseInt(sCurTocPageNumber, 16) - nTotalSkippedPages;
                                hexPageNumber = Integer.toHexString(nCurTocPageNumber);
                                hexPageNumber = sEightZeros.substring(hexPageNumber.length()) + hexPageNumber;
                                tocTbl[tbl_idx] = "0401" + hexPageNumber + tocTbl[tbl_idx].substring(12);
            				}

            				newSPF.write (CNTL_B);
                            newSPF.write (tocTbl[tbl_idx]);
            				tbl_idx++;
            			}
        			}
        			else {
        				tbl_idx += nTocTagTotal;
        			}
        		}       			
        	}
        }
    }
    
    /**
     * <p>
     * Process the Spflet-Common.spf header file.
     * </p>
     */
    private void
    process_SpfletCommonHeader() throws IOException
    {
        JoinSPFReader spfCommonHeader;
        String commonHeaderFilename;
        String spfPacket;
        int    nEncLength;
        int    tbl_idx = 0;
        boolean bContinueDumpHeader = true;
        spfPacket = null;

        commonHeaderFilename = srcPath + xml_info.getCommonHeaderFilename();
        spfCommonHeader = new JoinSPFReader(commonHeaderFilename);
        
        while (spfCommonHeader.hasNextPacket()) {
            spfCommonHeader.readNextPacket ();
            spfPacket = spfCommonHeader.getPacketData();

            switch (spfCommonHeader.packetType()) 
            {                                // Packet type
                case 0x021:                             // Start of print job packet
                    packet_spf_start_print  = spfPacket;
                    break;
                case 0x025:                             // Number of pages
                    if (nNewPageCount != xml_info.getPageCount()) {
                        String zeros = "00000000";
                        String hexPageCount = Integer.toHexString(nNewPageCount);
                        hexPageCount = zeros.substring(hexPageCount.length()) + hexPageCount;
                        spfPacket    = spfPacket.substring(0,12) + hexPageCount;
                    }
                    newSPF.write(CNTL_B);
                    newSPF.write(spfPacket);
                    break;
                case 0x028:                   // Char encoding 
                    nEncLength = spfCommonHeader.hexBytesToInt (4, 4);

                    sEncoding  = spfCommonHeader.encodedBytesToString (9,
                                                            nEncLength,
                                                        spfPacket.charAt (8));

                    spfCommonHeader.setEncoding (sEncoding);
                    break;
                case 0x02A:                             // Use Unicode
                    bUseUnicode = true;
                    spfCommonHeader.setUseUnicode ();
                    break;
                case 0x0351:                            // Packet delay table
                	bContinueDumpHeader = false;
                    nDelayTblSize = spfCommonHeader.hexBytesToInt (4, 8);
                    printDelayTbl = new String[nDelayTblSize];
                    packet_spf_delay_table = spfPacket;
                    tbl_idx = 0;
                    break;
                case 0x0352:
                    if (tbl_idx < nDelayTblSize) {
                        printDelayTbl[tbl_idx++] = spfPacket;
                    }
                    break;
                case 0x0400:                            // TOC table
                	bContinueDumpHeader = false;
                    nTocTblSize = spfCommonHeader.hexBytesToInt (4, 8);
                    tocTbl = new String[nTocTblSize];
                    packet_spf_toc_table = spfPacket;
                    tbl_idx = 0;
                    break;
                case 0x0401:
                    if (tbl_idx < nTocTblSize) {
                        tocTbl[tbl_idx++] = spfPacket;
                    }
                    break;
                case 0x0451:                            // Security table
                	bContinueDumpHeader = false;
                    nSecurityTblSize = spfCommonHeader.hexBytesToInt (4, 8);
                    securityItemTbl = new String[nSecurityTblSize];
                    packet_spf_sec_table = spfPacket;
                    tbl_idx = 0;
                    break;
                case 0x0452:
                    if (tbl_idx < nSecurityTblSize) {
                        securityItemTbl[tbl_idx++] = spfPacket;
                    }
                    break;
                case 0x0700:                            // Embedded Images Table
                    bContinueDumpHeader = false;                	
                    nImageTblSize = spfCommonHeader.hexBytesToInt (4, 8);
                    embeddedImgTbl   = new String[nImageTblSize];
                    packet_spf_embedded_image = spfPacket;
                    tbl_idx = 0;
                    break;
                case 0x0701:
                    if (tbl_idx < nImageTblSize) {
                        embeddedImgTbl[tbl_idx++] = spfPacket;
                    }
                    break;
            	default:
					if (bContinueDumpHeader) {
                        newSPF.write(CNTL_B);
                        newSPF.write (spfPacket);
                        }
             		break;
            }
        }
        spfCommonHeader.close();

        return;
    }
    
    /**
     * <p>
     * Process each SPFLet header from each "SPFLet-nnnnnnnn.spf" 
     * file.
     * Save the tables for later consolidation. Copy the other packets
     * to the new SPF file.
     * </p>
     */
    private void
    process_SpfletHeaders () throws IOException
    {
        SPFComponent spfComponent  = null; 
        String filename     = null;
        JoinSPFReader spfletHeader;
        String spfPacket    = null;
        int    tbl_idx = 0;    
        
        for (int i = 0; true; i++) {
            spfComponent    = xml_info.getSPFComponent(i);
            if (spfComponent == null) break;
            
            filename = spfComponent.getHeaderFilename();  // Name of SPFLet
            // A skipped SPFLet's TOC items stay stubs, so the TOC table count leaves them out.
            if (filename != null && spfComponent.getDataFilename() != null) {
                spfletHeader = new JoinSPFReader(srcPath + filename);
                spfletHeader.setEncoding (sEncoding);
                if (bUseUnicode) {
                    spfletHeader.setUseUnicode (); }

                while (spfletHeader.hasNextPacket()) 
                {
                    spfletHeader.readNextPacket ();
                    spfPacket = spfletHeader.getPacketData();
                    switch (spfletHeader.packetType()) {
                        case 0x0351:
                            tbl_idx = 0;
                            break;
                        case 0x0352:
                            if (tbl_idx < nDelayTblSize) {
                                if (!"0000".equals(spfPacket.substring(4, 8)))
                                {
                                    printDelayTbl[tbl_idx] = spfPacket;
                                }
                            }
                            tbl_idx++;
                            break;
                        case 0x0400:
                            tbl_idx = 0;
                            break;
                        case 0x0401:
                            if (tbl_idx < nTocTblSize) 
                            {
                                if (!"0000000000000000".equals(spfPacket.substring(4, 20))) {
                                    tocTbl[tbl_idx] = spfPacket;
                                }
                            }
                            tbl_idx++;
                            break;
                        case 0x0700: 
                            tbl_idx = 0;
                            break;
                        case 0x0701:
                            if (tbl_idx < nImageTblSize) {
                                if (!"00000000".equals(spfPacket.substring(4, 12)))
                                {
                                    embeddedImgTbl[tbl_idx] = spfPacket;
                                }
                            }
                            tbl_idx++;
                            break;
                        default:
                            newSPF.write(CNTL_B);
                            newSPF.write (spfPacket);
                            break;
                    }
                }
                spfletHeader.close();
            }
        }

        return;
    }
    
    /**
     * <p>
     * Outputs the spfPkt in the data section of SPFlet file.
     * </p>
     * 
     * @param sSPFletFilename    the name of spflet
     * @param nSPFletTocTagTotal the total of TOC tags in this SPFlet
     *
     */
    private void
    OutputDataSPFletByPacket  (String sSPFletFilename, int nSPFletTocTagTotal) throws IOException 
    {
        JoinSPFReader spfletReader;
        String spfPacket = null;
        String zeros, hexTocRef;
        
        // Copy body section of an SPFLet in case it has TOC tags.
        spfletReader = new JoinSPFReader(srcPath + sSPFletFilename);
        spfletReader.setEncoding( sEncoding );

        if (bUseUnicode) {
            spfletReader.setUseUnicode (); }
        while (spfletReader.hasNextPacket()) 
        {
            spfletReader.readNextPacket ();
            spfPacket = spfletReader.getPacketData();

            // The empty packet Split leaves where a table definition ended has no type.
            if (nSPFletTocTagTotal > 0 && spfPacket.length() > 0) {
                switch (spfletReader.packetType()) {
                    
                    case 0x406:
                    	// Adjust the reference number in the packet
                        // generate eight chars of reference number
                        zeros = "00000000";                                
                        hexTocRef = Integer.toHexString(nNextTocTagRefNumber);
                        hexTocRef = zeros.substring(hexTocRef.length()) + hexTocRef;
                        spfPacket = "0406" + hexTocRef; 
                        nNextTocTagRefNumber++;
                 	    nSPFletTocTagTotal--;
                 	    
                 	    break;
                }       
            }
            
            newSPF.write(CNTL_B);
            newSPF.write(spfPacket);
        }
        spfletReader.close();
        
        return;
    }
    
    /**
     * <p>
     * dynamically update page count for output file according to
     * which SPFlet is skipped.
     * </p>
     */
    private void
    recalculatePageCount() throws IOException {
        int nLastPageStart = -1;
        int nPageStart     = 0;
        int nSkippedPages  = 0;
        
        SPFComponent spfComponent  = null; 
        SPFComponent lastIncludedSpfComponent = null;
        
        int nCurPageCount = xml_info.getPageCount();  // original page count of tplt

        nNewPageCount = nCurPageCount;
        for (int i = 0; true; i++) {
        	spfComponent    = xml_info.getSPFComponent(i);
        	if (spfComponent == null) break;
        
        	nPageStart = spfComponent.getStartPage();
        	// if SPFLet does not have SPFLet DataFilename
        	if (spfComponent.getDataFilename() == null) {
        		if (-1 == nLastPageStart) {
        			if (i == 0) { 
        				nLastPageStart = 0; 
        			}
        			else {
        				nLastPageStart = nPageStart; 
        			}
        		}
        	} 
        	else {
        		if (-1 != nLastPageStart)  {
        			nSkippedPages = nPageStart - nLastPageStart - 1;
        			nLastPageStart = -1;
                               
        			if (lastIncludedSpfComponent != null) {
        				if (spfComponent.hasLeadingNewPage() || lastIncludedSpfComponent.hasTrailingNewPage()) {
        					nSkippedPages++; // if Last and 'this' include NEWPAGE in 'this', one more page will
                                             // be skipped since the hub automatically adds one more NEWPAGE packet  
                        }
        			}
        			nNewPageCount -= nSkippedPages;
        		}
        		nSkippedPages = nCurPageCount - nNewPageCount;
        		if (nSkippedPages > 0) {
        			spfComponent.setTotalSkippedPages(nSkippedPages);
        		}

        		lastIncludedSpfComponent = spfComponent;
        	}
        }
                   
        if (-1 != nLastPageStart) { // process the situation where the last SPFLet is skipped.
        	nNewPageCount -= nCurPageCount - nLastPageStart;    	
        }
        
        return;
    }
    
    /**
     * <p>
     * Write string buffer to logfile.
     * Just to aid code development.
     * </p>
     * 
     * @param buffer
     */
    public static void 
    writelog (String buffer) throws IOException 
    {
        if ( logPrintStream == null ) {
            String logFilename = "e:/securedspf/test4/temp/debug.log";
            logOutStream   = new FileOutputStream ( logFilename );
            logPrintStream = new PrintStream ( logOutStream );
            }

        logPrintStream.println ( buffer );
        logPrintStream.flush ();

        return;
    }

    /**
     * <p>
     * Entry point for native callers.
     * </p>
     * 
     * @param args   xml_filename outSpfName
     */
    public static void
    jni_join ( String[] args ) throws Exception, JoinError
    {
        final Join j = new Join ();                     // Allocate join object

            j.process ( args[0], args[1] );

        return; 
    }
    
    /**
     * <p>
     * Command line entry point.
     * </p>
     * 
     * @param args   xml_filename outSpfName
     */
    public static void
    main ( String[] args )
    {
        final Join j = new Join ();          // Allocate join object
 
        switch ( args.length )
        {
            case 2:                          // Join file
                try { j.process ( args[0], args[1] ); }
                catch ( IOException | JoinError ex ) {
                    System.err.println ( "ERROR: " + ex.getMessage() );
                    System.exit ( 1 );
                }
                break;

            default:           
                System.err.println ( "ERROR: Two arguments are required for joiner process." );
                break;
        }

        return;
    }
}
