/*
 * Splits a secured SPF packet stream into one common header file, one data file per security
 * section, optional per-section header files and an XML manifest, and zips the outputs unless told
 * not to. process works out the output directory and report name, then runs three passes in a
 * fixed order. gen_common_header_spflet reads packets up to the end-of-header packet and fills the
 * TOC, image, security and print-delay tables. gen_component_spflets reads the rest, starts a new
 * data file at each section-begin packet and flags which table entries each section uses.
 * gen_xml_file then describes every file and hands each one to zip_it, and because the shared
 * JoinSPFReader is read in sequence, the second pass starts where the first stopped.
 */
package com.brinera.sqr.securedspf;

import com.brinera.ehtml.io.JoinSPFReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 Split splits a secured SPF file into separate
 physical files for each secure section.
 The tool produces a single SPF header file and, where needed, a header
 SPFlet per section that contains the packets for Table of Contents Tags,
 embedded images, and print delays. Each SPFlet contains the packets
 needed to return the colors, locale and printer values back to the state
 of the file when the file was split. An XML file describes the produced
 files, which are zipped unless the "nozip" flag is given.
 */

public final class Split
{
    /**
     * Base used both for the component number in data file names and for parsing the
     * embedded-image index inside image packets.
     */
    private final static int RADIX_36   = 36;
    /**
     * Image format codes matched against the low byte of an image type in eval_image; only these
     * formats can mark an embedded image as used.
     */
    private final static int EPSFILE    =  0;    // Encapsulated PostScript
    private final static int HPGLFILE   =  1;    // Hewlett Packard Graphics Language
    private final static int BMPFILE    =  2;    // Windows Bitmap
    private final static int TIFFFILE   =  3;    // Tagged Image File Format
    private final static int GIFFILE    =  6;    // Graphics Interchange Format
    private final static int JPGFILE    =  7;    // JPEG/JFIF File Interchange Format
    private final static int PNGFILE    =  8;    // PNG Portable Network Grapics [Uncompressed]

    /**
     * Control character written before every packet in every produced SPF file; it also separates
     * the security tags inside a security table entry.
     */
    private final static String CNTL_B = "\002";

    /**
     * Directory prefix for every output file; it is either empty or whatever process derived, and
     * file names are appended to it directly.
     */
    private String tgtPath = "";

    private final String NL = System.getProperty("line.separator");
    private final String FS = System.getProperty("file.separator");

    /**
     * Collects the report name, the common header name and, in order, every finished SPFComponent
     * for the manifest.
     */
    private Xml_info        xml_info = new Xml_info();
    private JoinSPFReader   spfReader = null;
    /**
     * Report name without its extension; every output file name is built from it.
     */
    private String          spfReportName = null;
    /**
     * Page count taken from the header's page-count packet and written into the manifest.
     */
    private int             spfPageCount = 0;
    /**
     * Latest printer-values packet seen in the data; it is replayed at the start of each later
     * section file, together with the locale packet, so the section opens in the same state.
     */
    private String          sPrinterValuesPacket = null;
    private String          sLocaleInfoPacket = null;
    /**
     * Created by the first zip_it call and closed at the end of gen_xml_file.
     */
    private ZipOutputStream zos = null;
    /**
     * When true, zip_it deletes each file after copying it into the zip.
     */
    private boolean         bDeleteFileOnZip = true;
    private boolean         bZipIt = true;

    // Spflet reference tables
    private String TocTbl[] = null;
    /**
     * Full entry packets from the header tables, indexed as in the file; a section header copies
     * an entry in full only if that section referenced it.
     */
    private String embeddedImgTbl[] = null;
    private String securityItemTbl[] = null;
    private String printDelayTbl[] = null;


    /**
     * Set when the current section references a TOC tag, an embedded image or a print delay; it
     * decides whether a section header file is written.
     */
    private boolean   bHeaderNeeded = false;
    /**
     * Per-entry reference flags for the current section, cleared by reset_reference_tables
     * whenever a new component starts.
     */
    private boolean[] bEmbeddedImgTbl = null;
    private boolean[] bPrintDelayTbl = null;
    private boolean[] bTocTbl = null;
    /**
     * Declared table sizes from the header's table packets; they stay zero when a table is absent,
     * so the loops over the matching arrays then do nothing.
     */
    private int nTocTblSize = 0;
    private int nImageTblSize = 0;
    private int nSecurityTblSize = 0;
    private int nDelayTblSize = 0;
    /**
     * Table-heading packets, written first in a section header before the entries.
     */
    private String packet_spf_toc_table = null;
    private String packet_spf_embedded_image = null;
    private String packet_spf_sec_table = null;
    private String packet_spf_delay_table = null;
    /**
     * Latest fixed-colour packet for each of the three 1-based slot indexes carried by FIXCOLOR
     * packets.
     */
    private String[] setColorTbl = new String[3];
    /**
     * AlteredColor entries, one per colour name, in the order each name first appeared.
     */
    private Vector   alteredColors = new Vector();


