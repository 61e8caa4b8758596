/*
 * Swaps in a temporary font taken from the shared print-data map, then restores the saved one.
 * setTemporaryFont records the current font and size and passes the printDataFont and
 * printDataSize overrides to the FontKeeper; returnFont drops the overrides and restores the saved
 * pair. Nothing happens before setFontKeeper.
 */
package com.brinera.ehtml.report;

import java.util.Map;

final class PrintDataFontHandler {
	private final IntBuffer currentFont;

	private final DoubleBuffer currentFontSize;

	private FontKeeper fontKeeper = null;

	private final Map data;

	private int font = 0;

	private double fontSize = 0;

	PrintDataFontHandler( Map dataMap, Report report ) {
		data = dataMap;
		currentFont = report.getIntBuffer( "currentFont" );
		currentFontSize = report.getDoubleBuffer( "currentFontSize" );
	}

	void setTemporaryFont() {
		if( ((fontKeeper != null) && ((data.get( "printDataFont" ) != null) || (data.get( "printDataSize" ) != null))) ) {
			int tempFont = 0;
			double tempFontSize = 0d;

			font = currentFont.getValue();
			tempFont = font;
			fontSize = currentFontSize.getValue();
			tempFontSize = fontSize;

			if( data.get( "printDataFont" ) != null ) {
				// Non-numeric text throws NumberFormatException; a missing key keeps the saved
				// value, so font 3 size 12 with printDataSize "10" becomes font 3 size 10.
				tempFont = Integer.parseInt( (String)data.get( "printDataFont" ) );
			}

			if( data.get( "printDataSize" ) != null ) {
				tempFontSize = Double.parseDouble( (String)data.get( "printDataSize" ) );
			}

			fontKeeper.changeFont( tempFont, tempFontSize );
		}
	}

	void returnFont() {
		if( ((fontKeeper != null) && ((data.get( "printDataFont" ) != null) || (data.get( "printDataSize" ) != null)) ) ) {
			// Clearing the keys makes a repeated returnFont a no-op; without a prior
			// setTemporaryFont the saved pair is still 0 and 0.
			data.put( "printDataFont", null );
			data.put( "printDataSize", null );

			fontKeeper.changeFont( font, fontSize );
		}
	}

	void setFontKeeper( FontKeeper keeper ) {
		fontKeeper = keeper;
	}
}
