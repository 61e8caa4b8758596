package com.garsaza.spf;

import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;
import com.brinera.ehtml.xhtml11.XHTML11Driver;

import java.io.IOException;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * SPFMain contains Main() for EHTML
 */
public final class SPFMain implements Usage {
    private static final PrintStream OUT = System.out;

    /**
     * The order of KEYS must match the placeholders {0} to {3} in setVersionString.
     */
    private static final String[] KEYS = { "Component", "Build-Number",
            "Build-Date", "Copyright", };
    /**
     * Returned as is when the class is not loaded from a jar.
     */
    private static final String[] VALUES = {"WORK IN PROGRESS",
            "FUTURE BUILD", "NOT BUILT YET", "INTERNAL USE ONLY",};
    private static String versionString = null;
    /**
     * This is the process exit code: 0 on success, 1 after an IOException or any other
     * unexpected exception, 4 after an SPFException.
     */
    private static int status = 0;

    private SPFMain() {
    }

    /**
     * Returns the version string, building and caching it on first use.
     * @return (String representing) the product name, version, build and copyright info
     */
    public static final String getVersionString() {
        // Built on the first call. Later calls return the same string.
        if (null == versionString) {
            versionString = setVersionString();
        }
        return versionString;
    }


    /**
     * 
     * @return true if we're running on OS/390.
     */
    public static boolean isOS390() {
      return HTML32Driver
        .isOS390();
    }

    /**
     * convert(String[]) processes -level 32 or not
     * @param arguments  same as arguments to convert(String[])
     */
    public static final void ehtml ( String[] arguments )
    {
        // Errors are logged and turned into the exit status instead of being rethrown.
        try {
        convert(arguments);
    } catch (IOException e) {
        DebugFile.exception(e);
          DebugFile.close();
        status = 1;
    } catch (SPFException e) {
        DebugFile.exception(e);
        DebugFile.close();
            status = 4;
        }
    }

    /**
     * CSV Generation
     * 
     */
    static final void csvOnly(String spfFile, String outputFile, String delimiter ) {
        HTML32Driver.csvOnly(spfFile,outputFile,delimiter);
        }

    /**
     * Prints the program usage message to standard out.
     */
    static final void usage() {
        OUT.println(getVersionString());
        OUT.print(USAGE);
    }

    /**
     * Set the "Table of Contents" string with the appropriate translation, using
     * English by default.
     * 
     * @param args Arguments
     */
    private static void setTocTitle(Arguments args) {
        String lang = "english";
        SPFMsg msg = null;
        if (args.hasValue("-language")) {
            lang = args.getValue("-language");
        }
        msg = SPFMsg.getMsgForLanguage(lang);
        args.setSetting("DefaultTocTitle", msg.TABLE_OF_CONTENTS());
    }

    /* see convert(String[]) below */
    private static void createCSVOnly(Arguments argv, String[] args)
            throws IOException, SPFException {
        SQRIni ini = new SQRIni();
        if (argv.hasValue("-sqrini")) {
            SQRIni.setIniAbsPath(argv.getValue("-sqrini"));
        }

        if (argv.hasValue("-home")) {
            ini.setHomeDir(argv.getValue("-home"));
        }
        ini.loadSQRIni();

        // Only a setting equal to "false" selects the older driver. Any other value, or no value,
        // uses CSVOnlyReportWriter.
        if (SQRIni.settingEqualsValue("newCsvGenerator", "false")) {
            new HTML32Driver().spf2html(args);
        } else {
            new CSVOnlyReportWriter(argv).copyFiles(new Report());
        }

    }

    /* see XHTML11Driver#processSPFFile() */
    private static void convert(String[] args) throws IOException, SPFException {
        // With no usable first argument, only usage is printed and nothing is converted.
        if ((args.length < 1) || args[0] == null || args[0].length() == 0) {
            usage();
        } else {
            Arguments argv = null;
            argv = new Arguments(args);

            // -csvonly is checked first, so it wins over -level.
            if (argv.hasArg("-csvonly")) {
                createCSVOnly(argv, args);
            } else if ("32".equals(argv.getValue("-level"))) {
                new HTML32Driver().spf2html(args);
            } else {
                setTocTitle(argv);
                new XHTML11Driver(argv).processSPFFile();
            }
            // Reached only on success. On an exception, ehtml closes the debug file instead.
            DebugFile.close();
        }
        return;
    }

    /**
     * set the version string
     * @return set the version string from the jar file version info or the hardcoded version info
     */
    private static String setVersionString() {
        String retval = null;
        // If processManifest throws, these four nulls are formatted, and each shows as "null".
        String[] values = new String[KEYS.length];
        try {
            values = processManifest();
        } catch (IOException e) {
            DebugFile.message(null, "Bad Manifest File");
            DebugFile.exception(e);
        }
        retval = MessageFormat.format("{0} ({1} - {2}), {3}", values);
        return retval;
    }

    /**
     * 
     * @return manifest (from the jar file) as an array of version information
     * @throws IOException
     */
    private static String[] processManifest() throws IOException {
        // This shares the static array, so callers must not change the returned values.
        String[] values = VALUES; // default to the hardcoded
        // get the URL to this class's associated class file
        String myClassFile = new StringBuilder(String.valueOf('/'))
                .append(SPFMain.class.getName().replace('.', '/'))
                .append(".class").toString();
        URL toClass = SPFMain.class.getResource(myClassFile);
        // Only a class loaded from a jar has a manifest to read.
        if ("jar" == toClass.getProtocol()) {
            values = new String[KEYS.length];
            JarURLConnection jurlCon = (JarURLConnection) toClass
                    .openConnection();
            Manifest mf = jurlCon.getJarFile().getManifest();
            Attributes attr = mf.getMainAttributes();
            for (int i = 0; i < KEYS.length; i++) {
                // A missing manifest attribute is stored as null.
                values[i] = attr.getValue(KEYS[i]);
            }
        }
        return values;
    }

    /**
     * Converts the given SPF file to HTML, according to the command-line
     * arguments.
     * 
     * @param args The command-line arguments. Call usage() for information
     * 
     */
    public static final void main(String[] args) {
        try {
            ehtml(args); // call the code above
        } catch ( Exception unknownExceptionType) {
            DebugFile.exception ( unknownExceptionType);
            DebugFile.close();
            status = 1;
        }
        // Always exits, and passes the status set by ehtml.
        System.exit(status);
    }

}