    /**
     * Runs the whole split. The SPF file must exist and be readable, or SplitError is thrown. A
     * null or empty target means the SPF file's own directory. An existing directory is used as
     * the output prefix. Anything else is taken as an output file path, whose parent becomes the
     * directory and whose name becomes the report name.
     */
    public final void process(final String spf_filename,
                              final String tgtPathIn,
                                    final String flags)
        throws IOException, SplitError
    {
        this.spfReader = new JoinSPFReader(spf_filename);

        File spfFile = new File(spf_filename);
        if (!spfFile.exists() || !spfFile.canRead())
            throw new SplitError("Error: Unable to access SPF file." );

        if ((tgtPathIn != null) && (tgtPathIn.length() > 0))
        {
            File tgtFile = new File(tgtPathIn);
            if (tgtFile.isDirectory())
            {
                this.tgtPath = tgtPathIn;
            }
            else
            {
                // A path ending in a separator names a directory, and such a path that is not an
                // existing directory is rejected.
                if ((tgtPathIn.endsWith("\\")) || (tgtPathIn.endsWith("/")))
                    throw new SplitError("Error: Target directory does not exist.");
                // Example: "out/report.x" that is not a directory gives tgtPath "out" plus the
                // separator and report name "report.x", later trimmed to "report"; a bare
                // "report.x" has no parent and gives an empty prefix.
                this.tgtPath = tgtFile.getParent();
                if (this.tgtPath == null)
                    this.tgtPath = "";
                else
                    this.tgtPath += this.FS;
                this.spfReportName = tgtFile.getName();
            }
        }
        else
        {
            // Only a non-empty parent gets a separator appended, so the prefix joins cleanly with
            // file names.
            this.tgtPath = spfFile.getParent();
            if (this.tgtPath == null)
                this.tgtPath = "";
            else if (this.tgtPath.length() > 0)
                this.tgtPath += this.FS;
        }

        if (this.spfReportName == null)
            this.spfReportName = spfFile.getName();

        // Drops the extension only when the dot is not the first character, so "rep.spf" becomes
        // "rep" while ".spf" stays whole.
        int idx = this.spfReportName.lastIndexOf('.');
        if (idx > 0)
            this.spfReportName = this.spfReportName.substring(0, idx);

        this.xml_info.setReportName(this.spfReportName);

        this.parseFlags(flags);

        // The order is required: the header pass fills the tables and leaves the reader just past
        // the end-of-header packet, the component pass relies on those sizes and entries, and the
        // manifest needs the full component list.
        this.gen_common_header_spflet();
        this.gen_component_spflets();
        this.gen_xml_file();
    }


