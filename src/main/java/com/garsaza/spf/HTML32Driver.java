/*
 * Turns an SPF report into HTML and side outputs by reading it packet by packet with SPFRead and
 * handing each packet to SPFProc processors. Each processor is paired with an SPFHtmlV32 writer
 * built on that processor's attributes. spf2html builds three such pairs (flavors 1, 2 and 3) and
 * applies the command-line options to them in a fixed order. It then resolves companion BQD, CSV
 * and XML files and an optional zip stream shared by all writers, feeds packets through until the
 * packet with code 34, and returns a status. csvOnly takes a shorter path with a single writer
 * whose HTML output is suppressed, and whether the JVM reports OS/390 is decided once when the
 * class loads.
 */
package com.garsaza.spf;

import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.zip.ZipOutputStream;

final class HTML32Driver
{
    /**
     * Set once by the static initializer from the os.name property and only read through isOS390
     * afterwards.
     */
    private static boolean m_os390_platform = false;
    private static final int THIRTY_TWO = 32;
    private static final PrintStream OUT = System.out;
    /**
     * MAX_ENLARGE and MIN_REDUCTION bound the -scale percentage; anything outside 50..200 makes
     * spf2html print an error and return 0.
     */
    private static final int MAX_ENLARGE = 200;
    private static final int MIN_REDUCTION = 50;
    private static final boolean DEBUG = false;

    static
    {
        String s = System.getProperty("os.name");
        m_os390_platform = "OS/390".equalsIgnoreCase(s);
    }

    /**
     * Output mode chosen from the options: 3 feeds all three processors, 1 and 2 switch only the
     * main writer to the Netscape or IE variant, and 0 leaves it basic; any value below 3 also
     * makes the main writer produce a single file.
     */
    private long m_browser = 0;

    HTML32Driver()
    {
    }

    final static boolean isOS390()
    {
        return m_os390_platform;
    }

    /**
     * Generates only the CSV output for spfFile; any IOException or SPFException, including a
     * rejected output name from setupCSVDriver, is logged through DebugFile and not passed on to
     * the caller.
     */
    final static void csvOnly(String spfFile, String outputFile,
            String delimiter)
    {
        try
        {
            SPFRead r = new SPFRead(spfFile);
            SPFProc p = new SPFProc();

            setupCSVDriver(p, outputFile, spfFile, delimiter);

            createCSVFile(r, p);
        }
        catch (IOException e)
        {
            DebugFile.message(null, "Exception occured generating CSV file:");
            DebugFile.exception(e);
        }
        catch (SPFException e)
        {
            DebugFile.message(null, "Exception occured generating CSV file:");
            DebugFile.exception(e);
        }
    }

    /**
     * Reads packets from the opened reader and passes a _clone() of each to the processor,
     * stopping after the packet with code 34 has itself been handled.
     */
    private static void createCSVFile(SPFRead r, SPFProc p)
            throws IOException, SPFException
    {
        SPFPacket x;
        r.Open();

        do
        {
            x = r.GetPacket();

            // chart packets are not needed for CSV output
            if ((x.SPFCode != 267)
                    && (x.SPFCode != 268))
            {
                p.ProcessPacket(x._clone());
            }

        } while (x.SPFCode != 34);

        r.Close();
    }

    /**
     * Cuts the name at its last dot only when that dot is past the first character, so "joe.spf"
     * gives "joe", "a.b.spf" gives "a.b", and ".profile" or "joe" come back unchanged.
     */
    private static String stripExtension(String fileName)
    {
        int loc = fileName.lastIndexOf(".");

        String baseName = fileName;

        if (loc > 0)
        {
            baseName = fileName.substring(0, loc);
        }

        return baseName;
    }

    private static SPFHtml setupCSVDriver(SPFProc p, String outputFile,
            String spfFile, String delimiter) throws IOException
    {
        SPFHtml h = null;

        File spf = new File(spfFile);

        // The SPF path must name a parent directory: "reports/joe.spf" passes, while a bare
        // "joe.spf" has no parent and ends in the IOException below.
        if (checkFileName(outputFile) && (spf.getParent() != null))
        {
            p.getAttributes().setSpf(spf);

            h = new SPFHtmlV32(p.getAttributes(), 1);

            p.setDriver(h);

            // The CSV is configured with the caller's delimiter and output name, and HTML output
            // is then switched off so the writer produces only the CSV.
            h.setCsv(delimiter, outputFile);

            h.setTargetDir(outputFile);
            h.supressHtml();
            return h;
        }
        else
        {
            throw new IOException("unable to create CSV file");
        }
    }

