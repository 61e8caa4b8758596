/*
 * Writes diagnostic text to a single log that open creates and close ends; the public static
 * methods forward to the one instance held in dFile and write nothing while it is null. Opening
 * parses the comma-separated -debug value into lowercase keywords, writes a header with the
 * version setting, Java runtime, encoding and arguments, and starts the timer. The keywords then
 * decide what is written: memory reports, keyword-tagged messages, the timing line and the help
 * text. Object-tagged messages and exceptions are written whenever a log is open.
 */
package com.brinera.ehtml.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Sets up printing of debug calls for EHTML
 */
public final class DebugFile
{
    /**
     * Digits kept as milliseconds when footer turns elapsed time into seconds, so 12345 becomes
     * "12.345".
     */
    private static final int MILI_OOM = 3;

    /**
     * With this false, open, memory and both message methods do nothing.
     */
    private static final boolean ENABLED = true;

    private static final int HUNDRED_PERCENT = 100;
    private static final int KEYWORD_POOL_SIZE = 6;
    /**
     * The one open log; null means none is open.
     */
    private static DebugFile dFile = null;

    /**
     * Lowercase words from the -debug value, filled by setArgv before the header is printed.
     */
    private Set keywords = null;
    private PrintWriter out = new PrintWriter(System.out);
    /**
     * Open time in milliseconds, subtracted from the current time for the timing line.
     */
    private long start = 0;

    private DebugFile()
    {
        super();

        keywords = new HashSet(KEYWORD_POOL_SIZE);
    }

    private DebugFile(String targetDir, String baseName, Arguments args) throws IOException
    {
        this();

        // A failure to create the writer throws here, before any keyword is read or anything is
        // printed.
        out = new PrintWriter(new FileWriter(debugFile(targetDir, baseName, args)));

        // Keywords must be parsed first, because printHeader checks memory and help and the zipall
        // test below reads them.
        setArgv(args);
        printHeader(args);
        start = new Date().getTime();

        // zipall marks the arguments as if -zip had been given and sets the four include settings,
        // so these values are in args once open returns.
        if (keywords.contains("zipall"))
        {
            args.setArg("-zip");
            args.setSetting("includepdfinzip", "true");
            args.setSetting("includespfinzip", "true");
            args.setSetting("includesecinzip", "true");
            args.setSetting("includedbginzip", "true");
        }
    }

    /**
     * Closes active debug file.
     */
    public static void close()
    {
        if (dFile != null)
        {
            // closeFile reaches footer through the static printFooter, which reads dFile, so dFile
            // is cleared only after closeFile returns.
            dFile.closeFile();
        }
        dFile = null;
    }

    /**
     * Handle Exceptions when writing debug statements. If debug files are not
     * working, do not throw exception. (debug files are extra info.)
     * 
     * @param e
     *            - the exception to be handled.
     */
    public static void exception(Exception e)
    {
        // Without an open log the exception is dropped rather than rethrown.
        if (dFile != null)
        {
            dFile.exceptionMessage(e);
        }
    }

    /**
     * Is a debug file open? 
     * @return boolean if a debug file is open
     */
    public static boolean isOpen()
    {
        boolean open = false;

        if (dFile != null)
        {
            open = true;
        }
        return open;
    }

    /**
     * Print Memory usage reporting to the debug file.
     * 
     * @param label
     *            String identifying the location of the memory call.
     */
    public static void memory(String label)
    {
        if (ENABLED)
        {
            if (dFile != null && dFile.keywords.contains("memory"))
            {
                dFile.memoryMessage(label);
            }
        }
    }

    /**
     * Write a debug file message.
     * 
     * @param o
     *            - Object generating the message.
     * @param message
     *            - message to be written identifying state within object.
     */
    public static void message(Object o, String message)
    {
        if (ENABLED)
        {
            if (dFile != null)
            {
                String s = message;
                // A non-null source prefixes its class name: ReportProperties passing "type
                // missmatch" writes "com.brinera.ehtml.report.ReportProperties: {type missmatch}".
                if (o != null)
                {
                    s = new StringBuilder(o.getClass().getName()).append(": {").append(s).append('}').toString();
                }
                dFile.writeMessage(s);
            }
        }
    }

    /**
     * Write a debug file message.
     * 
     * @param keyword
     *            - String keyword which invokes debug logging.
     * @param s
     *            - message to be written.
     */
    public static void message(String keyword, String s)
    {
        if (ENABLED)
        {
            if (dFile != null)
            {
                // A String first argument selects this overload over the Object one, so a call
                // such as message("ini", text) writes " [text];" only if ini was a -debug keyword.
                if (dFile.keywords.contains(keyword))
                {
                    dFile.writeMessage(new StringBuilder(" [").append(s).append("];").toString());
                }
            }
        }
    }

    /**
     * Opens active debug file.
     * 
     * @param targetDir
     *            - String representing target spool directory
     * @param baseName
     *            - String representing name of SPF currently active.
     * @param args
     *            - Argument list passed to EHTML.
     */
    public static void open(String targetDir, String baseName, Arguments args)
    {
        if (ENABLED)
        {
            try
            {
                // If construction throws, dFile keeps its earlier value, and the exception is
                // written only if that value is an open log.
                dFile = new DebugFile(targetDir, baseName, args);
            }
            catch (IOException e)
            {
                DebugFile.exception(e);
            }
        }
    }

    /**
     * Writes Footer data to the debug file.
     */
    public static void printFooter()
    {
        if (dFile != null)
        {
            dFile.footer();
        }
    }

