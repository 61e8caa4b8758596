/*
 * Declares what report navigation code queries: icon and output locations, report name, per-page
 * file paths and zip state.
 */
package com.garsaza.spf;

import java.io.IOException;

public interface ReportNavigationProperties
{
    String getIconPath();

    String getOut();

    String getCopy();

    boolean isZipOpen();

    void closeZip(String fullZipFileName, String location) throws IOException;

    String pathToFile(int page);

    String getReportName();

    boolean isIconPresent(int index);
}
