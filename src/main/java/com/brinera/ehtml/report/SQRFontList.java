/*
 * Gives each distinct font and size pair a sequential integer id. hasFont writes the pair's text
 * key into the key field, and fontId then reuses that same key for its lookup or insert, so the
 * key is state shared between the two calls.
 */
package com.brinera.ehtml.report;

import java.util.HashMap;
import java.util.Map;

final class SQRFontList implements FontList
{
    private static final int INITIAL_SIZE = 10;

    private final Map fontList;
    private final StringBuffer buffer;

    private String key;
    private int nextId;

    /**
     * Instantiates a new SQR font list.
     */
    SQRFontList()
    {
        super();

        key = null;
        nextId = 0;
        buffer = new StringBuffer(INITIAL_SIZE);
        fontList = new HashMap(INITIAL_SIZE);
    }

    public void clearFontList()
    {
        nextId = 0;
        fontList.clear();
    }

    public int fontId(int font, double size)
    {
        int id = 0;

        if (hasFont(font, size))
        {
            id = ((Integer) fontList.get(key)).intValue();
        }
        else
        {
            // Ids follow the order of first request: fontId(3, 12.0) keys "3, 12.0" and gets 0, a
            // repeat of it gets 0 again, and fontId(3, 10.0) then gets 1; clearFontList restarts
            // at 0.
            id = nextId;
            fontList.put(key, new Integer(id));
            nextId++;
        }

        return id;
    }

    public boolean hasFont(int font, double size)
    {
        buffer.setLength(0);
        buffer.append(font).append(", ").append(size);
        key = buffer.toString();

        return fontList.containsKey(key);
    }
}
