/*
 * Holds per-report layout state that a processor shares with the writer built on it: page and
 * margin sizes, character and line sizes, TOC and security flags, the source SPF file and a
 * display scale.
 */
package com.garsaza.spf;

import java.io.File;

class SPFAttributes
{
    private static final double HUNDRED_PER_CENT = 100;
    private static final int MIN_SCALE = 50;
    private static final int MAX_SCALE = 200;
    private static final int DEFAULT_SCALE = 100;
    private static final int DEFAULT_LINE_SIZE = 12;
    private static final double DEFAULT_CHAR_SIZE = 5.8;

    boolean m_hasToc = false;
    boolean m_hasSecurity;

    long m_TocIndentation = 4;
    long m_PageCount = 0; // keeps track of pages
    // --variables needed by html routines
    int m_PageWidth = 0; // set page width
    int m_PageDepth = 0;
    int m_LeftMarginDecPts = 0; // keeps track of left margin
    int m_TopMarginDecPts = 0; // keeps track of top margin
    double m_CharSize = DEFAULT_CHAR_SIZE;
    double m_LineSize = DEFAULT_LINE_SIZE; // line separation
    String m_MoneySign = "$";
    int m_HeadSize = 0;
    int m_FootSize = 0;

    private int m_scale = DEFAULT_SCALE;

    File m_spf = null;
    boolean m_PutFormFeed = false;

    private static final double PIXEL_SCALE = 1.333333;

    File getSpf()
    {
        return m_spf;
    }

    void setSpf(File spf)
    {
        m_spf = spf;
    }

    /**
     * A value outside 50..200 is ignored, leaving the previous scale (100 by default) in place.
     */
    void setScale(int scale)
    {
        if (scale >= MIN_SCALE && scale <= MAX_SCALE)
        {
            m_scale = scale;
        }
    }

    /**
     * Converts points to pixels at 1.333333 per point, times scale/100 when the scale is not 100;
     * for example, 12 pt at scale 150 gives round(12 × 1.333333 × 1.5) = 24, and at the default
     * 100 it gives 16.
     */
    int ptToPixel(double pt)
    {
        // take into account scale
        if (m_scale != DEFAULT_SCALE)
        {
            double scale = m_scale / HUNDRED_PER_CENT;
            return (int) Math.round(pt * PIXEL_SCALE * scale);
        }
        return (int) Math.round(pt * PIXEL_SCALE);
    }

}
