package com.brinera.sqr.securedspf;

import com.brinera.ehtml.io.JoinSPFReader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Extractor
{
    private final static String CNTL_B = "\u0002";

    private int page_start = -1;
    private int page_last = -1;
    private int line_first = -1;
    private int line_last = -1;
    private int org_page_count;
    private int nTocPageCount = 0;
    private int nTocTblSize = 0;
    private int nNewPageCount = 0;
    private File spf_file = null;
    private String packet_spf_toc_table = null;
    private String sEncoding = null;
    private String tocTbl[] = null;
    private String original_spf_filename = null;
    private String new_spf_filename = null;
    private String sCurrentPositionPkt = null;

    private JoinSPFReader spfReader;
    private FileWriter newSPF = null;

    private boolean bUseUnicode = false;

    public final void process (String spfFileNameIn, String spfFileNameOut, String sFlags) throws IOException,
            ExtractorError
    {
        this.original_spf_filename = spfFileNameIn;
        this.new_spf_filename = spfFileNameOut;

        // Extract toc index from the flags.
        //
        int toc_idx = 0;
        int nIdx = sFlags.indexOf("=");

        if (nIdx < 0 || !sFlags.substring(0, nIdx).equalsIgnoreCase("toc_index"))
        {
            throw new ExtractorError("Error: Unknown flag: " + sFlags);
        }

        String sTocIndex = sFlags.substring(nIdx + 1);
        if (sTocIndex.length() > 0)
        {
            toc_idx = Integer.parseInt(sTocIndex);
        }

        this.get_TOC_info();

        if (toc_idx < 0 || toc_idx >= this.tocTbl.length)
        {
            throw new ExtractorError("Error: Value " + sTocIndex + " for toc index is out of range.");
        }

        this.get_page_range(toc_idx);

        this.gen_new_spf(toc_idx);
        return;
    }

    // /////////////////////////////////////////////////////////
    // private void get_TOC_info()
    //
    private void get_TOC_info () throws IOException
    {
        boolean bDone = false;
        boolean bUseUnicode = false;
        int tbl_idx = 0;
        String spfPacket = null;

        JoinSPFReader spfCommonHeader = new JoinSPFReader(this.original_spf_filename);
        try
        {

        while (spfCommonHeader.hasNextPacket() && (bDone == false))
        {
            spfCommonHeader.readNextPacket();
            spfPacket = spfCommonHeader.getPacketData();
            switch (spfCommonHeader.packetType())
            {
                case 0x0028: // encoding
                {
                    int Count = spfCommonHeader.hexBytesToInt(4, 4);
                    sEncoding = spfCommonHeader.encodedBytesToString(9, Count, spfPacket.charAt(8));
                    spfCommonHeader.setEncoding(sEncoding);

                    break;
                }
                case 0x002A: // use unicode
                {
                    bUseUnicode = true;
                    spfCommonHeader.setUseUnicode();
                    break;
                }
                case 0x0025: // page count
                {
                    this.org_page_count = spfCommonHeader.hexBytesToInt(12, 8);
                    break;
                }
                case 0x0112: // page start
                {
                    if (spfPacket.substring(12).equals("01"))
                    {
                        this.nTocPageCount++;
                        break;
                    }
                    else
                    {
                        bDone = true;
                        break;
                    }
                }
                case 0x0400: // toc index
                {
                    this.nTocTblSize = spfCommonHeader.hexBytesToInt(4, 8);
                    this.tocTbl = new String[this.nTocTblSize];
                    this.packet_spf_toc_table = spfPacket;
                    tbl_idx = 0;
                    break;
                }
                case 0x0401: // toc entry
                {
                    if (tbl_idx < this.nTocTblSize)
                    {
                        this.tocTbl[tbl_idx++] = spfPacket;
                    }
                    break;
                }
                default:
                    break;

            }// end switch
        }// end while
        }
        finally
        {
            spfCommonHeader.close();
        }

    }

    // //////////////////////////////////////////////////////////////////////
    // private void get_page_range(int tbl_idx)
    //
    private void get_page_range (int tbl_idx)
    {
        int nStartTocLevelNumber = -1;
        int nCurTocLevelNumber = -1;

        // Extracting the starting page and line infor from spf_toc_table record.
        //
        this.page_start = Integer.parseInt(this.tocTbl[tbl_idx].substring(4, 12), 16);
        this.line_first = Integer.parseInt(this.tocTbl[tbl_idx].substring(12, 20), 16);
        nStartTocLevelNumber = Integer.parseInt(this.tocTbl[tbl_idx].substring(20, 28), 16);
        tbl_idx++;

        // Extracting the last page and line info from spf_toc_table record.
        //
        while (tbl_idx < this.nTocTblSize)
        {
            if ("0000000000000000".equals(this.tocTbl[tbl_idx].substring(4, 20)))
            {
                this.tocTbl[tbl_idx] = null;
                tbl_idx++;
                continue;
            }

            nCurTocLevelNumber = Integer.parseInt(this.tocTbl[tbl_idx].substring(20, 28), 16);
            if (nCurTocLevelNumber <= nStartTocLevelNumber)
            {
                // Found a the last page and line.
                //
                this.page_last = Integer.parseInt(this.tocTbl[tbl_idx].substring(4, 12), 16);
                this.line_last = Integer.parseInt(this.tocTbl[tbl_idx].substring(12, 20), 16);
                if (this.line_last > 1)
                {
                    this.line_last--;
                }
                else
                {
                    this.line_last = -1;
                    this.page_last--;
                }

                // Labels tocTbl[tbl_idx] to ignore when generate new spf packets.
                //
                this.tocTbl[tbl_idx] = null;
                tbl_idx++;
                break;
            }
            tbl_idx++;

        }

        // Labels tocTbl[tbl_idx] to the last element to ignore when generate new spf packets.
        //
        while (tbl_idx < this.nTocTblSize)
        {
            this.tocTbl[tbl_idx] = null;
            tbl_idx++;
        }

        // Calculating resulting page count: this.nNewPageCount.
        //
        if (this.page_start < 0)
        {
            this.nNewPageCount = 0;
        }
        else if (this.page_last < 0)
        {
            this.nNewPageCount = this.org_page_count - this.nTocPageCount - this.page_start + 1;
        }
        else
        {
            this.nNewPageCount = this.page_last - this.page_start + 1;
        }

        return;

    }

    // //////////////////////////////////////////////////////////////////////
    // private gen_new_spf(int toc_idx)
    //
    private void gen_new_spf (int toc_idx) throws IOException
    {
        boolean bDone = false;
        int nCurPageNo = 0;
        int nNewPageNo = 2; // anticipate page number
        int nNextTocTagRefNumber = 0;
        String spfPacket = null;
        String zeros = "00000000";

        this.spfReader = new JoinSPFReader(this.original_spf_filename);
        try
        {
        this.newSPF = new FileWriter(this.new_spf_filename);
        try
        {
        this.spfReader.setEncoding(this.sEncoding);

        if (this.bUseUnicode)
        {
            this.spfReader.setUseUnicode();
        }

        // Dump spf header
        //
        this.gen_new_spf_header(toc_idx);

        boolean bSkip = true;
        boolean bIgnoreChart = false;

        // Create the body of the new_spf
        //
        while (!bDone && this.spfReader.hasNextPacket())
        {
            this.spfReader.readNextPacket();
            spfPacket = this.spfReader.getPacketData();

            if (bSkip)
            {
                // Skipping packets before the start page. The start page is created and is ready to get filled.
                //
                if (spfPacket.substring(0, 4).equals("0112") && spfPacket.substring(12).equals("00"))
                {
                    nCurPageNo++;
                    if (nCurPageNo == this.page_start)
                    {
                        bSkip = false;
                        this.newSPF.write(Extractor.CNTL_B);
                        this.newSPF.write("01120000000100");
                        this.newSPF.write("\n");
                    }
                }
                continue;
            }

            int nPacketID = this.spfReader.packetType();
            switch (nPacketID)
            {
                case 0x0022: // abort report
                {
                    bDone = true;
                    break;
                }
                case 0x0100: // current position
                {
                    this.sCurrentPositionPkt = spfPacket;
                    break;
                }
                case 0x0101:
                {
                    if (!isPrintInRange(nCurPageNo))
                    {
                        spfPacket = spfPacket.substring(0, 8) + "00000000";
                    }
                    break;
                }
                case 0x0102:
                case 0x0114:
                {
                    if (!isPrintInRange(nCurPageNo))
                    {
                        spfPacket = spfPacket.substring(0, 8) + "0000000000000000";
                    }
                    break;
                }

                case 0x0104:
                case 0x0111:
                {
                    if (!isPrintInRange(nCurPageNo))
                    {
                        spfPacket = spfPacket.substring(0, 8) + "00000000";
                    }
                    break;
                }

                case 0x0107:
                case 0x0108:
                case 0x0109:
                {
                    int nPrintLine = Integer.parseInt(spfPacket.substring(4, 8), 16);
                    if (!isPrintInRange(nCurPageNo, nPrintLine))
                    {
                        continue;
                    }
                    break;
                }
                case 0x010D:
                {
                    if (!isPrintInRange(nCurPageNo))
                    {
                        continue;
                    }
                    break;
                }
                case 0x010E:
                {
                    int nPrintLine = Integer.parseInt(spfPacket.substring(5, 9), 16);
                    if (!isPrintInRange(nCurPageNo, nPrintLine))
                    {
                        continue;
                    }
                    break;
                }
                case 0x0112: // page
                {
                    nCurPageNo++;

                    // Generate new packet for end of page.
                    //
                    if (this.page_last < 0 || nCurPageNo <= this.page_last)
                    {
                        String hexPageNo = Integer.toHexString(nNewPageNo++);
                        hexPageNo = zeros.substring(hexPageNo.length()) + hexPageNo;
                        spfPacket = "0112" + hexPageNo + "00";
                    }
                    else if (nCurPageNo > this.page_last)
                    {
                        spfPacket = "0022";
                        bDone = true;
                    }

                    break;
                }
                case 0x0119:
                case 0x011A:
                {
                    int nPrintLine = Integer.parseInt(spfPacket.substring(8, 12), 16);
                    if (!isPrintInRange(nCurPageNo, nPrintLine))
                    {
                        continue;
                    }
                    break;
                }

                case 0x021B:
                case 0x0225:
                {
                    int nPrintLine = Integer.parseInt(spfPacket.substring(4, 12), 16);
                    if (!isPrintInRange(nCurPageNo, nPrintLine))
                    {
                        continue;
                    }
                    break;
                }
                case 0x0350:
                {
                    if (!isPrintInRange(nCurPageNo))
                    {
                        continue;
                    }
                    break;
                }

                case 0x0406: // toc link
                {
                    int nTagIndex = Integer.parseInt(spfPacket.substring(4), 16);
                    if ((nTagIndex < toc_idx) || (this.tocTbl[nTagIndex] == null))
                    {
                        continue;
                    }
                    String hexTocRef = Integer.toHexString(nNextTocTagRefNumber);
                    spfPacket = "0406" + zeros.substring(hexTocRef.length()) + hexTocRef;
                    nNextTocTagRefNumber++;
                    break;
                }
                default:
                    if ((nPacketID >= 0x0200 && // 0200 -
                            nPacketID <= 0x0224) || // 0224
                            (nPacketID >= 0x0500 && // 0500 - data to chart
                            nPacketID <= 0x0505))// 0505
                    {
                        if (nPacketID == 0x020D)// 020D - ignore stabilize packet
                        {
                            continue;
                        }

                        // If the picture is not in range, keep ignoring chart until next 0203.
                        // If the picture is in range, generate 20D packet and don't ignore the chart packets.
                        //
                        if (nPacketID == 0x0203) // 0203 - generate 020D packet for chart
                        {
                            int nPrintLine = Integer.parseInt(spfPacket.substring(24, 32), 16);
                            if (!isPrintInRange(nCurPageNo, nPrintLine))
                            {
                                bIgnoreChart = true;
                                continue;
                            }

                            // Setting this flag before generating 020D packet stabilize any chart between the pages.
                            // Otherwise the printing area keeps the last Stabilize for that page range and makes it
                            // stabilize the chart which is out of range.
                            //
                            bIgnoreChart = false;

                            // OGraphic: Generate 020D packet stabilize any chart between two pages.
                            // This packet should be generated only when 0203 packet is in range.
                            //
                            // Don't increase page no here since this packet is for the new page.
                            //
                            this.newSPF.write(Extractor.CNTL_B);
                            this.newSPF.write("020D");
                            this.newSPF.write("\n");
                        }
                        else if (bIgnoreChart)
                        {
                            continue;
                        }

                    }// end ogrphic packet
                    break;
            }// end switch

            this.newSPF.write(Extractor.CNTL_B);
            this.newSPF.write(spfPacket);
            this.newSPF.write("\n");

        }// end while
        }
        finally
        {
            this.newSPF.close();
        }
        }
        finally
        {
            this.spfReader.close();
        }

        return;
    }

    // //////////////////////////////////////////////////////////////////////
    // private boolean isPrintInRange(int nCurPageNo)
    //
    // 0101, 0102, 0104, 010D, 0111, 0114, 0350
    //
    // sCurrentPositionPkt is a 0100 packet indicating current printing position.
    //
    private boolean isPrintInRange (int nCurPageNo)
    {
        boolean bInRange = true;
        int nCurPrintLineNo = 0;

        // If current page is the first page,
        // check if the current printing line is in the range.
        //
        if (nCurPageNo == this.page_start)
        { // the first page

            nCurPrintLineNo = Integer.parseInt(this.sCurrentPositionPkt.substring(4, 8), 16);

            if (nCurPrintLineNo < this.line_first)
            {
                bInRange = false;
            }
        }

        // If current page is the last page,
        // check if the current printing line is in the range.
        //
        if (nCurPageNo == this.page_last && this.line_last > 0)
        { // the last page

            nCurPrintLineNo = Integer.parseInt(this.sCurrentPositionPkt.substring(4, 8), 16);

            if (nCurPrintLineNo > this.line_last)
            {
                bInRange = false;
            }
        }

        // bInRage remains as true if the page is neither the first page nor the last page.
        //
        return bInRange;
    }

    // //////////////////////////////////////////////////
    // private boolean isPrintInRange(int nCurPageNo, int nCurPrintLineNo)
    //
    // 0107, 0108, 0109, 010E, 0119, 011A, 0203, 021B, 0225
    //
    private boolean isPrintInRange (int nCurPageNo, int nCurPrintLineNo)
    {
        boolean bInRange = true;

        if (nCurPageNo == this.page_start && nCurPrintLineNo < this.line_first)
        {
            bInRange = false;
        }

        if (nCurPageNo == this.page_last && this.line_last > 0 && nCurPrintLineNo > this.line_last)
        {
            bInRange = false;
        }

        return bInRange;
    }

    // //////////////////////////////////////////////////
    // private void gen_new_spf_header(int tbl_idx)
    //
    // /////////////////////////////////////////////////////////
    private void gen_new_spf_header (int tbl_idx) throws IOException
    {
        boolean bContinueDumpHeader = true;
        String spfPacket = null;

        // Generating header (packets up to the 0021 packet) in
        // the new file with modifications.
        //
        while (bContinueDumpHeader && this.spfReader.hasNextPacket())
        {
            this.spfReader.readNextPacket();
            spfPacket = this.spfReader.getPacketData();

            // stop dumping the header after the 0021 packet
            //
            switch (this.spfReader.packetType())
            {
                case 0x0021:
                {
                    bContinueDumpHeader = false;
                    break;
                }
                case 0x002A: // use unicode
                {
                    this.bUseUnicode = true;
                    this.spfReader.setUseUnicode();
                    break;
                }
                case 0x0400: // toc index
                {
                    output_toc_table_packets(tbl_idx);
                    continue;
                }
                case 0x0401: // toc entry
                {
                    continue;
                }

                case 0x0025: // page count
                {
                    String zeros = "00000000";
                    String hexPageCount = Integer.toHexString(this.nNewPageCount);
                    hexPageCount = zeros.substring(hexPageCount.length()) + hexPageCount;
                    spfPacket = "0025" + hexPageCount + hexPageCount;
                    break;
                }
                case 0x0028: // encoding
                {
                    int Count = this.spfReader.hexBytesToInt(4, 4);
                    this.sEncoding = this.spfReader.encodedBytesToString(9, Count, spfPacket.charAt(8));
                    this.spfReader.setEncoding(this.sEncoding);
                    break;
                }

                default:
                {
                    break;
                }
            }

            this.newSPF.write(Extractor.CNTL_B);
            this.newSPF.write(spfPacket);
            this.newSPF.write("\n");

        }// while

    }

    // //////////////////////////////////////////////////
    // private void output_toc_table_packets(int start_idx)
    //
    private void output_toc_table_packets (int start_idx) throws IOException
    {
        int tbl_idx = 0;
        int nActualTocItems = 0;

        // Calculating the size of toc_table in the new spf (only include page range specified by user only)
        //
        for (tbl_idx = start_idx; tbl_idx < this.nTocTblSize; tbl_idx++)
        {
            if (this.tocTbl[tbl_idx] != null)
            {
                nActualTocItems++;
            }
        }

        // include 400 packet
        //
        if (nActualTocItems > 0)
        {
            String sEightZeros = "00000000";
            String sCurTocPageNumber = null;
            String hexPageNumber = null;
            int nCurTocPageNumber = 0;
            String hexActualTocItems = Integer.toHexString(nActualTocItems);
            hexActualTocItems = sEightZeros.substring(hexActualTocItems.length()) + hexActualTocItems;
            this.packet_spf_toc_table = "0400" + hexActualTocItems + this.packet_spf_toc_table.substring(12);

            this.newSPF.write(Extractor.CNTL_B);
            this.newSPF.write(this.packet_spf_toc_table);
            this.newSPF.write("\n");

            tbl_idx = start_idx;

            while (tbl_idx < this.nTocTblSize)
            {
                if (this.tocTbl[tbl_idx] != null)
                {
                    sCurTocPageNumber = this.tocTbl[tbl_idx].substring(4, 12);
                    nCurTocPageNumber = Integer.parseInt(sCurTocPageNumber, 16);
                    nCurTocPageNumber = nCurTocPageNumber - this.page_start + 1;
                    hexPageNumber = Integer.toHexString(nCurTocPageNumber);
                    hexPageNumber = sEightZeros.substring(hexPageNumber.length()) + hexPageNumber;
                    this.tocTbl[tbl_idx] = "0401" + hexPageNumber + this.tocTbl[tbl_idx].substring(12);

                    this.newSPF.write(Extractor.CNTL_B);
                    this.newSPF.write(this.tocTbl[tbl_idx]);
                    this.newSPF.write("\n");
                }

                tbl_idx++;
            }
        }

        return;
    }

    // /////////////////////////////////////////////////////////

    public static void jni_extract (String argv[]) throws Exception, ExtractorError
    {
        Extractor ext = new Extractor();

        ext.process(argv[0], argv[1], argv[2]);

        return;
    }

    public static void main (String argv[])
    {
        Extractor ext = new Extractor();

        switch (argv.length)
        {
            case 3:
            {
                try
                {
                    ext.process(argv[0], argv[1], argv[2]);
                }
                catch (IOException e)
                {
                    System.err.println("ERROR: " + e.getMessage());
                    return;
                }
                catch (ExtractorError e)
                {
                    System.err.println(e.getMessage());
                    return;
                }
                break;
            }
            default:
                System.err.println("ERROR: Three arguments are required for extractor process.");
                break;
        }
    }

}
