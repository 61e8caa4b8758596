package com.garsaza.spf;

import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.io.Security;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.Arguments;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Report writer without bursting, used for CSV only output.
 */
final class CSVOnlyReportWriter extends ReportWriter {
    
    CSVOnlyReportWriter(Arguments args) throws IOException {
        super(args);
    }

    @Override
    public void fixTocAnchorBurst(int j) {
        // There is no burst for CSV Only
    }

    @Override
    public boolean isBurstOnPage(int pageNumber) {
        return false;
    }

    @Override
    public boolean isNotBursting() {
        return true;
    }

    @Override
    public int maxLine(int pageNumber) {
        // Don't call this method for CSV output
        return -1;
    }

    @Override
    public int minLine(int pageNumber) {
        // Don't call this method for CSV output
        return 0;
    }

    @Override
    public String reportBurstName() {
        // There is no burst for CSV Only
        return null;
    }

    @Override
    public String reportName(int section) {
        return getReportName();
    }

    @Override
    public Security setBurstOptions(Report rpt) {
        // There is no burst for CSV Only
        return null;
    }

    @Override
    protected int getBurstMode() {
        // There is no burst for CSV Only
        return 0;
    }

    @Override
    protected List createFirstFileList() {
        // There is no first file for CSV Only; an empty list still lets the zip be closed
        return new Vector(0);
    }

    @Override
    protected int[] getSectionToBurstArray() {
        // There is no burst for CSV Only
        return new int [] {};
    }

    @Override
    protected void incBurstNumber() {
        // There is no burst for CSV Only
    }
}
