/*
 * Callback that switches the active font to an int font and double size.
 */
package com.brinera.ehtml.report;

public interface FontKeeper {
	void changeFont( int font, double size );
}
