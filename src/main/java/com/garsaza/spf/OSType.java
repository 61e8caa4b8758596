package com.garsaza.spf;

/**
 * This class reads the value of this system property "os.name" to determine
 * the current OS. If the value of the variable is not set, then a default value
 * of "Windows NT" is set.
 */

class OSType
{
    private static boolean m_nt_platform = true;

    /**
     * A SecurityException or unset property leaves the default true. Otherwise only "Windows NT",
     * ignoring case, gives true.
     */
    static
    {
        String s = null;

        try
        {
            s = System.getProperty("os.name");
        }
        catch (SecurityException e)
        {
            DebugFile.message(DebugFile.NOMASK,
                    "OSType: Could not read os.name system property");
        }

        if (s != null)
        {
            m_nt_platform = s.equalsIgnoreCase("Windows NT");
        }
        else
        {
            System.out
                    .println("Warning: JVM has not set the \"os.name\" system property. "
                            + "Specify '-Dos.name=' property on command line. "
                            + "Defaulting to 'Windows NT'.");
        }
    }

    public static boolean isNT()
    {
        return m_nt_platform;
    }

    /**
     * Prints the detected value to check the platform from the command line.
     */
    public static void main(String[] argv)
    {
        System.out.println("isNT() = " + isNT());
    }
}