    /**
     * Rejects null or empty names, and names that start with a double quote but have fewer than
     * three characters, such as a lone quote or a quote plus one character; anything else is
     * accepted.
     */
    private static boolean checkFileName(String s)
    {
        boolean ok = true;

        if ((s == null) || (s.length() < 1))
        {
            ok = false;
        }
        // length is at least one
        else if ((s.charAt(0) == '"') && (s.length() < 3))
        {
            ok = false;
        }

        return ok;
    }

    /**
     * Converts the SPF file named by args[0], with the whole array parsed as options by Arguments.
     * Returns 0 after printing usage or on a bad -scale value; otherwise it returns a status that
     * starts at 0 and gains 32 when the main writer reports missing required files. IO and SPF
     * failures propagate to the caller.
     */
    int spf2html(String[] args) throws IOException, SPFException
    {
        boolean dump = false;

        String level = "32";

        File spf = null;
        int status = 0; // return value if not fatal error

        boolean zip = false;
        boolean m_xml = false;
        String bqdFile = null;
        String csvFile = null;
        String m_target = null;
        String xmlFile = null;
        String zipFile = null;
        String file = null;
        String baseName = null;

        SQRIni ini = new SQRIni();
        SPFHtml h = null;
        SPFHtml hNetscape = null;
        SPFHtml hIE = null;

        ZipOutputStream zos = null;

        Arguments argv = null;

        SPFRead read = null;
        SPFProc p = null;
        SPFProc pNetscape = null;
        SPFProc pIE = null;

        boolean m_csv = false;
        int m_bqd = 0;
        File par = null;
        int val = 0;
        char c;
        int value;
        String tmp1;
        String burstValue;

        if (args == null || args.length < 1)
        {
            SPFMain.usage();
            return 0;
        }

        argv = new Arguments(args);
        read = new SPFRead(args[0]);
        p = new SPFProc();
        pNetscape = new SPFProc();
        pIE = new SPFProc();

        spf = new File(args[0]);
        baseName = stripExtension(spf.getName()); // example joe.spf use 'joe'

        p.getAttributes().setSpf(spf);
        pNetscape.getAttributes().setSpf(spf);
        pIE.getAttributes().setSpf(spf);

        // Each writer is built on the attributes of the processor it is attached to, so the scale
        // and SPF file set on a processor are the ones its writer sees; the last argument selects
        // flavor 1, 2 or 3.
        h = new SPFHtmlV32(p.getAttributes(), 1);
        hNetscape = new SPFHtmlV32(pNetscape.getAttributes(), 2);
        hIE = new SPFHtmlV32(pIE.getAttributes(), 3);

        p.setDriver(h);
        pNetscape.setDriver(hNetscape);
        pIE.setDriver(hIE);

        hNetscape.setNetscape(); // hidden
        hIE.setIE(); // hidden

        // Default mode feeds all three processors until a later browser option narrows it.
        m_browser = 3;

        if (argv.hasValue("-home"))
        {
            ini.setHomeDir(argv.getValue("-home"));
            h.setHomeDir(argv.getValue("-home"));
            hNetscape.setHomeDir(argv.getValue("-home"));
            hIE.setHomeDir(argv.getValue("-home"));
        }

        if (argv.hasValue("-source"))
        {
            h.setSourceDir(argv.getValue("-source"));
            hNetscape.setSourceDir(argv.getValue("-source"));
            hIE.setSourceDir(argv.getValue("-source"));
        }

        if (argv.hasValue("-sqrini"))
        {
            SQRIni.setIniAbsPath(argv.getValue("-sqrini"));
        }

        // Loaded after -home and -sqrini are applied, since both change where the ini file is
        // found, and before -csv, whose separator is read from it.
        ini.loadSQRIni();

        if (argv.hasValue("-scale"))
        {
            val = 0;

            try
            {
                val = Integer.parseInt(argv.getValue("-scale"), 10);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
                OUT.println("SPF2HTML " + "Number format exception");
            }

            // A value that fails to parse leaves val at 0, which falls below the range, so "-scale
            // abc" prints both messages and returns 0; "-scale 150" passes and is stored on all
            // three processors.
            if (val < MIN_REDUCTION || val > MAX_ENLARGE)
            {
                OUT.println("Bad scale value. "
                        + "Scale value should be between 50 and 200.");
                return 0;
            }
            p.getAttributes().setScale(val);
            pNetscape.getAttributes().setScale(val);
            pIE.getAttributes().setScale(val);
        }

        dump = argv.hasArg("-dump");

        if (argv.hasValue("-csv"))
        {
            csvFile = argv.getValue("-csv");
            h.setCsv(csvFile, false);
            hNetscape.setCsv(csvFile, false);
            hIE.setCsv(csvFile, false);
            m_csv = true;
        }
        else if (argv.hasArg("-csv"))
        {
            h.setCsv();
            hNetscape.setCsv();
            hIE.setCsv();
            m_csv = true;
        }

        // -csvonly touches only the main writer, enabling CSV and suppressing its HTML; the
        // Netscape and IE writers keep their HTML settings.
        if (argv.hasArg("-csvonly"))
        {
            h.setCsv();
            m_csv = true;
            h.supressHtml();
        }

        if (argv.hasArg("-all"))
        {
            hNetscape.setNetscape();
            hIE.setIE();
            m_browser = 3;
        }

        // Browser options are checked in this order, so the last one present wins: any of -basic,
        // -netscape or -ie overrides -all, and "-basic -ie" ends in mode 2.
        if (argv.hasArg("-basic"))
        {
            m_browser = 0;
        }

        if (argv.hasArg("-netscape"))
        {
            h.setNetscape();
            m_browser = 1;
        }

        if (argv.hasArg("-ie"))
        {
            h.setIE();
            m_browser = 2;
        }

        if (argv.hasArg("-full"))
        {
            switch ((int) m_browser)
            {
            case 1:
                h.setNetscape();
                break;
            case 2:
                h.setIE();
                break;
            case 3:
                hNetscape.setNetscape();
                hIE.setIE();
                break;
            default:
            }
        }

        // -zip with a value names the archive; a bare -zip leaves zipFile null, so a name is
        // derived later from the target directory and base name.
        if (argv.hasValue("-zip"))
        {
            zip = true;
            zipFile = argv.getValue("-zip");
        }
        else if (argv.hasArg("-zip"))
        {
            zip = true;
        }

        if (argv.hasArg("-ximg"))
        {
            h.setPreserveImagePath();
            hNetscape.setPreserveImagePath();
            hIE.setPreserveImagePath();
        }

        h.setKeep(argv.hasArg("-keep"));
        hNetscape.setKeep(argv.hasArg("-keep"));
        hIE.setKeep(argv.hasArg("-keep"));

        if (argv.hasArg("-pdf"))
        {
            h.setPDF();
            hNetscape.setPDF();
            hIE.setPDF();
        }

        // security

        if (argv.hasValue("-xml"))
        {
            h.setXML(argv.getValue("-xml"), false);
            hNetscape.setXML(argv.getValue("-xml"), false);
            hIE.setXML(argv.getValue("-xml"), false);
            m_xml = true;
        }

        if (argv.hasArg("-version"))
        {
            OUT.println(SPFMain.getVersionString());
        }

        // m_bqd records the BQD state: 2 when a file name is known, 1 when -bqd was given bare and
        // a default file still has to be looked up, and 0 when no -bqd was given.
        if (argv.hasValue("-bqd"))
        {
            bqdFile = argv.getValue("-bqd");
            h.setBqd(bqdFile, false);
            hNetscape.setBqd(bqdFile, false);
            hIE.setBqd(bqdFile, false);
            m_bqd = 2;
        }
        else if (argv.hasArg("-bqd"))
        {
            h.setBQD();
            hNetscape.setBQD();
            hIE.setBQD();
            m_bqd = 1;
        }

        if (argv.hasValue("-icons"))
        {
            h.setIconsLocation(argv.getValue("-icons"));
            hNetscape.setIconsLocation(argv.getValue("-icons"));
            hIE.setIconsLocation(argv.getValue("-icons"));
        }

        if (argv.hasValue("-images"))
        {
            h.setImagesDir(argv.getValue("-images"));
            hNetscape.setImagesDir(argv.getValue("-images"));
            hIE.setImagesDir(argv.getValue("-images"));
        }

        if (argv.hasValue("-target"))
        {
            m_target = argv.getValue("-target");
            h.setTargetDir(m_target);
            hNetscape.setTargetDir(m_target);
            hIE.setTargetDir(m_target);
        }
        else
        {
            // Without -target the directory is derived from the canonical SPF path, falling back
            // to the file's parent when StripDir returns null; in this branch m_target is used
            // only locally, for the zip name.
            m_target = SPFHtml.StripDir(spf.getCanonicalPath());

            // make sure legal

            if (m_target == null)
            {
                m_target = spf.getParent();
            }
        }

        // Trims m_target back to its last slash or backslash so it ends in a separator:
        // "out/report" becomes "out/", while "out" has no separator past index 0 and becomes
        // "out/" by appending; "/out" also gets "/" appended, since a slash at index 0 is not
        // counted.
        if (m_target != null && !m_target.endsWith("/")
                && !m_target.endsWith("\\"))
        {
            // ensure last character is '/' or '\\'

            int slashIndex = 0;

            if (m_target.lastIndexOf("/") > slashIndex)
            {
                slashIndex = m_target.lastIndexOf("/");
            }

            if (m_target.lastIndexOf("\\") > slashIndex)
            {
                slashIndex = m_target.lastIndexOf("\\");
            }

            if (slashIndex == 0)
            {
                m_target += "/";
            }
            else
            {
                m_target = m_target.substring(0, slashIndex + 1);
            }
        }

        // The burst value is a letter followed by an optional number. "S2" calls setBurstToc(2),
        // and "P10x" reads digits only up to the first non-digit, giving setBurstPageGroup(10). A
        // bare "S" or "P" uses 1, and any other first letter sets no burst.
        if (argv.hasValue("-burst"))
        {
            String r = null;
            burstValue = argv.getValue("-burst");
            c = burstValue.charAt(0); // string can't be null
            value = 1;

            if (burstValue.length() > 1)
            {
                r = burstValue.substring(1);

                for (int j = 0; j < r.length(); j++)
                {
                    char digit = r.charAt(j);

                    if (digit < '0' || digit > '9')
                    {
                        r = r.substring(0, j);
                        break;
                    }
                }
                value = new Integer(r).intValue();
            }

            if (c == 'S' || c == 's')
            {
                h.setBurstToc(value);

                // The extra writers receive the burst setting only in mode 3, the only mode in
                // which their processors are fed.
                if (m_browser == 3)
                {
                    hNetscape.setBurstToc(value);
                    hIE.setBurstToc(value);
                }
            }
            else if (c == 'P' || c == 'p')
            {
                h.setBurstPageGroup(value);

                if (m_browser == 3)
                {
                    hNetscape.setBurstPageGroup(value);
                    hIE.setBurstPageGroup(value);
                }
            }
        }

        if (argv.hasValue("-language"))
        {
            h.setLanguage(argv.getValue("-language"));
            hNetscape.setLanguage(argv.getValue("-language"));
            hIE.setLanguage(argv.getValue("-language"));
        }

        // Placed after the option handling so DebugFile is opened with the main writer's target
        // directory and base name as configured above.
        if (argv.hasArg("-debug"))
        {
            DebugFile.open(h.getTargetDir(), h.getBaseName(), argv);
        }

        if ("32".equalsIgnoreCase(level) || "40".equalsIgnoreCase(level))
        {
            switch ((int) m_browser)
            {
            case 1:
                h.setNetscape();
                break;
            case 2:
                h.setIE();
                break;
            case 3:
                hNetscape.setNetscape();
                hIE.setIE();
                break;
            default:
            }
        }

        read.Open();

        // determine if both flavors are actually necessary

        if (m_browser == 3)
        {
            // The reader is opened before this scan. When the scan finds browser-specific packets,
            // the reader's requiresThreeFlavors answer is passed on to the writers; otherwise all
            // three writers are told three flavors are required.
            if (read.scanForBrowserSpecificPackets())
            {
                h
                        .setRequiresThreeFlavors(read
                                .requiresThreeFlavors());
                hNetscape.setRequiresThreeFlavors(read
                        .requiresThreeFlavors());
                hIE.setRequiresThreeFlavors(read
                        .requiresThreeFlavors());
            }
            else
            {
                h.setRequiresThreeFlavors(true);
                hNetscape.setRequiresThreeFlavors(true);
                hIE.setRequiresThreeFlavors(true);
            }
        }

        // Bare -bqd looks for <base>_Main_1.bqd, e.g. joe_Main_1.bqd for joe.spf, first in the
        // working directory and then in its parent. In the parent case the stored name keeps no
        // ".." prefix, and the in_parentfolder flag tells the writers where the file is.
        if (m_bqd == 1)
        {
            // normal location
            boolean in_parentfolder = false;

            tmp1 = baseName + "_Main_1.bqd";

            File cwd = new File(tmp1);

            if (cwd.exists())
            {
                bqdFile = tmp1;
                m_bqd = 2;
            }
            else
            {
                // check immediate parent
                file = ".." + File.separator + baseName
                        + "_Main_1.bqd";
                par = new File(file);
                if (par.exists())
                {
                    in_parentfolder = true;
                    bqdFile = tmp1;
                    // Finding the file moves m_bqd to 2, so setOnlyBQD below applies only when no
                    // BQD file was found.
                    m_bqd = 2;
                }
            }

            if (bqdFile != null)
            {
                h.setBqd(bqdFile, in_parentfolder);
                hNetscape.setBqd(bqdFile, in_parentfolder);
                hIE.setBqd(bqdFile, in_parentfolder);
            }
        }

        // Same working-directory-then-parent lookup for <base>_Main_1.csv, run only when CSV
        // output is on and -csv named no file; if neither location has it, the writers are left as
        // configured above.
        if (m_csv && (csvFile == null))
        {
            // normal location
            boolean in_parentfolder = false;

            tmp1 = baseName + "_Main_1.csv";

            File cwd = new File(tmp1);

            if (cwd.exists())
            {
                csvFile = tmp1;
            }
            else
            {
                // check immediate parent
                file = ".." + File.separator + baseName
                        + "_Main_1.csv";
                par = new File(file);

                if (par.exists())
                {
                    in_parentfolder = true;
                    csvFile = tmp1;
                }
            }

            if (csvFile != null)
            {
                h.setCsv(csvFile, in_parentfolder);
                hNetscape.setCsv(csvFile, in_parentfolder);
                hIE.setCsv(csvFile, in_parentfolder);
            }
        }

        // Same lookup for <base>_Main.xml; xmlFile is not set from the options, so this runs
        // whenever -xml was given with a value.
        if (m_xml && (xmlFile == null))
        {
            boolean in_parentfolder = false;

            tmp1 = baseName + "_Main.xml";

            File cwd = new File(tmp1);

            if (cwd.exists())
            {
                xmlFile = tmp1;
            }
            else
            {
                // check immediate parent
                file = ".." + File.separator + baseName
                        + "_Main.xml";
                par = new File(file);

                if (par.exists())
                {
                    xmlFile = tmp1;
                    in_parentfolder = true;
                }
            }

            if (xmlFile != null)
            {
                h.setXML(xmlFile, in_parentfolder);
                hNetscape.setXML(xmlFile, in_parentfolder);
                hIE.setXML(xmlFile, in_parentfolder);
            }
        }

        // The main writer is limited to BQD output only when a bare -bqd found no file and no CSV
        // output was requested.
        if ((m_bqd == 1) && !m_csv)
        {
            h.setOnlyBQD();
        }

        // Modes 0, 1 and 2 use only the main writer, which is told to produce a single file.
        if (m_browser < 3)
        {
            h.setSingleFile();
        }

        // start zip
        if (zip)
        {
            // A missing or "." zip name becomes <target><base>.zip, e.g. "out/joe.zip" for target
            // "out/" and base name joe, or <base>.zip in the working directory when no target is
            // known.
            if ((zipFile == null) || ".".equals(zipFile))
            {
                if (m_target != null)
                {
                    zipFile = m_target + h.getBaseName() + ".zip";
                }
                else
                {
                    zipFile = h.getBaseName() + ".zip";
                }
            }

            // One ZipOutputStream is shared by all three writers; it is opened here before any
            // packet is read and closed only after the read loop ends.
            zos = new ZipOutputStream(new FileOutputStream(new File(
                    zipFile)));

            h.setZip(zos, zipFile);
            hNetscape.setZip(zos, zipFile);
            hIE.setZip(zos, zipFile);
        }

        h.setFontMap(ini);

        SPFPacket x;

        // Each packet goes to the main processor, and in mode 3 also to the Netscape and IE
        // processors, each receiving its own _clone() result. A secondary processor stops being
        // fed once its writer reports it can stop further processing, and the loop ends after the
        // packet with code 34 is processed.
        do
        {
            x = read.GetPacket();

            DebugFile.message("dump", x.toString());
            DebugFile.memory("Read Packet");

            p.ProcessPacket(x._clone());

            if (m_browser == 3)
            {
                if (!hNetscape.canStopFurtherProcessing())
                {
                    pNetscape.ProcessPacket(x._clone());
                }

                if (!hIE.canStopFurtherProcessing())
                {
                    pIE.ProcessPacket(x._clone());
                }
            }

            if (dump)
            {
                OUT.println(x.toString());
            }
        } while (x.SPFCode != 34);

        read.Close();

        if (zos != null)
        {
            zos.close();
            zos = null; // done with it
        }

        // The main writer writes the security XML only after all packets are read and the zip
        // stream is closed.
        h.writeSecXMLFile();

        if (h.hasWarnRequiredFiles())
        {
            status += THIRTY_TWO;
        }

        if (argv.hasArg("-debug"))
        {
            DebugFile.close();
        }

        return status;
    }
}
