/*
 * Recomputes imageDrift as 85% of lineHeight, and drift as 85% of the larger of lineHeight and
 * currentFontSize, each time either buffer notifies it.
 */
package com.brinera.ehtml.report;

final class DriftCalculator implements ReportStateListener {
	private final DoubleBuffer currentFontSize;

	private final DoubleBuffer drift;

	private final DoubleBuffer imageDrift;

	private final DoubleBuffer lineHeight;

	DriftCalculator( Report report ) {
		drift = report.getDoubleBuffer( "drift" );
		imageDrift = report.getDoubleBuffer( "imageDrift" );
		lineHeight = report.getDoubleBuffer( "lineHeight" );
		currentFontSize = report.getDoubleBuffer( "currentFontSize" );
	}

	public void update() {
		double imageDriftValue = lineHeight.getValue() * ReportDefaults.FLOAT_85_PERCENT;
		double driftValue = 0;

		// Example: lineHeight 12 with font size 14 gives imageDrift 10.2 and drift 11.9; with font
		// size 12 both come out 10.2.
		if( lineHeight.getValue() < currentFontSize.getValue() ) {
			driftValue = currentFontSize.getValue() * ReportDefaults.FLOAT_85_PERCENT;
		} else {
			driftValue = imageDriftValue;
		}

		imageDrift.setValue( imageDriftValue );
		drift.setValue( driftValue );
	}
}