    /**
     * Copies the header packets into "<report>_0.sph", each written as the control character, the
     * packet and a line separator, until the end-of-header packet, which is also written. Running
     * out of packets first is a SplitError.
     */
    private void gen_common_header_spflet()
        throws IOException, SplitError
    {
        // Shared entry cursor for whichever table is being read; every table-size packet resets it
        // to zero.
        int tbl_idx=0;
        String spfPacket = null;
        boolean bEndOfHeader = false;

        String commonHeaderFilename = this.spfReportName + "_0.sph";
        FileWriter commonHeaderSPFlet = 
            new FileWriter(this.tgtPath + commonHeaderFilename);
        this.xml_info.setCommonHeaderFilename(commonHeaderFilename);

        // Read data from secure SPF until the end of header packet is encountered
        while (!bEndOfHeader)
        {
            if (this.spfReader.hasNextPacket() == false)
                throw new SplitError("Error: SPF file is corrupt.");

            this.spfReader.readNextPacket();
            spfPacket = this.spfReader.getPacketData();

            switch (this.spfReader.packetType())
            {
                /* ALWAYS
                   leave
                */
                case 33:
                    // The loop ends after this iteration, so this packet is still written to the
                    // common header below.
                    bEndOfHeader = true;
                    break;

                /* ALWAYS
                   accumulate
                */
                case 1024:
                    // The table size comes from the packet; a negative value is rejected, and zero
                    // leaves the arrays empty.
                    this.nTocTblSize = this.spfReader.hexBytesToInt(4, 8);
                    if (this.nTocTblSize < 0)
                        throw new SplitError("Error: SPF file is corrupt.");
                    this.TocTbl = new String[this.nTocTblSize];
                    this.bTocTbl = new boolean[this.nTocTblSize];
                    this.packet_spf_toc_table = spfPacket;
                    tbl_idx=0;
                    break;

                /* ALWAYS
                   accumulate
                */
                case 1025:
                    // Entries beyond the declared size are written unchanged and are not stored.
                    if (tbl_idx < this.nTocTblSize)
                    {
                        // The full entry is kept for section headers, while the common header gets
                        // a reduced packet that keeps only the eight characters at 20–28, named
                        // the level number here.
                        this.TocTbl[tbl_idx++] = spfPacket;
                        String sLevelNo = spfPacket.substring(20,28);
                        spfPacket = "04010000000000000000" + sLevelNo + "0000";
                    }
                    break;

                /* ALWAYS
                   accumulate
                */
                case 1792:
                    this.nImageTblSize = this.spfReader.hexBytesToInt(4, 8);
                    if (this.nImageTblSize < 0)
                        throw new SplitError("Error: SPF file is corrupt.");
                    this.embeddedImgTbl = new String[this.nImageTblSize];
                    this.bEmbeddedImgTbl = new boolean[this.nImageTblSize];
                    this.packet_spf_embedded_image = spfPacket;
                    tbl_idx = 0;
                    break;

                /* ALWAYS
                   accumulate
                */
                case 1793:
                    if (tbl_idx < this.nImageTblSize)
                    {
                        this.embeddedImgTbl[tbl_idx++] = spfPacket;
                        // As for TOC entries, the full packet is stored and the common header
                        // keeps only the fixed prefix plus the sixteen characters at 20–36.
                        spfPacket = "07010000000000000000" + spfPacket.substring(20, 36);
                    }
                    break;

                /* ALWAYS
                   accumulate
                */
                case 1105:
                    this.nSecurityTblSize = this.spfReader.hexBytesToInt(4, 8);
                    if (this.nSecurityTblSize < 0)
                        throw new SplitError("Error: SPF file is corrupt.");
                    this.securityItemTbl = new String[this.nSecurityTblSize];
                    this.packet_spf_sec_table = spfPacket;
                    tbl_idx = 0;
                    break;

                /* ALWAYS
                   accumulate
                */
                case 1106:
                    if (tbl_idx < this.nSecurityTblSize)
                    {
                        // The tag string's length is read at 4, its encoding character at 8 and
                        // its text from 9. The packet itself is written unchanged, and only the
                        // derived sid XML is stored.
                        String sConcatenatedSecurityTags =
                            this.spfReader.encodedBytesToString(9,
                                this.spfReader.hexBytesToInt(4, 4),
                                this.spfReader.packetCharAt(8));
                        this.securityItemTbl[tbl_idx++] = 
                            this.parseSecurityTags(sConcatenatedSecurityTags);
                    }
                    break;

                /* ALWAYS
                   accumulate
                */
                case 849:
                    this.nDelayTblSize = this.spfReader.hexBytesToInt(4, 8);
                    if (this.nDelayTblSize < 0)
                        throw new SplitError("Error: SPF file is corrupt.");
                    this.printDelayTbl = new String[this.nDelayTblSize];
                    this.bPrintDelayTbl = new boolean[this.nDelayTblSize];
                    this.packet_spf_delay_table = spfPacket;
                    tbl_idx = 0;
                    break;

                /* ALWAYS
                   accumulate
                */
                case 850:
                    if (tbl_idx < this.nDelayTblSize)
                    {
                        this.printDelayTbl[tbl_idx++] = spfPacket;
                        // In the common header, print-delay entries become a short fixed packet;
                        // the full packet is kept for any section that uses it.
                        spfPacket = "03520000";
                    }
                    break;

                /* ALWAYS
                   ENCODING
                */
                case 40:
                    int Count = this.spfReader.hexBytesToInt(4, 4);
                    String sEncoding =
                        this.spfReader.encodedBytesToString(9, Count, spfPacket.charAt(8));
                    // The encoding applies to every later decode on this reader, including those
                    // in the component pass.
                    this.spfReader.setEncoding(sEncoding);
                    break;

                /* JOINUNI
                   Set flag for Java Unicode encoding
                */
                case 42:
                    this.spfReader.setUseUnicode();
                    break;

                /* Always
                   PAGECNT
                */
                case 37:
                    // The page count is read from the eight characters at offset 12.
                    this.spfPageCount = this.spfReader.hexBytesToInt(12, 8);
                    break;

                default:
                    break;
            }

            commonHeaderSPFlet.write(new StringBuilder(CNTL_B)
                                     .append(spfPacket).append(NL).toString());
        }

        commonHeaderSPFlet.close();
    }


