/*
 * Holds a double and calls each listener's update on every setValue, even when the new value
 * equals the old one.
 */
package com.brinera.ehtml.report;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final class DoubleBufferImpl implements DoubleBuffer {
	private List listeners = null;

	private List newListeners = new Vector( 5 );

	private boolean notifying = false;

	private double value = 0.0d;

	/**
	 * Listeners added while a notification runs are parked in newListeners, so the Vector being
	 * iterated is not modified mid-loop.
	 */
	public void addListener( ReportStateListener listener ) {
		if( notifying ) {
			newListeners.add( listener );
		} else {
			if( listeners == null ) {
				listeners = new Vector( 16 );
			}

			listeners.add( listener );
		}
	}

	public double getValue() {
		return value;
	}

	public void setValue( double newValue ) {
		value = newValue;
		if( listeners != null ) {
			notifyListeners();
		}
	}

	private void notifyListeners() {
		notifying = true;

		for( Iterator ittr = listeners.iterator(); ittr.hasNext(); ) {
			((ReportStateListener)ittr.next()).update();
		}

		notifying = false;

		// Parked listeners join only after the loop, so they miss the update that was running when
		// they registered.
		if( newListeners.size() > 0 ) {
			for( Iterator ittr = newListeners.iterator(); ittr.hasNext(); ) {
				addListener( (ReportStateListener)ittr.next() );
			}

			newListeners.clear();
		}
	}
}
