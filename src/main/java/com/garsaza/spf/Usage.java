/*
 * Holds the command-line help text as a constant USAGE, built by joining fixed lines with the
 * platform line separator. Fields of an interface are implicitly public, static and final, so any
 * class that implements or names Usage reads them as constants. The text only describes the flags
 * and their values; nothing here parses or checks them. Each flag starts at column 3, and its
 * description lines start at column 14, so new entries should keep that alignment. Several
 * adjacent literals without NL between them form a single printed line.
 */
package com.garsaza.spf;

/**
 * Defines usage of parameters
 */
interface Usage {

    /**
     * Read once when the interface is initialized, so the help text uses the host's line ending,
     * for example "\r\n" on Windows and "\n" on Unix-like systems.
     */
    public static final String NL = System.getProperty("line.separator");

    /**
     * NL comes from a method call, so this is not a compile-time constant expression. The string
     * is therefore built at class initialization and not inlined into the classes that use it. The
     * first lines give the syntax and a sample command with the entry class SPFMain. The help then
     * lists the flags, some in a plain form and a ":<value>" form, such as -csv and -csv:< file>,
     * or -zip and -zip:< file>. The text ends with NL.
     */
    public static final String USAGE =
        "usage:" + NL +
        "  java com.garsaza.spf.SPFMain report [flags]" + NL +
        "for example:" + NL +
        "  java com.garsaza.spf.SPFMain myreport.spf -scale:80"
            + " -burst:p10 -version" + NL + NL +
        "report: SPF file, full name with \".spf\" extension." + NL +
        "flags:" + NL +
        "  -IE          Generate HTML files Only for IE" + NL +
        "  -All         Generate HTML for all browsers" + NL +
        "  -bqd" + NL +
        "             The BQD button on the navigation bar will launch the" + NL +
        "             report's BQD (Brio) version." + NL +
        "  -bqd:< file>" + NL +
        "             Associate this file with the BQD button" +
        " on the navigation bar." + NL +
        "  -burst:[p|s]nn" + NL +
        "             p  Start new HTML file every nn pages." + NL +
        "             s  Start new HTML file every table of contents" + NL +
        "                entry up to level nn." + NL +
        "  -csv" + NL +
        "             Create an Excel CSV file from this report." + NL +
        "  -csv:< file>" + NL +
        "             Associate this file with the Export button on the" +
        " navigation bar." + NL +
        "  -csvonly" + NL +
        "             Create an Excel CSV file from this report" +
        " and supress HTML output." + NL +
        "  -full      DEPRECATED Use -level to specify HTML version." + NL +
        "  -home:dir  -- This is the directory where PowerGarsaza files (and " + NL +
        "               if -images is not set, required GIF files)" +
        " are located. " + NL +
        "  -icons:<directory>" + NL +
        "             A location to be prefixed to the navigation bar icons" + NL +
        "             and black.gif. Used to direct the browser to a common" + NL +
        "             place where these GIFs are stored." + NL +
        "  -images:dir  -- The directory where required GIF" +
        " files are located. " + NL +
        "  -keep        -- When used in conjunction with" +
        " the -zip flag will create " + NL +
        "                both a zip file and leave files in filesystem." + NL +
        "  -language:<language>" + NL +
        "             Select the language for the navigation bar. Default is" + NL +
        "             English. Currently supported \"English\",\"French\"," +
        "\"German\",\"Spanish\"," + NL +
        "             \"Japanese\" and \"Portuguese\"." + NL +
        "  -level:[30 | 32 | 40]  Specifies the version of HTML to generate." + NL +
        "             If level is not specified, 40 is used." + NL +
        "  -Netscape    Generate HTML files Only for Netscape." + NL +
        "  -pdf" + NL +
        "             The PDF button on the navigation bar will launch the" + NL +
        "             report's PDF version." + NL +
        "  -scale:nn  Where nn is a percentage value between 50 and 200" + NL +
        "             for scaling the report." + NL +
        "  -source:dir" + NL +
        "             The directory to copy applets and" +
        " EmpoweredReport files from" + NL +
        "  -sqrini:<AbsoluteFileName>" + NL +
        "             Absolute path to the location where" +
        " SQR ini file resides." + NL +
        "             The [fonts] section of SQR.INI maps font numbers." + NL +
        "             This file no longer has to be named" +
        " SQR.INI as of EHTML 6.2." + NL +
        "  -target:<directory>" + NL +
        "             The directory where the generated HTML" +
        " files and related" + NL +
        "             files will be stored. By default this is the same as" + NL +
        "             where the SPF is." + NL +
        "  -xml"       + NL +
        "             Associate the file named \"basename\".xml with the XML" +
        " button on the navigation bar." + NL +
        "  -xml:< file>" + NL +
        "             Associate this file with the XML button" +
        " on the navigation bar." + NL +
        "             It will launch the report's XML version." + NL +
        "  -zip       Put all generated HTML files into a ZIP file. " + NL +
        "  -zip:< file>       Put all generated HTML files into a" +
        " ZIP file named < file>. " + NL;
}