    /**
     * Writes the remaining packets into data files, one per section, starting with an unsecured
     * component of security index 0 that begins on page 1. Along the way it tracks page breaks,
     * which table entries the current section uses, the running print state, and table definitions
     * that must appear before their first use in each file.
     */
    private void gen_component_spflets()
        throws IOException, SplitError
    {
        // Page number the next section starts on; each page-end packet adds one.
        int nPageCount = 1;
        SPFComponent spfComponent = null;
        FileWriter dataSpflet = null;
        String spfPacket = null;
        String curTblName = null;
        StringBuffer buffer = new StringBuffer();
        StringBuffer curTblDefPacketsBuffer = new StringBuffer();
        TableDefinitions tblDefs = new TableDefinitions();
        TableDefinition tblDef = null;
        boolean bProcessingTblDef = false;
        boolean bPrintStarted = false;

        spfComponent = this.start_new_component(1, this.spfReportName, 0);
        dataSpflet = new FileWriter(this.tgtPath + spfComponent.getDataFilename());

        while (this.spfReader.hasNextPacket())
        {
            this.spfReader.readNextPacket();
            spfPacket = this.spfReader.getPacketData();

            switch (this.spfReader.packetType())
            {
                /* Print packets
                   Set flag for first print line on page
                */
                case 257:
                case 258:
                case 260:
                case 270:
                case 273:
                case 276:
                case 536:
                    // Any of these marks that something was printed since the last page end, which
                    // decides the leading and trailing new-page flags.
                    bPrintStarted = true;
                    break;

                /* NEWPAG-END
                   create $lastline, $reserveline
                */
                case 259:
                    // Only the component's first page end is recorded: the four characters at 4–8
                    // as reserve line and the rest from 8 as last line.
                    if (spfComponent.getLastLine() == null)
                    {
                        spfComponent.setReserveLine(spfPacket.substring(  4, 8));
                        spfComponent.setLastLine(   spfPacket.substring(8));

                        // A page end before anything was printed means the section opens with a
                        // new page.
                        if (bPrintStarted == false)
                            spfComponent.setLeadingNewPage(true);
                    }

                    bPrintStarted = false;
                    ++nPageCount;
                    break;

                /* PRINTVAL
                   set printer values packet
                */
                case 271:
                    this.sPrinterValuesPacket = spfPacket;
                    break;

                /* LOCALE
                   set locale information packet
                */
                case 272:
                    this.sLocaleInfoPacket = spfPacket;
                    break;

                /* IMGDEF
                   Set embedded image flag
                */
                case 549:
                    this.process_image_packet();
                    bPrintStarted = true;
                    break;

                /* PRINTDLY
                   Set print delay flag
                */
                case 848:
                    // Delay references are 1-based in the packet; out-of-range indexes are ignored
                    // but still count as printing.
                    int nDelayIdx = (this.spfReader.hexBytesToInt(4, 8) - 1);
                    if (nDelayIdx >= 0 && nDelayIdx < this.nDelayTblSize)
                    {
                        this.bPrintDelayTbl[nDelayIdx] = true;
                        this.bHeaderNeeded = true;
                    }
                    bPrintStarted = true;
                    break;

                /* FIXCOLOR
                   set color packet
                */
                case 896:
                    // FIXCOLOR slots are 1-based, and only slots 1–3 are kept.
                    int nSetColorIdx = (this.spfReader.hexBytesToInt(4, 4) -1);
                    if (nSetColorIdx >= 0 && nSetColorIdx < this.setColorTbl.length)
                        this.setColorTbl[nSetColorIdx] = spfPacket;
                    break;

                /* CHGCOLOR
                   keep latest color definition for each color name
                */
                case 898:
                    this.update_color_list(spfPacket);
                    break;

                /* NWRLINK
                   Set TOC flag
                */
                case 1030:
                    this.bHeaderNeeded = true;
                    // Unlike delay references, TOC link indexes are used as 0-based.
                    int nTocIdx = this.spfReader.hexBytesToInt(4, 8);
                    if (nTocIdx >= 0 && nTocIdx < this.nTocTblSize)
                        this.bTocTbl[nTocIdx] = true;
                    break;

                /* BEGIN_SEC
                   write begin sec packet to data SPF file
                   get next component index/create SPFComponent
                   create data SPF file
                */
                case 1104:
                    // Section change: the finished component is completed before the next starts,
                    // and its header must be written before start_new_component clears the
                    // reference flags.
                    dataSpflet.close();

                    if (this.bHeaderNeeded)
                    {
                        this.create_spflet_header(spfComponent);
                        this.bHeaderNeeded = false;
                    }

                    // A page end was seen but nothing was printed after it, so the section ends
                    // with a new page.
                    if ((spfComponent.getLastLine() != null)
                        && (bPrintStarted == false))
                        spfComponent.setTrailingNewPage(true);

                    bPrintStarted = false;

                    xml_info.addSPFComponent(spfComponent);
                    int nSecIdx = this.spfReader.hexBytesToInt(4, 8);
                    // Index 0 means unsecured, and positive indexes are 1-based into
                    // securityItemTbl. Values larger than the table size are rejected.
                    if (nSecIdx > this.nSecurityTblSize)
                        throw new SplitError("Error: SPF file is corrupt.");
                    spfComponent = this.start_new_component(nPageCount, this.spfReportName, nSecIdx);
                    dataSpflet = new FileWriter(this.tgtPath + spfComponent.getDataFilename());
                    // The new file first receives the replayed colour, locale and printer state,
                    // then the section-begin packet itself through the write after the switch.
                    this.maintain_print_state(dataSpflet);
                    // Table definitions already written to the previous file must be written again
                    // when first called in the new one.
                    tblDefs.resetFlags();
                    break;

                /* TABLEDEF
                   collect all TABLEDEF packets (2048 - 2049) into a single
                   table definition, identified by the table name.
                */
                case 2048:
                    // Setting the flag here buffers this name packet too, together with every
                    // packet up to the closing TABLEDEF packet.
                    bProcessingTblDef = true;
                    curTblName = this.spfReader.encodedBytesToString(9,
                        this.spfReader.hexBytesToInt(4, 4), this.spfReader.packetCharAt(8));
                    curTblDefPacketsBuffer.setLength(0);
                    break;

                case 2049:
                    bProcessingTblDef = false;
                    curTblDefPacketsBuffer.append(CNTL_B).append(spfPacket).append(NL);
                    tblDef = new TableDefinition(curTblName,
                        curTblDefPacketsBuffer.toString(), false);
                    tblDefs.add(tblDef);
                    // The definition now lives only in tblDefs, so the closing packet is blanked
                    // and the write below emits an empty packet line in its place.
                    spfPacket = "";
                    break;

                /* ARRYCALL
                   If table not already in file, output the table and all
                   corresponding packets.
                */
                case 2154:
                    // The table name is read two characters later than in the TABLEDEF packet:
                    // length at 6, encoding at 10, text from 11.
                    curTblName = this.spfReader.encodedBytesToString(11,
                        this.spfReader.hexBytesToInt(6, 4), this.spfReader.packetCharAt(10));
                    tblDef = tblDefs.getTblDef(curTblName);
                    if (!tblDef.hasTblDefAlreadyBeenOutput())
                    {
                        // The buffered definition is written before the ARRYCALL packet, which
                        // follows through the normal write below.
                        dataSpflet.write(tblDef.getPackets());

                        tblDef.resetFlag(true);
                        tblDefs.add(tblDef);
                    }
                    break;


                default:
                    break;
            }

            // While inside a definition, packets go to its buffer instead of the data file.
            if (bProcessingTblDef)
                curTblDefPacketsBuffer.append(CNTL_B).append(spfPacket).append(NL);
            else
            {
                buffer.append(CNTL_B).append(spfPacket).append(NL);
                dataSpflet.write(buffer.toString());
                buffer.setLength(0);
            }
        }

        // The last section has no following section-begin packet, so it is closed and added here,
        // without the trailing new-page check.
        dataSpflet.close();
        if (this.bHeaderNeeded)
            this.create_spflet_header(spfComponent);

        xml_info.addSPFComponent(spfComponent);
    }


