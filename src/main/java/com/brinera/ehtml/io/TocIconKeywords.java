package com.brinera.ehtml.io;

/**
 * Keywords used in the text-based table of contents (toc.dat)
 * for the icon based HTML table of contents.
 */
interface TocIconKeywords {

    /** Base of relative path to the toctree.gif file. */
    public static final int B_U = 8;

    /** Color of current line (text tab to right of %L). */
    public static final int CLR = 15;

    /** Line number (like a percentage). */
    public static final int LIN = 16;

    /** Dash line. */
    public static final int M_D = 9;

    /** Toc line. */
    public static final int M_T = 11;

    /** Highlighted bar line. */
    public static final int M_U = 10;

    /** Dash line with continue-next icon. */
    public static final int P_D = 12;

    /** Toc line with continue-next icon. */
    public static final int P_T = 14;

    /** Highlighted bar line with continue-next icon. */
    public static final int P_U = 13;

    /** Upper case TOC. */
    public static final int TOC = 5;

} // end of TocIconKeywords interface
