/*
 * On each yPosition change, classifies the line against minLine and maxLine, fires transition
 * events through the report, and raises maxPageY while the line is printable. A maxLine of zero or
 * less means no upper bound. Both flags start true, so a first update can only fire the
 * not-printable events.
 */
package com.brinera.ehtml.report;

final class MaxPageYCalculator implements ReportStateListener {
	private final Report report;

	private DoubleBuffer maxPageY = null;

	private boolean printable = true;

	private boolean tagPrintable = true;

	private IntBuffer maxLine = null;

	private IntBuffer minLine = null;

	private IntBuffer yPosition = null;

	private IntBuffer yPositionOffset = null;

	MaxPageYCalculator( Report r ) {
		report = r;

		maxPageY = r.getDoubleBuffer( "maxPageY" );
		maxLine = r.getIntBuffer( "maxLine" );
		minLine = r.getIntBuffer( "minLine" );
		yPosition = r.getIntBuffer( "yPosition" );
		yPositionOffset = r.getIntBuffer( "yPositionOffset" );
	}

	public void update() {
		int y = yPosition.getValue();
		int yoffset = 0;
		int min = minLine.getValue();
		int max = maxLine.getValue();

		double cy = report.cSQRYUnitsToPt( y );
		double dy = cy + yoffset;
		double maxY = maxPageY.getValue();

		// With min 5 and max 60: y 4 is tag-printable but not printable, y 59 is both, y 60 is
		// tag-printable only, and y 61 is neither.
		updateTagPrintable( !(y < min - 1) && (max <= 0 || !(y > max)) );
		updatePrintable( !(y < min) && (max <= 0 || !(y >= max)) );

		// maxPageY only grows, keeping the largest printable offset; y 5 with scaledLineHeight 12
		// gives (5 − 1) × 12 = 48.
		if( printable ) {
			if( dy > maxY ) {
				maxPageY.setValue( dy );
			}
		}
	}

	private void updateTagPrintable( boolean set ) {
		if( set && !tagPrintable ) {
			report.callEvent( "tagPrintable" );
		} else if( !set && tagPrintable ) {
			report.callEvent( "tagNotPrintable" );
		}

		tagPrintable = set;
	}

	private void updatePrintable( boolean set ) {
		if( set && !printable ) {
			report.callEvent( "printable" );
		} else if( !set && printable ) {
			report.callEvent( "notPrintable" );
		}

		printable = set;
	}
}
