package com.brinera.ehtml.generator;

import com.brinera.ehtml.report.Report;

/**
 * The actual object doing the output.
 *
 */
interface ReportOutputDriver {

    /** 
     * Process the packets and dispatch the commands to the buffer.
     */
    void processSPFFile();

    /**
     * Retrieve the report data structure mapping.
     * 
     * @return the buffer from the output driver.
     */
    Report getReport();
}
