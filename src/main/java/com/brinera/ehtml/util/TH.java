package com.brinera.ehtml.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract tag handler to implement parameter management. Includes static
 * methods <tt>i(String s)</tt> to convert a clean string to int and
 * <tt>y(String s)</tt> to convert a string to true/false.
 */
public abstract class TH implements TagHandler
{
    /**
     * Convert a string to an integer.
     * 
     * @param s
     *            The string to convert.
     * 
     * @return The converted integer.
     */
    public static final int i(String s)
    {
        // Throws NumberFormatException for null, surrounding blanks or non-digits; nothing is
        // trimmed.
        return Integer.parseInt(s);
    }

    /**
     * Create a map of tag handlers using the given array of pairs of tag name
     * and handler. The given array must have an even number of string tag names
     * and tag handlers. The tag name is an unadorned string name for the tag
     * and the tag handler opject must implement the {@link TagHandler} interface.
     * 
     * @param objects
     *            The array of tag name, TH pairs to create the map with.
     * 
     * @return Map of Tag Name, TH pairs.
     */
    public static final Map loadHandlerMap(Object[] objects)
    {
        // Six entries give a capacity of 3. A trailing name without a handler is ignored, and a
        // repeated name keeps the last handler.
        Map t = new HashMap(objects.length >> 1);

        // pair each tag name with the handler that follows it
        for (int i = 0; i < objects.length - 1; i += 2)
        {
            // entries whose handler is not a TagHandler are skipped
            if (objects[i + 1] instanceof TagHandler)
            {
                t.put(objects[i], objects[i + 1]);
            }
        }

        return t;
    }

    /**
     * Maps "Y" to <code>true</code> and any other string to <code>false</code>
     * .
     * 
     * @param s
     *            The string to logically-map.
     * 
     * @return The converted string.
     */
    public static final boolean y(String s)
    {
        // Ignores case, so "y" is true too; null gives false.
        return "Y".equalsIgnoreCase(s);
    }

    // Object cannot be deserialized
    private static final void readObject(ObjectInputStream in) throws IOException
    {
        in.close();
        throw new IOException("Object cannot be deserialized");
    }

    // Object cannot be serialized
    private static final void writeObject(ObjectOutputStream out) throws IOException
    {
        out.close();
        throw new IOException("Object cannot be serialized");
    }
}
