package com.garsaza.spf;

/**
 * A cell that sorts by line, then by column, so a TreeSet of cells iterates row by row. Cells
 * at the same column and line are all kept, in the order they were made.
 */
final class CSVCellImpl implements CSVCell, Comparable {

    private static int s_count = 0;

    private final int m_x;
    private final int m_y;
    private final String m_text;
    private final int m_seq;

    CSVCellImpl(final int x, final int y, final String text) {
        m_x = x;
        m_y = y;
        m_text = text;
        m_seq = s_count++;
    }

    public int getX() {
        return m_x;
    }

    public int getY() {
        return m_y;
    }

    public String getText() {
        return m_text;
    }

    /**
     * Orders by y, then x, then creation order; only a cell compared with itself gives 0.
     */
    public int compareTo(final Object o) {
        final CSVCellImpl c = (CSVCellImpl)o;
        if (m_y != c.m_y) {
            return (m_y < c.m_y) ? -1 : 1;
        }
        if (m_x != c.m_x) {
            return (m_x < c.m_x) ? -1 : 1;
        }
        return (m_seq < c.m_seq) ? -1 : ((m_seq == c.m_seq) ? 0 : 1);
    }
}