    /**
     * Builds the next component and names its data file "<report>_<n>.spl". Here n is one more
     * than the number of components already added, written in base 36: the 1st is "_1", the 10th
     * "_a", the 36th "_10". It also clears the reference flags, so the new section starts with
     * none.
     */
    private SPFComponent start_new_component(
        final int nPageCount, final String sReportName, final int nSecurityIdx)
    {
        int count = (this.xml_info.getSPFComponentCount() +1);
        SPFComponent spfComponent = new SPFComponent();
        StringBuffer buffer = new StringBuffer(sReportName);

        spfComponent.setStartPage(nPageCount);
        buffer.append('_').append(Integer.toString(count, RADIX_36));
        buffer.append(".spl");
        spfComponent.setDataFilename(buffer.toString());

        spfComponent.setSecurityIndex(nSecurityIdx);

        this.reset_reference_tables();
        return spfComponent;
    }


    /**
     * Writes the fixed colour packets by slot, then the altered colours in first-definition order,
     * then the locale packet and the printer-values packet. Each is preceded by the control
     * character, and null entries are skipped.
     */
    private void maintain_print_state(FileWriter dataSpflet)
        throws IOException
    {
        int i, nSize;
        AlteredColor ac;

        // Write the fixed color packets
        for (i=0; 3 > i; i++)
            if (this.setColorTbl[i] != null)
            {
                dataSpflet.write(CNTL_B);
                dataSpflet.write(this.setColorTbl[i]);
            }

        // Write the altered color packets in the order they were first defined
        nSize = this.alteredColors.size();
        for (i=0; i < nSize; i++)
        {
            ac = (AlteredColor) this.alteredColors.elementAt(i);
            dataSpflet.write(CNTL_B);
            dataSpflet.write(ac.getSpfPacket());
        }
        if (this.sLocaleInfoPacket != null)
        {
            dataSpflet.write(CNTL_B);
            dataSpflet.write(this.sLocaleInfoPacket);
        }
        if (this.sPrinterValuesPacket != null)
        {
            dataSpflet.write(CNTL_B);
            dataSpflet.write(this.sPrinterValuesPacket);
        }
    }


    /**
     * Writes the section header file, named from the data file by replacing its last character, so
     * "rep_2.spl" becomes "rep_2.sph". Each of the TOC, image and print-delay tables with at least
     * one flagged entry gets its table packet, then every entry: in full if flagged, reduced if
     * not, so entry positions match the original table. Tables with no flagged entry are left out
     * entirely.
     */
    private void create_spflet_header(SPFComponent spfComponent)
        throws IOException
    {
        int i = 0;
        int nTocTagTotal = 0;
        boolean bFoundReference = false;
        StringBuffer buffer = new StringBuffer();
        String dataFilename = spfComponent.getDataFilename();
        String headerFilename = dataFilename.substring(0,
            dataFilename.length() - 1) + 'h';

        spfComponent.setHeaderFilename(headerFilename);
        FileWriter header = new FileWriter(this.tgtPath + headerFilename);

        // Write Table of Contents Tag packets.
        bFoundReference = false;
        // A scan for any set flag decides whether this table appears at all.
        for (i=0; i < this.nTocTblSize; i++)
        {
            if (this.bTocTbl[i])
            {
                bFoundReference = true;
                break;
            }
        }

        if (bFoundReference)
        {
            buffer.append(CNTL_B);
            buffer.append(this.packet_spf_toc_table);
            for (i=0; i < this.nTocTblSize; i++)
            {
                if (this.bTocTbl[i])
                {
                    buffer.append(CNTL_B);
                    buffer.append(this.TocTbl[i]);
                    // Counts only the full TOC entries; the total goes to the manifest.
                    ++nTocTagTotal;
                }
                else
                {
                    buffer.append(CNTL_B);
                    // Same reduced packet the common header writes for TOC entries.
                    buffer.append("04010000000000000000").append(
                        this.TocTbl[i].substring(20,28)).append("0000");
                }

                header.write(buffer.toString());
                buffer.setLength(0);
            }
            spfComponent.setTocTagTotal(nTocTagTotal);
        }

        bFoundReference = false;

        // Write Embedded Image packets.
        for (i=0; i < this.nImageTblSize; i++)
        {
            if (this.bEmbeddedImgTbl[i])
            {
                bFoundReference = true;
                break;
            }
        }

        if (bFoundReference)
        {
            buffer.append(CNTL_B);
            buffer.append(this.packet_spf_embedded_image);
            for (i=0; i < this.nImageTblSize; i++)
            {
                if (this.bEmbeddedImgTbl[i])
                {
                    buffer.append(CNTL_B);
                    buffer.append(this.embeddedImgTbl[i]);
                }
                else
                {
                    buffer.append(CNTL_B);
                    buffer.append("07010000000000000000");
                    buffer.append(this.embeddedImgTbl[i].substring(20,36));
                }

                header.write(buffer.toString());
                buffer.setLength(0);
            }
        }

        bFoundReference = false;

        // Write Print Delay packets.
        for (i=0; i < this.nDelayTblSize; i++)
        {
            if (this.bPrintDelayTbl[i])
            {
                bFoundReference = true;
                break;
            }
        }

        if (bFoundReference)
        {
            buffer.append(CNTL_B);
            buffer.append(this.packet_spf_delay_table);
            for (i=0; i < this.nDelayTblSize; i++)
            {
                if (this.bPrintDelayTbl[i])
                {
                    buffer.append(CNTL_B);
                    buffer.append(this.printDelayTbl[i]);
                }
                else
                {
                    buffer.append(CNTL_B);
                    buffer.append("03520000");
                }

                header.write(buffer.toString());
                buffer.setLength(0);
            }
        }

        header.close();
    }


