/*
 * Default report settings; Report multiplies page height and width by DOTS_PER_INCH, so 11 inches
 * becomes 792.55.
 */
package com.brinera.ehtml.report;

interface ReportDefaults extends ReportProgramDefaults {
	double DEFAULT_CHARACTER_SIZE = 7.2d;

	char DEFAULT_DECIMAL = '.';

	int DEFAULT_FONT_SIZE = 12;

	String DEFAULT_MONEY_SIGN = "$";

	int DEFAULT_PAGE_HEIGHT = 11;

	double DEFAULT_PAGE_WIDTH = 8.5d;

	String DEFUALT_ENCODING = "ascii";

	double DEFUALT_LINE_HEIGHT = 12d;

	char DEFUALT_THOUSAND = ',';

	double DOTS_PER_INCH = 72.05d;
}
