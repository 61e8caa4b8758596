/*
 * Named event channel that collects listeners and calls them all on demand.
 */
package com.brinera.ehtml.report;

interface EventBuffer {
	void addListener( ReportStateListener listener );

	void notifyListeners();
}
