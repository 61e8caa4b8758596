/*
 * Writes an XML manifest of a report's output: a report element whose attributes come from the
 * constructor and setters, then a files list of framework pages, burst-section pages with their
 * security and sizes, and chart images, then an optional toc list. Callers configure the object
 * and then call writeFile with an open BufferedWriter; writeFile stores it in m_output, which
 * every WriteStringLn call writes through. Sizes are looked up in m_filesizes by exact file name
 * and written as -1 when absent, and attribute values pass through m_ee. A ClassCastException from
 * list contents is logged to DebugFile and cuts that part short without stopping the rest.
 */
package com.garsaza.spf;

import com.brinera.ehtml.util.EscapeEngine;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class SPFXMLWrite {
    /**
     * The burst mode decides which section entries writeFile emits: one file for NONE, one per
     * element of m_firstPageInFile for TOC, and one per page group for PAGE_GROUP.
     */
    static final int BURST_ON_NONE = 0;
    static final int BURST_ON_TOC = 1;
    static final int BURST_ON_PAGE_GROUP = 2;

    private String m_baseName;
    private int m_pageCount;
    private int m_burstMode;
    private int m_burstPageGroupSize;
    private boolean m_hasSecurity;
    private boolean m_hasNavBar;
    /**
     * Indexed by section number minus one; an element that is not an SPFSecurity makes that
     * section OFF.
     */
    private List m_burstSectionSecurity;
    private List m_chartSecurity;
    private List m_csvList;
    private List m_bqdList;
    private List m_xmlList;
    private String m_bgColor;
    private String m_iconsLocation;
    private boolean m_browserBasic;
    private boolean m_browserNetscape;
    private boolean m_browserIE;
    private String m_title;
    private boolean m_all;
    private boolean m_active;
    private int m_reportVersion;
    /**
     * 0 is written as bqd NONE, 1 as Y and any other value as ONLY; when this is positive and no
     * file is given, the constructor also derives a .bqd name.
     */
    private int m_bqd;
    private boolean m_csv;
    private boolean m_navApplet;
    private boolean m_pdf;
    private boolean m_sqrxml;         // set to true once an SQR XML file is specified
    private String m_background;
    private String m_navbackground;
    private String m_tocColor;
    private String m_tocTitle;
    private String m_tocTitleColor;
    private String m_language;
    private List m_firstPageInFile;
    private List m_tocEntries;
    private java.io.BufferedWriter m_output;
    /**
     * Maps file names to Long sizes; keys must match the names built in writeFile exactly,
     * including any m or n prefix.
     */
    private java.util.Hashtable m_filesizes;

    private EscapeEngine m_ee = null;
    /**
     * Per-section sid iterators, used only when m_burstSectionSecurity is null; writing drains
     * them, so a second writeFile call emits ON with no sids.
     */
    private Iterator[] m_securityList = null;

    SPFXMLWrite(final String baseName, final int pageCount, final int burstMode, final int burstPageGroupSize, final List firstPageInFile,
                final List tocEntries, final boolean hasNavBar, final boolean hasSecurity, final List burstSectionSecurity, final List chartSecurity,
                final String bgColor, final String iconsLocation, final boolean basic, final boolean netscape, final boolean ie, final String title,
                final boolean all, final int bqd, final String bqdFile, final boolean csv, final String csvFile, final boolean navApplet, final boolean pdf,
                final String background, final String tocColor, final String tocTitle, final String tocTitleColor, final String language) {

        // A null base name becomes untitled, so every derived file name has a base, e.g.
        // untitled_frm.htm.
        m_baseName = null != baseName ? baseName : "untitled";
        m_pageCount = pageCount;
        m_burstMode = burstMode;
        m_burstPageGroupSize = burstPageGroupSize;
        m_firstPageInFile = firstPageInFile;
        m_tocEntries = tocEntries;
        m_hasNavBar = hasNavBar;
        m_hasSecurity = hasSecurity;
        m_burstSectionSecurity = burstSectionSecurity;
        m_chartSecurity = chartSecurity;
        m_bgColor = null != bgColor ? bgColor : "white";
        m_iconsLocation = iconsLocation;
        m_browserBasic = basic;
        m_browserNetscape = netscape;
        m_browserIE = ie;
        m_title = null != title ? title : "";
        m_all = all;
        m_bqd = bqd;
        m_bqdList = new Vector(1);
        // An explicit BQD file wins; otherwise a positive m_bqd derives one from the base name,
        // e.g. sales gives sales.bqd. Only element 0 is ever written.
        if (null != bqdFile)
            m_bqdList.add(bqdFile);
        else if (m_bqd > 0)
            m_bqdList.add(new StringBuilder(String.valueOf(m_baseName)).append(".bqd").toString());

        m_csv = csv;
        m_csvList = new Vector(1);
        // CSV follows the same rule: the explicit name first, else the base name plus .csv when
        // csv is on.
        if (null != csvFile)
            m_csvList.add(csvFile);
        else if (m_csv)
            m_csvList.add(new StringBuilder(String.valueOf(m_baseName)).append(".csv").toString());

        m_navApplet = navApplet;
        m_pdf = pdf;
        m_sqrxml = false;
        m_background = background;
        m_navbackground = null;
        m_tocColor = tocColor;
        m_tocTitle = tocTitle;
        m_tocTitleColor = tocTitleColor;
        m_language = language;
        m_filesizes = new Hashtable(0);
        m_xmlList = new Vector(1);
        m_reportVersion = 0;
        // The table lists &, >, < and the double quote, each followed by its XML entity; every
        // attribute value written goes through this engine's escape.
        m_ee = new com.brinera.ehtml.util.EscapeEngine(new String[]{
                "&&amp;", ">&gt;", "<&lt;", "\"&quot;"});

    }

    /**
     * Appends, but writeFile emits only the first list element, so a name added after the
     * constructor already put one in is not written.
     */
    void setBQDFile(final String bqd) {
        if (null != bqd) m_bqdList.add(bqd);
    }

    void setReportVersion(final int version) {
        m_reportVersion = version;
    }

    void setActive(final boolean active) {
        m_active = active;
    }

    void setBQDList(final List v) {
        // Replaces the whole list; null keeps the current one.
        if (null != v) m_bqdList = v;
    }

    void setCSVFile(final String csv) {
        if (null != csv) m_csvList.add(csv);
    }

    void setCSVList(final List v) {
        if (null != v) m_csvList = v;
    }

    void setFileSizes(final java.util.Hashtable filesizes) {
        m_filesizes = filesizes;
    }

    /**
     * Only this setter turns on the xml attribute; setSQRXMLList fills the list without it, so
     * xmlfile can appear while xml stays N.
     */
    void setSQRXML(final String xmlFile) {
        if (null != xmlFile) {
            m_sqrxml = true;
            m_xmlList.add(xmlFile);
        }
    }

    void setSQRXMLList(final List v) {
        if (null != v) m_xmlList = v;
    }

    void setSecurityList(final Iterator[] list) {
        m_securityList = list;
    }

    /**
     * A null writer writes nothing. Output order is the header line, the report element, files,
     * the optional toc, then a closing </xml> matching the first line.
     */
    void writeFile(final java.io.BufferedWriter writer) throws java.io.IOException {
        if (null == writer) return;

        String tocEntryLabel = null;
        m_output = writer;
        WriteStringLn("<xml version=\"1.0\" encoding=\"UTF-8\" >");
        try {
            // Optional attributes are dropped when their value is null or their list is empty, and
            // pagegroupsize is omitted only in TOC mode; e.g. burst mode 2 with group size 5
            // writes burstmode PAGE and pagegroupsize 5.
            WriteStringLn(new StringBuilder("<report name=\"").append(m_ee.escape(m_baseName)).append(
                    "\" title=\"").append(m_ee.escape(m_title)).append("\" pagecount=\"").append(m_pageCount).append(
                    "\" all=\"").append(m_all ? "Y" : "N").append("\" basic=\"").append(m_browserBasic ? "Y" : "N").append(
                    "\" netscape=\"").append(m_browserNetscape ? "Y" : "N").append("\" ie=\"").append(m_browserIE ? "Y" : "N").append(
                    "\" bgcolor=\"").append(m_ee.escape(m_bgColor)).append(
                    null == m_iconsLocation ? ""
                            : new StringBuilder("\" icons=\"").append(m_ee.escape(m_iconsLocation)).toString()).append("\" burstmode=\"").append(
                    m_burstMode == BURST_ON_TOC ? "TOC" : m_burstMode == BURST_ON_PAGE_GROUP ? "PAGE" : "NONE").append(
                    BURST_ON_TOC == m_burstMode ? ""
                            : new StringBuilder("\" pagegroupsize=\"").append(m_burstPageGroupSize).toString()).append("\" bqd=\"").append(
                    0 == m_bqd ? "NONE" : 1 == m_bqd ? "Y" : "ONLY").append(
                    m_bqdList.size() <= 0 ? "" : new StringBuilder("\" bqdfile=\"").append(
                            m_ee.escape((String) m_bqdList.get(0))).toString()).append("\" csv=\"").append(m_csv ? "Y" : "N").append(
                    m_csvList.size() <= 0 ? "" : new StringBuilder("\" csvfile=\"").append(
                            m_ee.escape((String) m_csvList.get(0))).toString()).append("\" navapplet=\"").append(m_navApplet ? "Y" : "N").append(
                    "\" pdf=\"").append(m_pdf ? "Y" : "N").append("\" xml=\"").append(m_sqrxml ? "Y" : "N").append(
                    m_xmlList.size() <= 0 ? "" : new StringBuilder("\" xmlfile=\"").append(
                            m_ee.escape((String) m_xmlList.get(0))).toString()).append(
                    null == m_background ? "" : new StringBuilder("\" background=\"").append(m_ee.escape(m_background)).toString()).append(
                    null == m_tocColor ? "" : new StringBuilder("\" toccolor=\"").append(m_ee.escape(m_tocColor)).toString()).append(
                    null == m_tocTitle ? "" : new StringBuilder("\" toctitle=\"").append(m_ee.escape(m_tocTitle)).toString()).append(
                    null == m_tocTitleColor ? "" : new StringBuilder("\" toctitlecolor=\"").append(m_ee.escape(m_tocTitleColor)).toString()).append(
                    null == m_language ? "" : new StringBuilder("\" language=\"").append(m_ee.escape(m_language)).toString()).append(
                    "\" active=\"").append(m_active ? "Y" : "N").append("\" version=\"").append(m_reportVersion).append(
                    "\" />").toString());
        } catch (ClassCastException e) {
            // Reached when the first element of the bqd, csv or xml list is not a String; the
            // report element is then skipped, but the files and toc still follow.
            DebugFile.message(this, "error converting object to class");
            DebugFile.exception(e);
        }

        WriteStringLn("<files>");
        writeFrameworkFiles();
        switch (m_burstMode) {
            case BURST_ON_NONE:
                // A single section, number 1, starting at page 1.
                writeFileEntry(1, 1);
                break;

            case BURST_ON_TOC:
                if (null != m_firstPageInFile) {
                    DebugFile.message("burst", new StringBuilder("m_firstPageInFile.size()=").append(
                            m_firstPageInFile.size()).toString());
                    try
                    {
                        // Section i starts at element i-1, e.g. [1, 7, 12] gives sections 1, 2 and
                        // 3 starting at pages 1, 7 and 12; a non-Integer element stops the
                        // remaining sections.
                        for (int i = 1; i <= m_firstPageInFile.size(); ++i)
                            writeFileEntry(i, ((Integer) m_firstPageInFile.get(i - 1)).intValue());
                    } catch(ClassCastException e) {
                        DebugFile.message(this, "error converting object to class");
                        DebugFile.exception(e);
                    }
                }
                break;

            case BURST_ON_PAGE_GROUP:
                // One section per group until its first page passes the page count: 10 pages in
                // groups of 4 give start pages 1, 5 and 9, then i=4 tests 12 < 10 and stops.
                for (int i = 1; ((i - 1) * m_burstPageGroupSize) < m_pageCount; i++) {
                    writeFileEntry(i, 1 + ((i - 1) * m_burstPageGroupSize));
                }
                break;

            default:
                break;
        }
        // Chart images follow the burst sections inside files; an element that is not an
        // SPFChartSecurity ends the chart list there.
        if (null != m_chartSecurity) {
            try
            {
                for (int i = 0; i < m_chartSecurity.size(); ++i) {
                    SPFChartSecurity chart = (SPFChartSecurity) m_chartSecurity.get(i);
                    writeChartFileEntry(chart);
                }
            } catch(ClassCastException e) {
                DebugFile.message(this, "error converting object to class");
                DebugFile.exception(e);
            }
        }
        WriteStringLn("</files>");
        if (null != m_tocEntries) {
            WriteStringLn("<toc>");
            try {
                for (int i = 0; i < m_tocEntries.size(); ++i) {
                    // Reset for each entry, so an item with no text gets the literal label null
                    // rather than the previous entry's label.
                    tocEntryLabel = "null";
                    SPF_PKT_TOC_ITEM item = (SPF_PKT_TOC_ITEM) m_tocEntries.get(i);
                    if (null != item.pText)
                        tocEntryLabel = m_ee.escape(item.pText);
                    // number is the 1-based list position; file is the item's own file index and
                    // is not checked against the sections written.
                    WriteStringLn(new StringBuilder("  <entry number=\"").append(i + 1).append(
                            "\" level=\"").append(item.lLevel).append("\" name=\"").append(
                            tocEntryLabel).append("\" file=\"").append(item.lFileIndex).append(
                            "\" />").toString());
                }
            } catch(ClassCastException e) {
                DebugFile.message(this, "error converting object to class");
                DebugFile.exception(e);
            }
            WriteStringLn("</toc>");
        }
        WriteStringLn("</xml>");
    }

    /**
     * Section 1 uses the bare base name and later sections add _i: base rep gives rep.htm and
     * rep.css for i=1, and rep_3.htm and rep_3.css for i=3.
     */
    private void writeFileEntry(int i, int firstPageInFile) throws java.io.IOException {
        String fname = m_baseName;
        String cssFileName = m_baseName;
        if (1 == i) {
            fname = new StringBuilder(String.valueOf(fname)).append(".htm").toString();
            cssFileName = new StringBuilder(String.valueOf(cssFileName)).append(".css").toString();
        } else {
            fname = new StringBuilder(String.valueOf(fname)).append("_").append(i).append(".htm").toString();
            cssFileName = new StringBuilder(String.valueOf(cssFileName)).append("_").append(i).append(".css").toString();
        }
        Long basesize = (Long)m_filesizes.get(fname);
        long size;
        if (null == basesize)
            size = -1L;
        else
            size = basesize.longValue();

        WriteStringLn(new StringBuilder("  <file type=\"BURST SECTION\" number=\"").append(i)
                      .append("\" startpage=\"").append(firstPageInFile).append("\" >").toString());

        // Security comes from the per-section list first, then the iterator array, else OFF; both
        // are indexed by i-1.
        if (null != m_burstSectionSecurity) {
            Object fileSecurity = m_burstSectionSecurity.get(i - 1);
            if (fileSecurity instanceof SPFSecurity) writeFileSecurity((SPFSecurity) fileSecurity);
            else writeFileSecurity((Iterator) null);
        } else if (null != m_securityList) writeFileSecurity(m_securityList[i - 1]);
        else writeFileSecurity((Iterator) null);

        WriteStringLn(new StringBuilder("    <name value=\"").append(m_ee.escape(fname)).append(
                "\"").append(" size=\"").append(size).append("\" />").toString());

        basesize = (Long)m_filesizes.get(cssFileName);
        if (null == basesize)
            size = -1L;
        else
            size = basesize.longValue();

        WriteStringLn(new StringBuilder("    <name value=\"").append(m_ee.escape(cssFileName)).append(
                "\"").append(" size=\"").append(size).append("\" />").toString());

        // The n- and m-prefixed copies are listed only when basic output is also on for that
        // browser; the CSS file gets no prefixed copies.
        if (m_browserNetscape && m_browserBasic) {
            basesize = (Long)m_filesizes.get(new StringBuilder("n").append(fname).toString());
            if (null == basesize)
                size = -1L;
            else
                size = basesize.longValue();

            WriteStringLn(new StringBuilder("    <name value=\"n").append(m_ee.escape(fname)).append(
                    "\"").append(" size=\"").append(size).append("\" />").toString());
        }
        if (m_browserIE && m_browserBasic) {
            basesize = (Long)m_filesizes.get(new StringBuilder("m").append(fname).toString());
            if (null == basesize)
                size = -1L;
            else
                size = basesize.longValue();

            WriteStringLn(new StringBuilder("    <name value=\"m").append(m_ee.escape(fname)).append(
                    "\"").append(" size=\"").append(size).append("\" />").toString());
        }
        WriteStringLn("  </file>");
    }

    /**
     * Sids are listed only when security is on; a null sid list writes an ON block with no sids.
     */
    private void writeFileSecurity(SPFSecurity fileSecurity) throws java.io.IOException {
        WriteStringLn(new StringBuilder("    <security mode=\"").append(
                fileSecurity.isOn() ? "ON" : "OFF").append("\">").toString());

        if (fileSecurity.isOn()) {
            List sids = fileSecurity.getSIDs();
            for (int j = 0; null != sids && j < sids.size(); j++) {
                String sid = (String) sids.get(j);
                WriteStringLn(new StringBuilder("     <sid value=\"").append(
                        m_ee.escape(sid)).append("\" />").toString());
            }
        }

        WriteStringLn("    </security>");
    }

    /**
     * Any non-null iterator means ON, even an empty one; null means OFF.
     */
    private void writeFileSecurity(final Iterator list) throws java.io.IOException {
        if (null != list) {
            WriteStringLn("    <security mode=\"ON\">");
            for (; list.hasNext();)
                WriteStringLn(new StringBuilder("       <sid value=\"").append(m_ee.escape((String) list.next())).append(
                        "\" />").toString());
        } else WriteStringLn("    <security mode=\"OFF\">");

        WriteStringLn("    </security>");
    }

    private void writeChartFileEntry(SPFChartSecurity chart) throws java.io.IOException {
        try {
            Long basesize = null;
            // The size lookup is guarded against a null table, chart or name, any of which gives
            // -1.
            if(m_filesizes != null && chart != null && chart.getName() != null)
                basesize = (Long) m_filesizes.get(chart. getName());

            long size;
            if (null == basesize)
                size = -1L;
            else
                size = basesize.longValue();

            WriteStringLn("  <file type=\"IMAGE\">");
            writeFileSecurity(chart);

            WriteStringLn(new StringBuilder("    <name value=\"").append(m_ee.escape(chart.getName())).append(
                    "\"").append("  size=\"").append(size).append("\" />").toString());
            WriteStringLn("  </file>");
        } catch(ClassCastException e) {
            DebugFile.message(this, "error converting object to class");
            DebugFile.exception(e);
        }
    }

    /**
     * Always lists base_frm.htm, adds base_nav.htm when there is a nav bar, then adds the alt and
     * toc groups when their conditions hold.
     */
    private void writeFrameworkFiles() throws java.io.IOException {
        {
            writeFrameworkFile(new StringBuilder(String.valueOf(m_baseName)).append(
                    "_frm.htm").toString());
        }

        if (m_hasNavBar) {
            writeFrameworkFile(new StringBuilder(String.valueOf(m_baseName)).append(
                    "_nav.htm").toString());
        }

        // When basic output is on for either browser, or a toc exists with all set, one entry
        // lists all three alt pages (plain, m and n), whichever browser triggered it.
        if (((m_browserNetscape || m_browserIE) && m_browserBasic) || (null != m_tocEntries && m_all)) {
            WriteStringLn("  <file type=\"FRAMEWORK\">");
            WriteStringLn("    <security mode=\"OFF\">");
            WriteStringLn("    </security>");

            String name = new StringBuilder(String.valueOf(m_baseName)).append(
                    "_alt.htm").toString();
            WriteStringLn(new StringBuilder("    <name value=\"").append(m_ee.escape(name)).append(
                    "\" size=\"").append(getSize(name)).append("\" />").toString());

            name = new StringBuilder("m").append(m_baseName).append(
                    "_alt.htm").toString();
            WriteStringLn(new StringBuilder("    <name value=\"").append(m_ee.escape(name)).append(
                    "\" size=\"").append(getSize(name)).append("\" />").toString());

            name = new StringBuilder("n").append(m_baseName).append(
                    "_alt.htm").toString();
            WriteStringLn(new StringBuilder("    <name value=\"").append(m_ee.escape(name)).append(
                    "\" size=\"").append(getSize(name)).append("\" />").toString());

            WriteStringLn("  </file>");
        }

        if (null != m_tocEntries) {
            WriteStringLn("  <file type=\"FRAMEWORK\">");
            WriteStringLn("    <security mode=\"OFF\">");
            WriteStringLn("    </security>");

            // Each toc variant has its own condition, so this element can list none of them, e.g.
            // with Netscape, IE and all off and version 0.
            if (m_browserNetscape || m_all || m_reportVersion > 0) {
                String name = new StringBuilder(String.valueOf(m_baseName)).append(
                        "_toc.htm").toString();
                WriteStringLn(new StringBuilder("    <name value=\"").append(m_ee.escape(name)).append(
                        "\" size=\"").append(getSize(name)).append("\" />").toString());
            }
            if (m_browserNetscape && m_browserBasic) {
                String name = new StringBuilder("n").append(m_baseName).append(
                        "_toc.htm").toString();
                WriteStringLn(new StringBuilder("    <name value=\"").append(m_ee.escape(name)).append(
                        "\" size=\"").append(getSize(name)).append("\" />").toString());
            }
            if (m_browserIE || m_all) {
                String name = new StringBuilder("m").append(m_baseName).append(
                        "_toc.htm").toString();
                WriteStringLn(new StringBuilder("    <name value=\"").append(m_ee.escape(name)).append(
                        "\" size=\"").append(getSize(name)).append("\" />").toString());
            }

            WriteStringLn("  </file>");
        }
    }

    /**
     * -1 marks a name absent from the size table.
     */
    private long getSize(String name) {
        long size;
        size = -1L;
        Long basesize = (Long)m_filesizes.get(name);
        if (null != basesize) size = basesize.longValue();
        return size;
    }

    private void writeFrameworkFile(String name) throws java.io.IOException {
        long size = getSize(name);
        WriteStringLn("  <file type=\"FRAMEWORK\">");
        WriteStringLn("    <security mode=\"OFF\">");
        WriteStringLn("    </security>");
        WriteStringLn(new StringBuilder("    <name value=\"").append(m_ee.escape(name)).append(
                "\" size=\"").append(size).append("\" />").toString());

        WriteStringLn("  </file>");
    }

    /**
     * Writes nothing until writeFile has set m_output and skips null strings; newLine adds the
     * platform line separator.
     */
    protected void WriteStringLn(String s) throws java.io.IOException {
        if (null != m_output && null != s) {
            m_output.write(s, 0, s.length());
            m_output.newLine();
        }
    }

    protected void WriteString(String s) throws java.io.IOException {
        if (null != m_output && null != s)
            m_output.write(s, 0, s.length());
    }

}
