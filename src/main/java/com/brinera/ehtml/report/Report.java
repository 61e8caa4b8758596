/*
 * Builds a report's shared state: named value buffers inherited from ReportProperties, named event
 * channels, and listeners that keep derived values in step. The constructor wires scaled copies of
 * margins, page size, character size and line height, plus the drift calculator. It then loads the
 * defaults, which also create the delay, font list and print-data objects, and last attaches the
 * line-position listeners. Other components register with addEventListener and fire channels by
 * name with callEvent, which the position calculators use to announce printable and max-line
 * changes.
 */
package com.brinera.ehtml.report;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class Report extends ReportProperties {
	/**
	 * Field initializers run before the constructor body, so these two buffers are held directly
	 * for the unit conversions.
	 */
	private final DoubleBuffer scaledCharacterSize = getDoubleBuffer( "scaledCharacterSize" );

	private final DoubleBuffer scaledLineHeight = getDoubleBuffer( "scaledLineHeight" );

	private Map eventListeners = null;

	public Report() {
		DriftCalculator dc = new DriftCalculator( this );

		// Must exist before setDefaults, whose PrintDataImpl registers for clearPrintData, and
		// before the position calculators, which fire events.
		eventListeners = new HashMap( 0 );

		// Listeners go on before setDefaults so the defaults also fill the scaled buffers. A
		// scaled value is recomputed when its base or the scale changes.
		addScaledListener( "topMargin", "scaledTopMargin" );
		addScaledListener( "leftMargin", "scaledLeftMargin" );
		addScaledListener( "pageHeight", "scaledPageHeight" );
		addScaledListener( "pageWidth", "scaledPageWidth" );
		addScaledListener( "characterSize", "scaledCharacterSize" );
		addScaledListener( "lineHeight", "scaledLineHeight" );
		getDoubleBuffer( "currentFontSize" ).addListener( dc );
		getDoubleBuffer( "lineHeight" ).addListener( dc );

		setDefaults();
		addPositionListeners();
	}

	/**
	 * Converts a 1-based position to points as (row − 1) × scaledCharacterSize: row 1 gives 0, and
	 * row 3 with 7.2 gives 14.4.
	 */
	public double cSQRXUnitsToPt( int row ) {
		return (row - ReportDefaults.FLOAT_ONE) * scaledCharacterSize.getValue();
	}

	/**
	 * Same shift with scaledLineHeight: column 5 with 12 gives 48.
	 */
	public double cSQRYUnitsToPt( int column ) {
		return (column - ReportDefaults.FLOAT_ONE) * scaledLineHeight.getValue();
	}

	/**
	 * A channel is created on first registration; later listeners for the same name join that
	 * EventBuffer.
	 */
	public void addEventListener( String event, ReportStateListener listener ) {
		if( eventListeners.containsKey( event ) ) {
			((EventBuffer)eventListeners.get( event )).addListener( listener );
		} else {
			EventBuffer eventBuffer = new EventBufferImpl();

			eventBuffer.addListener( listener );
			eventListeners.put( event, eventBuffer );
		}
	}

	/**
	 * A name with no listeners is ignored and creates no channel.
	 */
	public void callEvent( String name ) {
		if( eventListeners.containsKey( name ) ) {
			((EventBuffer)eventListeners.get( name )).notifyListeners();
		}
	}

	/**
	 * The listener sits on both the base and the scale buffer, so either change recomputes base ×
	 * scale; lineHeight 12 with scale 1.5 gives scaledLineHeight 18.
	 */
	private void addScaledListener( final String name, final String scaledName ) {
		ReportStateListener listener = new ReportStateListener() {
			public void update() {
				DoubleBuffer scale = getDoubleBuffer( "scale" );
				DoubleBuffer parameter = getDoubleBuffer( name );
				DoubleBuffer scaledParameter = getDoubleBuffer( scaledName );

				scaledParameter.setValue( parameter.getValue() * scale.getValue() );
			}
		};
		getDoubleBuffer( name ).addListener( listener );
		getDoubleBuffer( "scale" ).addListener( listener );
	}

	private void setDefaults() {
		setValue( "characterSize", ReportDefaults.DEFAULT_CHARACTER_SIZE );
		setValue( "defaultFontSize", (double)ReportDefaults.DEFAULT_FONT_SIZE );
		setValue( "currentFontSize", (double)ReportDefaults.DEFAULT_FONT_SIZE );
		setValue( "moneySign", ReportDefaults.DEFAULT_MONEY_SIGN );
		// Page size is inches × DOTS_PER_INCH: 11 × 72.05 = 792.55 high, 8.5 × 72.05 = 612.425
		// wide.
		setValue( "pageHeight", ReportDefaults.DEFAULT_PAGE_HEIGHT * ReportDefaults.DOTS_PER_INCH );
		setValue( "pageWidth", ReportDefaults.DEFAULT_PAGE_WIDTH * ReportDefaults.DOTS_PER_INCH );
		setValue( "lineHeight", ReportDefaults.DEFUALT_LINE_HEIGHT );
		setValue( "pageArray", "var sp = new Array(0);" );
		setValue( "nav.backgroundColor", "white" );
		setValue( "nav.images", new Vector( 0 ) );
		setValue( "delay", new DelayImpl( this ) );
		setValue( "colorMap", new HashMap( 0 ) );
		setValue( "fontList", new SQRFontList() );
		setValue( "printDataProcessor", new PrintDataImpl( this ) );
	}

	/**
	 * Attached only to maxLine and yPosition, so a change to minLine alone is not evaluated until
	 * yPosition next changes.
	 */
	private void addPositionListeners() {
		getIntBuffer( "maxLine" ).addListener( new MaxYSetCalculator( this ) );
		getIntBuffer( "yPosition" ).addListener( new MaxPageYCalculator( this ) );
	}
}