    /**
     * Clears every reference flag and the header-needed mark, looping only to the declared sizes,
     * so absent tables are not touched.
     */
    private void reset_reference_tables()
    {
        this.bHeaderNeeded = false;
        for (int i = 0; i < this.nTocTblSize; i++)
            this.bTocTbl[i] = false;
        for (int i = 0; i < this.nImageTblSize; i++)
            this.bEmbeddedImgTbl[i] = false;
        for (int i = 0; i < this.nDelayTblSize; i++)
            this.bPrintDelayTbl[i] = false;
    }


    /**
     * Flags the embedded images named in an image-definition packet. The first image type is read
     * at 20 and its data at 40. Next comes a count of printer-specific images, each with its type
     * four characters after the current position and its data eight after. eval_image returns the
     * position after each image, which chains the reads.
     */
    private void process_image_packet()
    {
        // Mark the embedded images referenced by the image packet,
        // first the default image, then each printer specific image.

        int nImageType = spfReader.hexBytesToInt(20, 4);
        int nForPrinterStartPos = eval_image(nImageType, 40);

        /* Evaluate the additional printer specific images that follow.
         */
        int nForPrinterCount = spfReader.hexBytesToInt(nForPrinterStartPos, 4);

        nForPrinterStartPos += 4;

        for (int i = 0; i < nForPrinterCount; i++)
        {
            nImageType = spfReader.hexBytesToInt((nForPrinterStartPos + 4), 4);
            nForPrinterStartPos = eval_image(nImageType, nForPrinterStartPos + 8);
        }
    }


    /**
     * evaluate the set of imgbgnp$ data
     */
    private int eval_image(final int imageType, int nStartPos)
    {
        // Bit 0x100 of the image type marks an embedded image and the low byte selects the format;
        // for example, type 0x107 is embedded with format 7, the JPG code.
        boolean bEmbedImage = (imageType & 0x100) > 0;
        // Character count of the image reference that starts at nStartPos.
        int nCount = spfReader.hexBytesToInt(nStartPos, 4);

        if (nCount > 0)
        {
            if (bEmbedImage)
            {
                int nImgType = imageType & 0xFF;
                switch (nImgType)
                {
                    case EPSFILE:   //   Encapsulated PostScript
                    case HPGLFILE:  //   Hewlett Packard Graphics Language
                    case BMPFILE:   //   Windows Bitmap
                    case TIFFFILE:  //   Tagged Image File Format
                    case GIFFILE:   //   Graphics Interchange Format
                    case JPGFILE:   //   JPEG/JFIF File Interchange Format
                    case PNGFILE:   //   PNG Portable Network Grapics [Uncompressed]
                        // The index text starts five characters in, after the four-character count
                        // and one encoding character, and is parsed in base 36; an out-of-range
                        // index is ignored.
                        String sIdx = spfReader.encodedBytesToString(nStartPos + 5, nCount,
                                                                     spfReader.packetCharAt(nStartPos + 4));
                        int nIdx = Integer.parseInt(sIdx, RADIX_36);
                        if (nIdx >=0 && nIdx < this.nImageTblSize)
                        {
                            this.bEmbeddedImgTbl[nIdx] = true;
                            this.bHeaderNeeded = true;
                        }
                        break;

                    default:
                        break;
                }
            }
            // Returns the position after this image. With nStartPos 40 and a count of 2, the index
            // sits at 45–46 and the result is 47. A count of zero or less only skips the four
            // count characters, giving 44.
            nStartPos += nCount + 5;
        }
        else
            nStartPos += 4;

        return nStartPos;
    }


