/*
 * Extends the navigation queries with burst sections and mode, key/value lookup, language, nav-bar
 * presence, a first-file list and zip finalization.
 */
package com.garsaza.spf;

import java.util.Hashtable;
import java.util.List;

public interface ReportSecurityProperties extends ReportNavigationProperties
{
    int[] getSectionToBurstArray();

    Hashtable finalizeZip();

    boolean hasValue(String s);

    String getValue(String k);

    List createFirstFileList();

    boolean hasNavBar();

    String getLanguage();

    int getBurstMode();
}
