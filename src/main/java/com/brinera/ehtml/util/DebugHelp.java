package com.brinera.ehtml.util;

import java.io.PrintWriter;

final class DebugHelp
{
    /**
     * One entry per printed line; the empty entries print blank lines between options.
     */
    private static final String[] DEBUG_HELP_MESSAGES =
    { "", "Debug Arguments accepted:", "", "  timing   - Provide elapsed time of EHTML execution.", "",
            "  memory   - Provide memory usage Statistics.", "", "  psqribe  - Print out PowerGARSAZA packets.", "",
            "  direct   - Print out Print-Direct packets.", "", "  zipall   - Create ZIP file and copy debug file, spf file and",
            "             security xml file to ZIP.", "", "  help     - Produce this mesage.", "" };

    /**
     * Only used through its static method; never instantiated.
     */
    private DebugHelp()
    {
        super();
    }

    /**
     * Prints help messages to the debug file.
     * 
     * @param output
     *            - The output writer which the messages will be written to.
     */
    static void help(PrintWriter output)
    {
        for (int i = 0; i < DEBUG_HELP_MESSAGES.length; i++)
        {
            output.println(DEBUG_HELP_MESSAGES[i]);
        }
    }
}