    /**
     * Writes "<report>_sec.xml" in UTF-8, describing the common header and every component in list
     * order, and zips each described file as it goes. Each file's size is read before its zip_it
     * call, because zip_it deletes the file afterwards when bDeleteFileOnZip is set. The manifest
     * itself is not zipped.
     */
    private void gen_xml_file() throws IOException
    {
        int nSecurityIdx = 0;
        int i = 0;
        int nTotalTocTags = 0;
        boolean bHasTrailingNewPage = false;
        boolean bHasLeadingNewPage = false;
        SPFComponent spfComponent = null;
        File curFile = null;
        String curFilename = null;
        String sLastLine = null;
        FileOutputStream fos = new FileOutputStream(tgtPath + spfReportName + "_sec.xml");
        OutputStreamWriter osw = new OutputStreamWriter(fos, "utf8");
        StringBuffer buffer = new StringBuffer("<xml version=\"1.0\" encoding=\"UTF-8\" >");

        buffer.append(NL);
        buffer.append("  <report name=\"");
        buffer.append(this.xml_info.getReportName());
        buffer.append("\" pagecount=\"");
        buffer.append(Integer.toString(this.spfPageCount));
        buffer.append("\" />");
        buffer.append(NL);
        buffer.append("  <files>");
        buffer.append(NL);
        osw.write(buffer.toString());
        buffer.setLength(0);

        buffer.append("    <file type=\"COMMON SPF HEADER\" >");
        buffer.append(NL);
        buffer.append("      <security mode=\"OFF\" />");
        buffer.append(NL);
        buffer.append("      <name value=\"");
        curFilename = this.xml_info.getCommonHeaderFilename();
        buffer.append(curFilename);
        curFile = new File(tgtPath + curFilename);
        buffer.append("\" size=\"");
        buffer.append(Long.toString(curFile.length()));
        buffer.append("\" />");
        buffer.append(NL);
        buffer.append("    </file>");
        buffer.append(NL);
        osw.write(buffer.toString());
        buffer.setLength(0);

        if (this.bZipIt)
            this.zip_it(curFilename, curFile);


        // Components are read by index until getSPFComponent returns null, and each one's 1-based
        // position becomes its number attribute.
        for (i = 0; ; i++)
        {
            spfComponent = xml_info.getSPFComponent(i);
            if (spfComponent == null)
                break;

            buffer.append("    <file type=\"SPF COMPONENT\" number=\"");
            buffer.append(Integer.toString(i+1));
            buffer.append("\" startpage=\"");
            buffer.append(Integer.toString(spfComponent.getStartPage()));
            buffer.append("\" >");
            buffer.append(NL);
            nSecurityIdx = spfComponent.getSecurityIndex();
            // Secured components list the sid elements from their security table entry, whose
            // index the section-begin packet gave 1-based.
            if (nSecurityIdx > 0)
            {
                buffer.append("      <security mode=\"ON\" >");
                buffer.append(NL);
                buffer.append(this.securityItemTbl[nSecurityIdx - 1]);
                buffer.append("      </security>");
            }
            else
                buffer.append("      <security mode=\"OFF\" />");
            buffer.append(NL);
            buffer.append("      <name value=\"");
            curFilename = spfComponent.getDataFilename();
            buffer.append(curFilename);
            curFile = new File(tgtPath + curFilename);
            buffer.append("\" size=\"");
            buffer.append(Long.toString(curFile.length()));
            buffer.append("\" />");
            buffer.append(NL);
            osw.write(buffer.toString());
            buffer.setLength(0);

            if (this.bZipIt)
                this.zip_it(curFilename, curFile);

            curFilename = spfComponent.getHeaderFilename();
            // Only components that referenced a TOC tag, embedded image or print delay have a
            // header file.
            if (curFilename != null)
            {
                // This name element is written later, with the rest of this component's buffer.
                buffer.append("      <name value=\"");
                buffer.append(curFilename);
                buffer.append("\" size=\"");
                curFile = new File(tgtPath + curFilename);
                buffer.append(Long.toString(curFile.length()));
                buffer.append("\" />");
                buffer.append(NL);

                if (this.bZipIt)
                    this.zip_it(curFilename, curFile);
            }

            sLastLine = spfComponent.getLastLine();
            if (sLastLine != null)
            {
                bHasLeadingNewPage = spfComponent.hasLeadingNewPage();
                bHasTrailingNewPage = spfComponent.hasTrailingNewPage();

                // A newpage element appears only for a component that saw a page end and is either
                // secured or has a leading or trailing new page. The reserve and last line are
                // given only for secured components.
                if ((nSecurityIdx > 0)
                    || bHasTrailingNewPage
                    || bHasLeadingNewPage)
                {
                    buffer.append("      <newpage");

                    if (nSecurityIdx > 0)
                    {
                        buffer.append(" reserveline=\"");
                        buffer.append(spfComponent.getReserveLine());
                        buffer.append("\" lastline=\"");
                        buffer.append(sLastLine);
                        buffer.append("\"");
                    }

                    if (bHasLeadingNewPage)
                        buffer.append(" leading=\"YES\"");
                    if (bHasTrailingNewPage)
                        buffer.append(" trailing=\"YES\"");
                    buffer.append(" />");
                    buffer.append(NL);
                }
            }
            nTotalTocTags = spfComponent.getTocTagTotal();
            if (nTotalTocTags > 0)
            {
                buffer.append("      <toctags total=\"");
                buffer.append(Integer.toString(nTotalTocTags));
                buffer.append("\" />");
                buffer.append(NL);
            }
            buffer.append("    </file>");
            buffer.append(NL);

            osw.write(buffer.toString());
            buffer.setLength(0);
        }

        buffer.append("  </files>");
        buffer.append(NL);
        buffer.append("</xml>");
        buffer.append(NL);
        osw.write(buffer.toString());
        osw.close();
        // zos exists only if zipping ran, so with nozip nothing is closed here.
        if (this.zos != null)
            this.zos.close();
    }


