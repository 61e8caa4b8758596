/*
 * Fires maxYSet when maxLine turns positive and maxYClear when it drops to zero or below; value
 * starts false, so a first zero fires nothing.
 */
package com.brinera.ehtml.report;

final class MaxYSetCalculator implements ReportStateListener {
	private final Report report;

	private boolean value = false;

	private boolean set = false;

	private IntBuffer maxLine = null;

	MaxYSetCalculator( Report r ) {
		maxLine = r.getIntBuffer( "maxLine" );
		report = r;
	}

	public void update() {
		set = maxLine.getValue() > 0;

		if( set && !value ) {
			report.callEvent( "maxYSet" );
		} else if( !set && value ) {
			report.callEvent( "maxYClear" );
		}

		value = set;
	}
}
