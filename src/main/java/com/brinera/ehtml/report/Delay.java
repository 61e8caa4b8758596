/*
 * Contract for a delay value selected by index and held until read or cleared.
 */
package com.brinera.ehtml.report;

public interface Delay {
	String getValue();

	boolean isIndexSet();

	void setIndex( int index );

	void clear();
}