    /**
     * Adds one file to the zip as an entry named by its bare file name. It creates "<report>.zip"
     * in the output directory on first use, copies in 8 KB chunks, then deletes the file when
     * bDeleteFileOnZip is set.
     */
    private final void zip_it(String filename, File file)
        throws IOException
    {
        byte[] buffer = new byte[8192];
        int bytes_read = 0;
        FileInputStream in = new FileInputStream(file);

        if (this.zos == null)
        {
            File zipFile = new File(this.tgtPath + this.xml_info.getReportName() + ".zip");
            this.zos = new ZipOutputStream(new FileOutputStream(zipFile));
        }

        ZipEntry entry = new ZipEntry(filename);
        this.zos.putNextEntry(entry);
        while (-1 != (bytes_read = in.read(buffer)))
            this.zos.write(buffer, 0, bytes_read);
        in.close();

        if (this.bDeleteFileOnZip) file.delete();
    }


    /**
     * Keeps the latest colour-change packet for each colour name. The name length is read at 4,
     * the encoding at 8 and the text from 9, and an empty name is ignored. Example: with A then B
     * recorded, a new A replaces the first entry, giving A', B; a new C is then appended, giving
     * A', B, C.
     */
    private final void update_color_list(String spfPacket)
    {
        int i=0;
        int nByteCount = this.spfReader.hexBytesToInt(4, 4);

        if (nByteCount > 0)
        {
            AlteredColor ac = null;
            String sColorName = this.spfReader.encodedBytesToString(9,
                nByteCount, this.spfReader.packetCharAt(8));
            AlteredColor ac_new = new AlteredColor(sColorName, spfPacket);

            // If new colors entry can be found based upon name, replace it
            // otherwise add it to the end of the vector
            int nSize = this.alteredColors.size();
            for (i=0; i< nSize; i++)
            {
                ac = (AlteredColor) this.alteredColors.elementAt(i);
                if (sColorName.equals(ac.getColorName()))
                {
                    this.alteredColors.setElementAt(ac_new, i);
                    break;
                }
            }

            // The loop ran to the end only when no entry matched.
            if (i == nSize)
                // no entry with this name, add new colors entry to end
                this.alteredColors.addElement(ac_new);
        }
    }


    /**
     * Turns a tag string separated by the control character into one sid element per tag. Adjacent
     * separators produce no empty element, since the tokenizer skips empty tokens. Example: "s1",
     * control character, "s2" gives two sid lines.
     */
    private String parseSecurityTags(String value)
    {
        StringBuffer xml_sids = new StringBuffer("");
        StringTokenizer st = new StringTokenizer(value, CNTL_B);
        int nCount = st.countTokens();
        for (int i=0; i < nCount; i++)
        {
            xml_sids.append("        <sid value=\"");
            xml_sids.append(st.nextToken());
            xml_sids.append("\" />");
            xml_sids.append(NL);
        }
        return xml_sids.toString();
    }


    /**
     * Reads comma-separated flags: "nozip" in any letter case turns zipping off, other tokens are
     * ignored, and an empty string has no tokens.
     */
    private void parseFlags(String value)
    {
        StringTokenizer st = new StringTokenizer(value, ",");
        int nCount = st.countTokens();
        for (int i=0; i < nCount; i++)
        {
            if ("nozip".equals(st.nextToken().toLowerCase()))
                this.bZipIt = false;
        }
    }


    /**
     * Entry point that passes exceptions to the caller. One to three arguments map to SPF file,
     * target and flags, and missing ones become empty strings; any other count throws SplitError.
     */
    public static void jni_split(String[] args)
        throws Exception, SplitError
    {
        Split s = new Split();

        switch (args.length)
        {
            case 1:
                s.process(args[0], "", "");
                break;

            case 2:
                s.process(args[0], args[1], "");
                break;

            case 3:
                s.process(args[0], args[1], args[2]);
                break;

            default:
                throw new SplitError("Error: Incorrect number of parameters.");
        }
    }


    /**
     * Command-line entry point with the same argument mapping as jni_split, except that
     * IOException and SplitError messages are printed to standard error instead of thrown.
     */
    public final static void main(String[] args)
    {
        Split s = new Split();

        switch (args.length)
        {
            case 0:
                System.err.println("ERROR: SPF filename is required.");
                break;

            case 1:
                try
                {
                    s.process(args[0], "", "");
                }
                catch(IOException e)
                {
                    System.err.println(e.getMessage());
                }
                catch(SplitError se)
                {
                    System.err.println(se.getMessage());
                }
                break;

            case 2:
                try
                {
                    s.process(args[0], args[1], "");
                }
                catch(IOException e)
                {
                    System.err.println(e.getMessage());
                }
                catch(SplitError se)
                {
                    System.err.println(se.getMessage());
                }
                break;

            case 3:
                try
                {
                    s.process(args[0], args[1], args[2]);
                }
                catch(IOException e)
                {
                    System.err.println(e.getMessage());
                }
                catch(SplitError se)
                {
                    System.err.println(se.getMessage());
                }
                break;

            default:
                System.err.println("ERROR: Two arguments are required for splitter process.");
                break;
        }
    }
}
