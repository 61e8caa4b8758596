/*
 * Named field offsets for entry packets: type, encoding and text.
 */
package com.brinera.ehtml.xhtml11.handlers;

interface EntryOffset {
	public static final int ENTRY_ENCODING = 12;
	public static final int ENTRY_TEXT = 13;
	public static final int ENTRY_TYPE = 4;
}
