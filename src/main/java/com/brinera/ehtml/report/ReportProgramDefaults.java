/*
 * Shared constants; FLOAT_ONE makes positions zero-based in the unit conversions.
 */
package com.brinera.ehtml.report;

interface ReportProgramDefaults {
	String DEFAULT_PAGE_ARRAY = "var sp = new Array( 0 );";

	double DEFAULT_SCALE_FACTOR = 1d;

	double FLOAT_85_PERCENT = 0.85d;

	double FLOAT_ONE = 1.0d;
}
