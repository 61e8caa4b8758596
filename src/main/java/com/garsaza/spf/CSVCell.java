package com.garsaza.spf;

/**
 * A piece of text at a column and an absolute line of the report, as CSVDriver collects them
 * for a page before writing it.
 */
interface CSVCell {
    /**
     * The column of the text.
     */
    int getX();

    /**
     * The absolute line: the line on the page plus (page - 1) times the page height.
     */
    int getY();

    String getText();
}
