/*
 * Holds an int and calls each listener's update when it changes, deferring listeners added
 * mid-notification until the loop ends.
 */
package com.brinera.ehtml.report;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final class IntBufferImpl implements IntBuffer {
	private List listeners = null;

	private List newListeners = new Vector( 5 );

	private boolean notifying = false;

	private int value = 0;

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

	/**
	 * Always notifies, since decrementing always changes the value; incValue behaves the same way.
	 */
	public void decValue() {
		value--;

		if( listeners != null ) {
			notifyListeners();
		}
	}

	public int getValue() {
		return value;
	}

	public void incValue() {
		value++;

		if( listeners != null ) {
			notifyListeners();
		}
	}

	public void setValue( int newValue ) {
		// Unlike DoubleBufferImpl, repeating the current value notifies nobody: setValue(3) twice
		// in a row notifies once.
		if( newValue != value ) {
			value = newValue;

			if( listeners != null ) {
				notifyListeners();
			}
		}
	}

	private void notifyListeners() {
		notifying = true;

		for( Iterator ittr = listeners.iterator(); ittr.hasNext(); ) {
			((ReportStateListener)ittr.next()).update();
		}

		notifying = false;

		// Deferred listeners are moved in afterwards, so they miss the update in progress.
		if( newListeners.size() > 0 ) {
			for( Iterator ittr = newListeners.iterator(); ittr.hasNext(); ) {
				addListener( (ReportStateListener)ittr.next() );
			}

			newListeners.clear();
		}
	}
}
