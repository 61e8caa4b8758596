/*
 * Source of one-shot href and anchor values that are cleared once taken.
 */
package com.brinera.ehtml.report;

public interface PrintDataOverride {
	void clearNextAnchor();

	void clearNextHref();

	String getNextAnchor();

	String getNextHref();
}
