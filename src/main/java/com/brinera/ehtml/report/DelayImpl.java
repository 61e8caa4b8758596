/*
 * Picks a delay string by 1-based index from a table kept in the report's "delayTable" object
 * buffer, and holds it until getValue returns and clears it.
 */
package com.brinera.ehtml.report;

import com.brinera.ehtml.util.DebugFile;

final class DelayImpl implements Delay {
	private String[] delayTable = null;

	private String delayValue = null;

	private ObjectBuffer delayTableBuffer = null;

	DelayImpl( Report report ) {
		if( report != null ) {
			delayTableBuffer = report.getObjectBuffer( "delayTable" );
		}
	}

	public String getValue() {
		String tmp = delayValue;

		delayValue = null;

		return tmp;
	}

	public boolean isIndexSet() {
		if( delayValue != null ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The table is cached once found; while the buffer is absent or empty each call logs and
	 * retries. setIndex(1) reads element 0, and 0 or past-the-end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setIndex( int index ) {
		if( delayTable == null ) {
			if( delayTableBuffer == null ) {
				DebugFile.message( this, "Delay is not set" );
			} else {
				delayTable = (String[])delayTableBuffer.getValue();

				if( delayTable == null ) {
					DebugFile.message( this, "Delay is not set" );

				} else {
					delayValue = delayTable[index - 1];

				}
			}
		} else {
			delayValue = delayTable[index - 1];
		}
	}

	public void clear() {
		delayValue = null;
	}
}
