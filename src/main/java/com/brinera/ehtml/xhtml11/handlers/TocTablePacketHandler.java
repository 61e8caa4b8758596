package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.DebugFile;

import java.io.EOFException;

/**
 * This class reads and process extended HTML table of contents packets.
 * Extended HTML packets are codified as follows:
 * <br>&nbsp;&nbsp;<li><b>00</b> indicates the code is for HTML generation
 * <br>&nbsp;&nbsp;<li><b>04</b> indicates the code is for EHTML.
 * <br><br>
 * Hence the right code for report packets is defined as '0400'.
 */
final class TocTablePacketHandler extends PacketHandler {

// private constants
    private static final String CODE = "0400";
    private static final String ITEM = "0401";

/**
 * Method process is responsible for processing the currently read packet.
 */
    public void process() {
        try {
            processTocTable();
        } catch (EOFException e) {
            DebugFile.message(this, "EOF when reading table of contents");
            DebugFile.exception(e);
        }
    }

// private methods
    private void createTableEntry(int indexTranslator) {
        boolean[] localLastChildren = lastChildren;
        int[] localLastOfLevel = lastOfLevel;
        final int entryLevel = hexInt(20, 8);
        if (entryLevel < 1) {
            // levels are numbered from 1; the entry cannot be placed
            return;
        }
        level = entryLevel;

        /**
         * the target page number, the target line number relative to the
         * target page and the label of the Toc item
         */
        pages[indexTranslator] = hexInt(4, 8);
        lines[indexTranslator] = hexInt(12, 8);
        levels[indexTranslator] = level;
        labels[indexTranslator] = string(33, hexInt(28, 4), charAt(32));

        // grow lastOfLevel when a deeper level shows up
        resizeLastOfLevelArray();
        lastOfLevel[levels[indexTranslator] - 1] = indexTranslator;
        // entries remembered for deeper levels are the last children there
        for (int i = level; i < localLastOfLevel.length; i++) {
            if (localLastOfLevel[i] >= 0) {
                localLastChildren[localLastOfLevel[i]] = true;
                localLastOfLevel[i] = -1;
            }
        }
    }

    /**
     * The report's table of content is created.
     * @throws java.io.EOFException
     */
    private void processTocTable() throws EOFException {
        final int entries = hexInt(4, 8);
        if (entries > 0) {
            labels = new String[entries];
            pages = new int[entries];
            lines = new int[entries];
            levels = new int[entries];
            report.setValue("toc.labels", labels);
            report.setValue("toc.pages", pages);
            report.setValue("toc.lines", lines);
            report.setValue("toc.levels", levels);

            setTocSizes(entries);

            for (int index = 0; index < entries; index++) {
                // we know that we are going to have entries number of the
                // following packets.
                readNextPacket();
                if (ITEM.equals(string(0, 4, 'A'))) {
                    // it's as expected
                    createTableEntry(index);
                }
            }

            // post Toc processing
            // last children
            setLastChildren();
            // lastOfLevel array used
            report.setValue("toc.maxLevel", lastOfLevel.length);
        }
    }

    private void resizeLastOfLevelArray() {
        if (level > lastOfLevel.length) {
            final int[] temp = new int[lastOfLevel.length];
            System.arraycopy(lastOfLevel, 0, temp, 0, temp.length);
            lastOfLevel = new int[level];
            System.arraycopy(temp, 0, lastOfLevel, 0, temp.length);
            for (int i = temp.length; i < level; i++) {
                lastOfLevel[i] = -1;
            }
        }
    }

    private void setLastChildren() {
        boolean[] localLastChildren = lastChildren;
        int[] localLastOfLevel = lastOfLevel;
        for (int i = 0; i < localLastOfLevel.length; i++) {
            if (localLastOfLevel[i] >= 0) {
                localLastChildren[localLastOfLevel[i]] = true;
                localLastOfLevel[i] = -1;
            }
        }
    }

    private void setTocSizes(int entries) {
        if (entries > 0) {
            int[] localLastOfLevel = lastOfLevel;
            level = 0;
            report.setValue("toc.entries", entries);
            lastChildren = new boolean[entries];
            report.setValue("toc.lastChildren", lastChildren);
            for (int i = 0; i < localLastOfLevel.length; i++) {
                localLastOfLevel[i] = -1;
            }
        }
    }

// private instance fields
    private int[] lastOfLevel = new int[1];
    private int level = 0;
    private Report report = null;
    private boolean[] lastChildren = null;

    private String[] labels = null;
    private int[] pages = null;
    private int[] lines = null;
    private int[] levels = null;

// constructor

    TocTablePacketHandler(final Initter init) {
        super(CODE);
        report = init.getReport();
    }
}
