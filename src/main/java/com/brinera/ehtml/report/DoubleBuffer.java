/*
 * A double value that notifies registered listeners when set.
 */
package com.brinera.ehtml.report;

public interface DoubleBuffer extends ValueBuffer {
	double getValue();

	void setValue( double value );

	void addListener( ReportStateListener listener );
}
