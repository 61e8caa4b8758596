/*
 * Holder for an arbitrary object value, with no listeners.
 */
package com.brinera.ehtml.report;

public interface ObjectBuffer extends ValueBuffer {
	Object getValue();

	void setValue( Object value );
}
