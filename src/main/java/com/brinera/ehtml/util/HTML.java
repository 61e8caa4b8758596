package com.brinera.ehtml.util;

import java.util.StringTokenizer;

/**
 * Helper class for performing transformations on HTML code such as single
 * attribute transformations.
 */
public final class HTML
{
    // Number of tokens in a well formed TARGET tag definition.
    private static final int TOKENS = 3;

    private static final double PTPERINCH = 96;
    private static final double PXPERINCH = 72;

    /**
     * 96 / 72, so one point gives 4/3 pixel.
     */
    private static final double PT2PX = PTPERINCH / PXPERINCH;

    /* Class HTML exists solely to serve as easy to use static methods */
    private HTML()
    {
        super();
    }

    /**
     * Arranges target definition to conform to expected/preferred syntax.
     * 
     * @param original
     *            String containing text defining HTML href target
     * 
     * @return String containing reformatted and conformant target definition.
     */
    public static String hrefTarget(String original)
    {
        // Only a value starting exactly with "target=" that splits into three tokens on quotes and
        // spaces is rearranged: 'target="_blank" x' becomes 'x" target="_blank'. Anything else
        // comes back unchanged.
        String s = original;

        if (s.startsWith("target="))
        {

            StringTokenizer st = new StringTokenizer(s, "\"' ");

            if (TOKENS == st.countTokens())
            {
                StringBuffer buffer = new StringBuffer("\" ");
                buffer.append(st.nextToken()).append('"').append(st.nextToken());
                s = buffer.insert(0, st.nextToken()).toString();
            }
        }

        return s;
    }

    /**
     * Converts Distance/Measurement in points to pixels (for use with HTML
     * attributes in default HTML renderer.
     * 
     * @param point
     *            Distance/Measurement to convert to pixels
     * 
     * @return distance/measurement converted to pixels.
     */
    public static double pointToPx(double point)
    {
        // e.g. 12 points gives 16.0 pixels.
        return point * PT2PX;
    }
}
