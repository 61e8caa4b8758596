/*
 * Contract for per-text print settings decoded from a packet: links, colors, a temporary font and
 * an override source.
 */
package com.brinera.ehtml.report;

public interface PrintData {
	String getAnchor();

	String getColor( String name, String defaultColor );

	String getHref();

	void returnFont();

	void setLinks();

	void setTemporaryFont();

	void setData( String s );

	boolean textIsInvisible( int mode );

	void setOverride( PrintDataOverride direct, FontKeeper fontKeeper );
}
