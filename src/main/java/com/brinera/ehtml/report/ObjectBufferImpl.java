/*
 * Plain object holder; setting a value notifies nobody.
 */
package com.brinera.ehtml.report;

final class ObjectBufferImpl implements ObjectBuffer {
	private Object data = null;

	public Object getValue() {
		return data;
	}

	public void setValue( Object value ) {
		data = value;
	}
}
