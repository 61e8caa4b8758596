package com.brinera.ehtml.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Arguments List for EHTML.
 */
public final class Arguments
{
    private static final int ARG_SIZE = 10;

    private final Map argMap;

    private final String[] argv;

    private final Map settings;

    /**
     * Constructs new Arguments List for EHTML.
     * 
     * @param args
     *            command line arguments
     */
    public Arguments(String[] args)
    {
        super();
        argv = args;
        argMap = new HashMap(args.length + 1);
        // argv[0] is stored whole as spfFile; only the later entries are parsed as name:value.
        if (argv.length > 0)
        {
            argMap.put("spfFile", argv[0]);
        }
        setArguments();
        fixArguments();

        settings = new HashMap(0);
    }

    /**
     * Retrieve value for parameter name.
     * 
     * @param key
     *            the parameter for which to search
     * 
     * @return the setting value
     */
    public String getSetting(String key)
    {
        // Setting keys are lowercased on both store and lookup, so any case matches. key must not
        // be null.
        return settings == null ? null : (String) settings.get(key.toLowerCase());
    }

    /**
     * Returns the String value of argument. Null if argument name is not found
     * or argument had no value.
     * 
     * @param arg
     *            String containing the argument name to search for
     * 
     * @return String value associated with argument.
     */
    public String getValue(String arg)
    {
        return (String) argMap.get(arg);
    }

    /**
     * Checks if argument was passed to EHTML. Unlike "hasValue", "hasArg" will
     * return true if the argument name was originally passed with no value.
     * 
     * @param arg
     *            String containing the argument name to search for
     * 
     * @return true if argument was found, otherwise false.
     */
    public boolean hasArg(String arg)
    {
        return argMap.containsKey(arg);
    }

    /**
     * Checks if argument was passed and has value.
     * 
     * @param arg
     *            String containing the argument name to search for
     * 
     * @return true if argument was found and has a value, otherwise false.
     */
    public boolean hasValue(String arg)
    {
        boolean valueIsSet = false;

        if (argMap.containsKey(arg))
        {
            valueIsSet = (argMap.get(arg) != null);
        }

        return valueIsSet;
    }

    /**
     * Stores the value for parameter name.
     * 
     * @param key
     *            the parameter to set
     * @param value
     *            the setting value
     */
    public void setSetting(String key, String value)
    {
        if (settings == null)
        {
            DebugFile.message("ini", "SQR.ini parse error");
        }
        else if (key != null && value != null)
        {
            settings.put(key.toLowerCase(), value);
        }
    }

    /**
     * Checks whether a setting has the given value, ignoring case.
     * 
     * @param key
     *            the parameter for which to search
     * @param value
     *            the value to look for in the parameter
     * 
     * @return true if the setting exists and has the specified value
     */
    public boolean settingEqualsValue(String key, String value)
    {
        boolean equivalent = false;
        String setting = null;

        if (settings != null)
        {
            setting = (String) settings.get(key.toLowerCase());
            if (setting != null)
            {
                equivalent = setting.equalsIgnoreCase(value);
            }
        }

        return equivalent;
    }

    public String toString()
    {
        // Ten characters per argument is only a starting capacity. Output looks like
        // "[0]=report.spf [1]=-debug:timing ".
        StringBuffer r = new StringBuffer(argv.length * ARG_SIZE);

        for (int j = 0; j < argv.length; j++)
        {
            r.append('[').append(j).append("]=").append(argv[j]).append(' ');
        }
        return r.toString();
    }

    /* Adds argument with no value to the argument map */
    void setArg(String arg)
    {
        // Package-visible so DebugFile can add -zip this way. A null value makes hasArg true but
        // hasValue false.
        argMap.put(arg, null);
    }

    /* Adds argument and value to argument map */
    private void setArg(String arg, String value)
    {
        argMap.put(arg, value);
    }

    /*
     * Builds the argument map from the passed arguments
     */
    private void setArguments()
    {
        StringTokenizer st = null;
        String arg = null;

        // Parsing starts after argv[0] and stops at the first null element.
        for (int i = 1; (i < argv.length && argv[i] != null); i++)
        {
            st = new StringTokenizer(argv[i], ":");

            if (st.hasMoreTokens())
            {
                // Names are lowercased; values keep their case.
                arg = st.nextToken().toLowerCase();

                if (st.hasMoreTokens())
                {
                    // nextToken("") returns the rest of the argument including the first colon,
                    // which substring(1) drops: "-Debug:a:B" gives -debug = "a:B". An argument
                    // ending in a colon gets no value.
                    setArg(arg, st.nextToken("").substring(1));
                }
                else
                {
                    setArg(arg);
                }
            }
        }
    }

    /* Eliminates special case exception arguments from the argument map */
    private void fixArguments()
    {
        // Only the first key found that starts with -zex is handled, and HashMap order decides
        // which one that is. It is removed, and the rest of its name becomes the value of -zex,
        // e.g. "-zexabc" gives "abc".
        Iterator ittr = argMap.keySet().iterator();

        String key = null;
        String newValue = null;

        while (ittr.hasNext() && newValue == null)
        {
            key = (String) ittr.next();
            if (key.startsWith("-zex"))
            {
                // "-zex:file" keeps its value; "-zexfile" carries it in the name.
                newValue = "-zex".equals(key) ? (String) argMap.get(key) : key.replaceFirst("-zex", "");
                ittr.remove();
            }
        }

        // -zex is always put back, with null when no such key was found, so hasArg("-zex") is
        // always true.
        setArg("-zex", newValue);
    }
}
