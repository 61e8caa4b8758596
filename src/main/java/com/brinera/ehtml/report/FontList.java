/*
 * Contract for tracking font and size pairs and mapping each to an id.
 */
package com.brinera.ehtml.report;

public interface FontList {
	void clearFontList();

	int fontId( int metriFont, double metriSize );

	boolean hasFont( int metriFont, double metriSize );
}
