package com.garsaza.spf;

/**
 * Class to hold information about entry/filter relationships when assembling the
 * list of filters to apply to that entry.
 */
class Filter {
    /**
     * Fields start as zero or empty strings, so none is null before being set.
     */
    int level = 0;
    String subNumber = "";
    int startX = 0;
    int startY = 0;
    String entryName = "";
}
