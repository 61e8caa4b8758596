/*
 * Reads the [image] section of a UTF-8 file into a map from old names to new names. The
 * constructor opens the file, skips to the [image] header line and reads ahead the first entry.
 * nextLine returns the line it holds and reads ahead past blank and ';' comment lines; once the
 * look-ahead reaches end of file or a line starting with '[', the reader is closed and inSection
 * turns false, ending the loop in readFileMap.
 */
package com.brinera.ehtml.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Reads the image File containing a mapping from old names to new names.
 */
public final class FileMap
{
    private static final char BOM = '\uFEFF';
    private BufferedReader in = null;

    private boolean inSection = false;
    private String nextLine = null;

    private FileMap(String name)
    {
        super();

        try
        {
            String line = "";
            String test = "[image]";

            in = new BufferedReader(new InputStreamReader(new FileInputStream(name), "UTF-8"));
            line = in.readLine();

            // trim does not remove the mark, so without this a first line of [image] would not
            // match the header test.
            if (line != null && line.length() > 0 && line.charAt(0) == BOM)
            {
                line = line.substring(1);
            }

            while (line != null && !(line.trim().equalsIgnoreCase(test)))
            {
                line = in.readLine();
            }

            // Set even when no header was found; the look-ahead then reads null, which clears it
            // again and closes the file.
            inSection = true;
            nextLine();
        }
        catch (IOException e)
        {
            DebugFile.exception(e);
            // A missing or unreadable file leaves inSection false, so readFileMap returns null.
            inSection = false;
        }
    }

    /**
     * Reads the given image file and associates requested names with new
     * names
     * for output generation.
     * 
     * @param mapFile
     *            String containing path to the mapping file.
     * 
     * @return Map Object containing the File name mapping information.
     */
    public static Map readFileMap(String mapFile)
    {
        FileMap fm = new FileMap(mapFile);
        Map nameMap = new HashMap(0);
        String newName;
        String old;
        StringTokenizer st;

        while (fm.inSection)
        {
            st = new StringTokenizer(fm.nextLine(), "=");
            // Lines without text on both sides of '=' are skipped.
            if (1 < st.countTokens())
            {
                newName = st.nextToken();
                // nextToken("") returns the rest of the line from the '=' on, and the substrings
                // drop the '=', the next character and the last one: new.gif="old.gif" maps
                // old.gif to new.gif.
                old = st.nextToken("").substring(2);
                nameMap.put(old.substring(0, old.length() - 1), newName);
            }
        }
        if (nameMap.size() == 0)
        {
            // An empty section gives null, the same result as an unreadable file.
            nameMap = null;
        }
        return nameMap;
    }

    private String nextLine()
    {
        String line = nextLine;

        if (inSection)
        {
            try
            {
                do
                {
                    nextLine = in.readLine();
                }
                while (isIgnorable());
            }
            catch (IOException e)
            {
                DebugFile.exception(e);
                nextLine = null;
            }
            finally
            {
                // Runs after every read-ahead but closes the reader only once isInSection finds
                // the section over.
                closeIniFile();
            }
        }
        return line;
    }

    private void closeIniFile()
    {
        if (!isInSection())
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                DebugFile.exception(e);
                in = null;
            }
        }
    }

    private boolean isIgnorable()
    {
        return (nextLine != null && (nextLine.trim().length() <= 0 || ';' == nextLine.trim().charAt(0)));
    }

    private boolean isInSection()
    {
        // Also updates inSection; the '[' test uses the untrimmed line, so an indented header does
        // not end the section.
        inSection = (nextLine != null && (nextLine.length() <= 0 || '[' != nextLine.charAt(0)));
        return inSection;
    }
}
