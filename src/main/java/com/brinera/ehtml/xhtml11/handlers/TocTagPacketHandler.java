package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;

/**
 * This class reads and process table of contents tag packets.
 * EHTML packets are codified as follows:
 * <br>&nbsp;&nbsp;<li><b>00</b> indicates the code is for HTML generation
 * <br>&nbsp;&nbsp;<li><b>04</b> indicates the code is for EHTML.
 * <br><br>
 * Hence the right code for report packets is defined as '0406'.
 */
final class TocTagPacketHandler extends PacketHandler {

// private constants
    private static final int ENTRY = 4;
    private static final int SIZE = 8;
    private static final String CODE = "0406";

/**
 * Method process is responsible for processing the currently read packet.
 *   an anchor is written for the table of contents entry, unless output
 *   is suppressed.
 */
    public void process() {
        if (!suppress) {
            helper.anchor(hexInt(ENTRY, SIZE));
        }
    }

// private methods
    private void addSuppressListeners() {
        report.addEventListener("suppressOutput",
                new ReportStateListener() {
            public void update() {
                suppress = true;
            }
        });
        report.addEventListener("unsuppressOutput",
                new ReportStateListener() {
            public void update() {
                suppress = false;
            }
        });
    }

    private void addPrintableListeners() {
        report.addEventListener("tagPrintable",
                new ReportStateListener() {

            public void update() {
                tagPrintable = true;
            }
        });
        report.addEventListener("tagNotPrintable",
                new ReportStateListener() {
            public void update() {
                tagPrintable = false;
            }
        });
    }

// private instance fields
    private WidgetGenerator helper = null;
    private boolean suppress = false;
    private boolean tagPrintable = true;
    private Report report = null;

// constructor
    TocTagPacketHandler(final Initter init) {
        super(CODE);
        report = init.getReport();
        helper = init.getXMLGenerator();
        addPrintableListeners();
        addSuppressListeners();
    }
}
