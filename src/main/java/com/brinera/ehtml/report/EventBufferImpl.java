/*
 * Keeps listeners in a lazily created Vector and calls update on each in registration order when
 * notified; with none registered nothing happens.
 */
package com.brinera.ehtml.report;

import java.util.List;
import java.util.Vector;

final class EventBufferImpl implements EventBuffer {
	private static final int LISTENERS_SIZE = 16;

	private List listeners = null;

	public void addListener( ReportStateListener listener ) {
		if( listeners == null ) {
			listeners = new Vector( LISTENERS_SIZE );
		}

		listeners.add( listener );
	}

	public void notifyListeners() {
		if( listeners != null ) {
			// Iterating a snapshot array means listeners registered during the loop wait for the
			// next notification.
			ReportStateListener[] array
					= (ReportStateListener[])listeners.toArray( new ReportStateListener[listeners.size()] );

			for( int i = 0; i < array.length; i++ ) {
				array[i].update();
			}
		}
	}
}
