package com.brinera.ehtml.io;

import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

final class SectionBurstReportWriter
    extends ReportWriter {

    /**
     * Splits the report into bursts from the TOC arrays and fills the outer class's pageToBurst,
     * sectionToBurst, burstPage, burstLine, lastBurstNumber and the report's "pageArray" value.
     */
    private final class BurstOptionProcessor {

        /** Page of each section in the TOC. */
        private final int[] pages;

        /** Line of each section in the TOC. */
        private final int[] lines;

        /** Mapping of the level for each section. */
        private final int[] levels;

        /** Report these are bursting. */
        private final Report report;

        private final IntBuffer numberOfPages;

        /** Size of burst in number of levels in TOC. */
        private final IntBuffer burstSize;

        /** Number of sections. */
        private final IntBuffer entries;
        /**
         * Page where the next section's page range starts. It moves to each section's page, so
         * neighbouring sections share their boundary page.
         */
        private int page = 1;

        /** String of page associated to the section number in <b>sections</b>. */
        private StringBuffer pageArray = null;


        /**
         * Get all the data we need.
         */
        BurstOptionProcessor(Report r) {
            report = r;
            numberOfPages = r.getIntBuffer("numberOfPages");
            burstSize = r.getIntBuffer("burstSize");
            entries = r.getIntBuffer("toc.entries");
            pages = (int[])r.getObjectBuffer("toc.pages").getValue();
            lines = (int[])r.getObjectBuffer("toc.lines").getValue();
            levels = (int[])r.getObjectBuffer("toc.levels").getValue();
        }


        /**
         * Marks pages startPage through lastPage inclusive. A page already marked is overwritten,
         * so a page shared by two sections ends up in the later section's burst.
         */
        private void addPageRangeToBurst(int startPage, int lastPage, 
                int burstIndex) {
            int[] localPageToBurst = pageToBurst;
            for (int j = startPage; j <= lastPage; j++) {
                localPageToBurst[j] = burstIndex;
            }
        }


        /**
         * Gives the pages from the previous section's page up to section i's own to the previous
         * section's burst; the next range gives section i's page to its burst. Only sections on the
         * burst level or above add their page to the page array.
         */
        private void addSectionToBurst(int i, int burstIndex, int size,
                int[] localLevels) {
            sectionToBurst[i] = burstIndex;
            addPageRangeToBurst(page, pages[i], (0 == i) ? burstIndex : sectionToBurst[i - 1]);
            page = pages[i];
            if (localLevels[i] <= size) {
                pageArray.append(page).append(", ");
            }
        }

        /**
         * Records where each burst after the first begins: the page and line of the first section
         * whose burst differs from the one before it. With sectionToBurst = [1, 1, 2, 2, 3],
         * burstPage gets pages[2] and pages[4], and its last slot stays 0.
         */
        private void finalizeSectionBurstOptions() {
            int[] localSectionToBurst = sectionToBurst;
            int[] localPages = pages;
            int[] localLines = lines;
            int[] localBurstPage = new int[lastBurstNumber];
            int[] localBurstLine = new int[lastBurstNumber];
            int maxIndex = 0;
            int burstIndex = 0;
            burstPage = localBurstPage;
            burstLine = localBurstLine;
            maxIndex = entries.getValue();
            for (int i = 1; i < maxIndex; i++) {
                if (localSectionToBurst[i] != localSectionToBurst[i - 1]) {
                    localBurstPage[burstIndex] = localPages[i];
                    localBurstLine[burstIndex] = localLines[i];
                    burstIndex++;
                }
            } 
        }


        /**
         * A one-argument new Array(n) in script makes an array of length n, so one burst gets an
         * empty array. Two or more bursts list their pages, cutting the trailing ", ".
         */
        private void fixAndSetPageArray() {
            if (1 == lastBurstNumber) {
                report.setValue("pageArray", "var sp = new Array( 0 );");
            } else {
                report.setValue("pageArray", 
                        pageArray.substring(0, pageArray.length() - 2) +" );");
            }
        }


        /**
         * Starts a new burst at each section on level size or above (a lower level number), except
         * the first such section, which stays in burst 1. When single is set, every section stays
         * in burst 1. Pages after the last section go to the last burst.
         */
        private void setSectionBurstArrays(boolean single, int size) {
            int[] localLevels = levels;
            boolean firstBurst = true;
            int sections = entries.getValue();
            int burstIndex = 1;
            pageArray = new StringBuffer("var sp = new Array( ");
            for (int i = 0; i < sections; i++) {
                if (!single && localLevels[i] <= size) {
                    if (firstBurst) {
                        firstBurst = false;
                    } else {
                        burstIndex++;
                    }
                }
                addSectionToBurst(i, burstIndex, size, localLevels);
            }
            addPageRangeToBurst(page, numberOfPages.getValue(), burstIndex);
            lastBurstNumber = burstIndex;
            fixAndSetPageArray();
        }


        private void setSectionBurstOptions() {
            DebugFile.message("burst", "burst by section");
            report.callEvent("sectionBurst");
            // The first character of the -burst value is skipped and the rest is the level. A
            // value such as "L2" gives 2, and a lone character gives 1.
            burstSize.setValue(
                    (1 == burstValue.length())? 1: Integer.parseInt(
                        burstValue.substring(1)));
            setSectionBurstArrays(singleBurst, burstSize.getValue());
        }


        /**
         * With no TOC entries, every page from 1 to the page count belongs to the one burst.
         */
        private void setSingleSectionBurstOptions() {
            int npages = numberOfPages.getValue();
            int[] localPageToBurst = pageToBurst;
            report.setValue("pageArray", "var sp = new Array( 0 );");
            for (int i = 1; i <= npages; i++) {
                localPageToBurst[i] = 1;
            }
            lastBurstNumber = 1;
        }


        private void processBurstOptions() {
            // The report only splits when the TOC goes deeper than the burst level.
            singleBurst = (report.getIntBuffer("toc.maxLevel").getValue() 
                    <= burstSize.getValue());
            // One slot more than the page count, so pages index from 1 and slot 0 is unused.
            pageToBurst = new int[numberOfPages.getValue() + 1];
            sectionToBurst = new int[entries.getValue()];
            if (entries.getValue() > 0) {
                setSectionBurstOptions();
                // Replaces the page array written by setSectionBurstOptions.
                if (singleBurst) {
                    report.setValue("pageArray", "var sp = new Array(0);");
                }
            } else {
                setSingleSectionBurstOptions();
            }
            finalizeSectionBurstOptions();
        }

    } // end of BurstOptionProcessor class


    /**
     * Line on which each burst after the first begins.
     */
    private int[] burstLine = null;

    /**
     * Burst number for current report being burst.
     */
    private int burstNumber = 0;

    /**
     * Page on which each burst after the first begins.
     */
    private int[] burstPage = null;

    /**
     * Value of the -burst argument; the part after the first
     * character gives the burst size.
     */
    private String burstValue = null;

    /**
     * The highest number for bursting.
     */
    private int lastBurstNumber = 0;

    /**
     * Burst in which page of report occurs. Indexes with the
     * page number (starting at 1).
     */
    private int[] pageToBurst = null;

    /**
     * Remember the report name without a suffix in 'reportBaseName.xxx'.
     */
    private String reportBaseName = null;

    /**
     * Burst in which section of report occurs. Indexes with the
     * bookmark number (starting at 0).
     */
    private int[] sectionToBurst = null;

    /**
     * True when the TOC is no deeper than the burst level, so all sections fall in burst 1.
     */
    private boolean singleBurst = false;

    SectionBurstReportWriter(Arguments arguments) throws IOException {
        super(arguments);
        reportBaseName = getReportName();
        burstValue = arguments.getValue("-burst");
    }


    /**
     * Moves a section into the burst being written now, overriding the split made in
     * setBurstOptions.
     */
    public void fixTocAnchorBurst(int index) {
        if (sectionToBurst == null) {
            DebugFile.message(this, "null sectionToBurst array");
        } else {
            sectionToBurst[index] = burstNumber;
        }
    }


    /**
     * burstPage[burstNumber - 1] is the page where the next burst starts, so burstNumber must be
     * at least 1.
     */
    public boolean isBurstOnPage(int page) {
        if (burstPage != null && burstPage[burstNumber - 1] == page) {
            return true;
        }
        return false;
    }

    public boolean isNotBursting() {
        return false;
    }


    /**
     * Last line the current burst may write on this page. That is the next burst's first line when
     * it begins here, else -1. burstPage must already be set.
     */
    public int maxLine(int page) {
        int maximumLine = -1;
        if (burstPage[burstNumber - 1] == page) {
            maximumLine = burstLine[burstNumber - 1];
        }
        return maximumLine;
    }


    /**
     * First line on this page for the current burst: where the burst starts if it began here, else
     * 0. The first burst has no entry in burstPage, hence the burstNumber - 2 index and the check
     * against 1.
     */
    public int minLine(int page) {
        int minimumLine = 0;
        if (1 != burstNumber 
                && burstPage != null 
                && burstPage[burstNumber - 2] == page) {
            minimumLine = burstLine[burstNumber - 2];
        }
        return minimumLine;
    }


    /**
     * Burst 1 keeps the base name and later bursts get "_n". For example, base "rep" and burst 3
     * give "rep_3".
     */
    public String reportBurstName() {
        String fileNumber = "";
        if (1 < burstNumber) {
            fileNumber = new StringBuilder("_")
                .append(burstNumber).toString();
        }
        return new StringBuilder(String.valueOf(reportBaseName)).append(fileNumber).toString();
    }


    /**
     * Section 0 and sections in burst 1 map to the base name. Other sections get their burst
     * number as a suffix.
     */
    public String reportName(int section) {
        String fileNumber = "";
        if (sectionIsValidSuffix(section)) {
            fileNumber = new StringBuilder("_").append(sectionToBurst[section])
                .toString();
        }
        return new StringBuilder(String.valueOf(reportBaseName)).append(fileNumber).toString();
    }


    public Security setBurstOptions(Report r) {
        BurstOptionProcessor p = new BurstOptionProcessor(r);
        p.processBurstOptions();
        // The returned Security keeps one access list slot per burst.
        return createSecurity(lastBurstNumber, r);
    }


    /**
     * For each burst i, finds the first page whose burst is at least i, stopping at the last page.
     * With pageToBurst[1..6] = 1, 1, 2, 2, 3, 3, the list is [1, 3, 5].
     */
    protected List createFirstFileList() {
        // Find first pages of all files.
        int[] localPageToBurst = pageToBurst;
        List firstPage = null;
        firstPage = new Vector(burstNumber);
        for (int i = 1; i <= lastBurstNumber; i++) {
            int page = 1;
            while (page < localPageToBurst.length - 1 && localPageToBurst[page] < i) {
                page++;
            }
            firstPage.add(new Integer(page));
        }
        return firstPage;
    }


    protected int getBurstMode() {
        return 1;
    }


    protected int[] getSectionToBurstArray() {
        return sectionToBurst;
    }


    protected void incBurstNumber() {
        burstNumber++;
    }


    private boolean sectionIsValidSuffix(int section) {
        if (sectionToBurst != null
                && section < sectionToBurst.length
                && section > 0
                && 1 < sectionToBurst[section]) {
            return true;
        }
        return false;
    }

} // end of SectionBurstReportWriter class
