/*
 * An int value with increment and decrement that notifies listeners.
 */
package com.brinera.ehtml.report;

public interface IntBuffer extends ValueBuffer {
	int getValue();

	void setValue( int value );

	void incValue();

	void decValue();

	void addListener( ReportStateListener listener );
}