    private static File debugFile(String targetDir, String baseName, Arguments args)
    {
        // -debug can name the log file in brackets: "timing,file[/tmp/run.dbg]" splits into
        // "timing,file" and "/tmp/run.dbg", and because the first ends in file the second becomes
        // the path.
        String debugArgs = args.hasValue("-debug") ? args.getValue("-debug") : "";
        StringTokenizer st = new StringTokenizer(debugArgs, "[]");
        File file = null;
        String s = null;

        while (st.hasMoreTokens())
        {
            s = st.nextToken();
            if (st.hasMoreTokens())
            {
                if (s.endsWith("file"))
                {
                    file = new File(st.nextToken());
                }
            }
        }

        if (file == null)
        {
            // Otherwise the log is baseName.dbg in targetDir; a null baseName gives "null.dbg".
            file = new File(targetDir, new StringBuilder(String.valueOf(baseName)).append(".dbg").toString());
        }

        return file;
    }

    private void closeFile()
    {
        // The footer goes before the closing timestamp, and the writer is flushed before it is
        // closed.
        printFooter();
        out.println(new StringBuilder("Logfile Closed: ").append(new Date().toString()).toString());
        out.flush();
        out.close();
    }

    private void exceptionMessage(Exception e)
    {
        out.println();
        out.print("Unhandled EXCEPTION: ");
        out.print(e.toString());
        out.print(": ");
        out.print(e.getMessage());
        out.print(" [");
        out.print(e.getLocalizedMessage());
        out.println("] ");
        out.println();
        e.printStackTrace(out);
        out.println();
        out.flush();
    }

    private void footer()
    {
        long milisec;
        String s;

        if (keywords.contains("memory"))
        {
            // Memory is sampled before and after a requested garbage collection, so the two lines
            // can be compared.
            memory("END");
            Runtime.getRuntime().gc();
            memory("Final Garbage Collect");
        }

        if (keywords.contains("timing"))
        {
            milisec = new Date().getTime() - start;
            s = String.valueOf(milisec);

            // Above three digits the value is shown as seconds with a point inserted: 1000 ms
            // prints "1.000 seconds", while 999 prints "999 miliseconds".
            if (MILI_OOM < s.length())
            {
                s = new StringBuilder(s.substring(0, s.length() - MILI_OOM)).append('.')
                        .append(s.substring(s.length() - MILI_OOM)).toString();
                out.println(new StringBuilder(" Timing: Completed in ").append(s).append(" seconds...").toString());
            }
            else
            {
                out.println(new StringBuilder(" Timing: Completed in ").append(milisec).append(" miliseconds...").toString());
            }
        }
    }

    private void memoryMessage(String label)
    {
        long free = Runtime.getRuntime().freeMemory();
        long total = Runtime.getRuntime().totalMemory();
        // Percent free, multiplied before dividing so integer division does not drop it to 0: 32
        // MB free of 128 MB gives 25; the number printed before it is bytes in use.
        long util = (HUNDRED_PERCENT * free) / total;

        out.print(" Memory usage[");
        out.print(label);
        out.print("]: ");
        out.print(total - free);
        out.print(" ( ");
        out.print(util);
        out.println("% free )");
        out.flush();
    }

    private void writeMessage(String s)
    {
        out.println(s);
        out.flush();
    }

    private void printHeader(Arguments args)
    {
        // Arguments lowercases setting keys on both store and lookup, so this finds a value stored
        // as versionstring.
        out.println(args.getSetting("VersionString"));
        out.println();
        out.flush();

        printJavaHeader();

        out.println(new StringBuilder("Encoding: ").append(System.getProperty("file.encoding")).append(" [")
                .append(System.getProperty("file.encoding.pkg")).append(']').toString());
        out.flush();

        printMessageHeader(args);
        if (keywords.contains("memory"))
        {
            // This START reading pairs with the END reading in footer.
            memoryMessage("START");
        }
        out.flush();
    }

    private void setArgv(Arguments args)
    {
        String debugArgs = args.hasValue("-debug") ? args.getValue("-debug") : "";
        StringTokenizer st;

        // Each comma-separated piece becomes one lowercase keyword, so a file[...] piece read by
        // debugFile is kept as a keyword too; an empty value adds nothing.
        if (debugArgs.length() > 0)
        {
            st = new StringTokenizer(debugArgs, ",");

            debugArgs = debugArgs.toLowerCase();

            while (st.hasMoreTokens())
            {
                keywords.add(st.nextToken().toLowerCase());
            }
        }
        else
        {
            return;
        }
    }

    private void printJavaHeader()
    {
        out.println(new StringBuilder("Java ").append(System.getProperty("java.version")).append(" from ")
                .append(System.getProperty("java.vendor")).append('[').append(System.getProperty("java.vendor.url"))
                .append("] API: ").append(System.getProperty("java.class.version")).append(" {JIT:")
                .append(System.getProperty("java.compiler")).append("} on ").append(System.getProperty("os.name"))
                .append(System.getProperty("os.version")).append('[').append(System.getProperty("os.arch")).append(']').toString());

        out.println(new StringBuilder(" Installed: ").append(System.getProperty("java.home")).toString());
        out.println(new StringBuilder(" Classpath: ").append(System.getProperty("java.class.path")).toString());
        out.println();
    }

    private void printMessageHeader(Arguments args)
    {
        if (keywords.contains("memory"))
        {
            out.println(new StringBuilder("JVM Memory: ").append(Runtime.getRuntime().totalMemory()).toString());
        }

        out.println();

        if (args != null)
        {
            // Arguments.toString lists each raw command-line entry as [index]=value.
            out.println(new StringBuilder("Arguments: ").append(args.toString()).toString());
        }

        if (keywords.contains("help"))
        {
            // help replaces the one-line hint with the full keyword list.
            DebugHelp.help(out);
        }
        else
        {
            out.println(" Use -debug:help for debug options");
            out.println();
        }

        out.println(new StringBuilder("Logfile Opened: ").append(new Date().toString()).toString());
    }
}
