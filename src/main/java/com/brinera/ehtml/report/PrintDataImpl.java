package com.brinera.ehtml.report;

import com.brinera.ehtml.util.DebugFile;
import com.brinera.ehtml.util.HTML;
import com.brinera.ehtml.util.TH;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

final class PrintDataImpl implements PrintData {
	private static final int COLOR_STING_LENGTH = 6;

	private final Object[] tagHandlers
			= new Object[]{ "0", new TH() {
		public void h( String s ) {
			data.put( "nextHref", HTML.hrefTarget( s ) );
		}
	}, "1", new TH() {
		public void h( String s ) {
			data.put( "nextAnchor", s );
		}
	}, "2", new TH() {
		public void h( String s ) {
			data.put( "printDataFont", s );
		}
	}, "3", new TH() {
		public void h( String s ) {
			data.put( "printDataSize", s );
		}
	}, "4", new TH() {
		public void h( String s ) {
			data.put( "foregroundColor", fixColor( s ) );
		}
	}, "5", new TH() {
		public void h( String s ) {
			data.put( "backgroundColor", fixColor( s ) );
		}
	}, "6", new TH() {
		public void h( String s ) {
			data.put( "boxLineColor", fixColor( s ) );
		}
	}, "7", new TH() {
		public void h( String s ) {
			data.put( "boxFillColor", fixColor( s ) );
		}
	} };

	private final Map data = new HashMap( tagHandlers.length >> 1 );

	private final Map handlers;

	private final PrintDataFontHandler fontHandler;

	private final StringValueBuffer currentBorder;

	private final StringValueBuffer currentColor;

	private final StringValueBuffer currentTextBackground;

	private PrintDataOverride direct = null;

	PrintDataImpl( Report report ) {
		handlers = TH.loadHandlerMap( tagHandlers );
		fontHandler = new PrintDataFontHandler( data, report );
		currentBorder = report.getStringValueBuffer( "currentBorder" );
		currentColor = report.getStringValueBuffer( "currentColor" );
		currentTextBackground = report.getStringValueBuffer( "currentTextBackground" );

		report.addEventListener( "clearPrintData", new ReportStateListener() {
			public void update() {
				data.clear();
			}
		} );
	}

	private static String fixColor( String s ) {
		String color = s;

		for( color = Integer.toHexString( Integer.parseInt( color ) );
		     COLOR_STING_LENGTH > color.length();
		     color = '0' + color ) {}

		return '#' + color;
	}

	public String getAnchor() {
		return (String)data.get( "anchor" );
	}

	public String getColor( String name, String defaultColor ) {
		String color = defaultColor;

		if( data.get( name ) != null ) {
			color = (String)data.get( name );
			data.put( name, null );
		}

		return color;
	}

	public String getHref() {
		return (String)data.get( "href" );
	}

	public void returnFont() {
		fontHandler.returnFont();
	}

	public void setLinks() {
		data.put( "href", null );
		data.put( "anchor", null );

		if( data.get( "nextHref" ) != null ) {
			nextHref();
		} else if( (direct != null) && (direct.getNextHref() != null) ) {
			nextDirectHref();
		} else if( data.get( "nextAnchor" ) != null ) {
			nextAnchor();
		} else if( (direct != null) && (direct.getNextAnchor() != null) ) {
			nextDirectAnchor();
		}
	}

	public void setTemporaryFont() {
		fontHandler.setTemporaryFont();
	}

	public void setData( String s ) {
		if( s != null ) {
			String code = null;

			for( StringTokenizer st = new StringTokenizer( s, "\u0002" );
			     st.hasMoreTokens(); ) {
				code = st.nextToken();

				if( st.hasMoreTokens() && handlers.containsKey( code ) ) {
					((TH)handlers.get( code )).h( st.nextToken() );
				} else {
					DebugFile.message(
							this, "Unable to decode print-data packet: " + code );
				}
			}
		} else {
			DebugFile.message( this, "data string null" );
		}
	}

	public boolean textIsInvisible( int mode ) {
		String href = getHref();
		String anchor = getAnchor();

		if( (mode == 0) && checkColor( "foregroundColor", currentColor.getValue() ) && currentBorder.getValue() == null )
		{
			if( checkColor( "backgroundColor", currentTextBackground.getValue() ) ) {
				if( (href == null) && (anchor == null) ) {
					return true;
				}
			}
		}

		return false;
	}

	public void setOverride( PrintDataOverride direct, FontKeeper fontKeeper ) {
		this.direct = direct;
		fontHandler.setFontKeeper( fontKeeper );
	}

	private boolean checkColor( String name, String defaultColor ) {
		String color = defaultColor;

		if( data.get( name ) != null ) {
			color = (String)data.get( name );
		}

		if( color == null ) {
			return true;
		} else {
			return false;
		}
	}

	private void nextAnchor() {
		data.put( "anchor", data.get( "nextAnchor" ) );
		data.put( "nextAnchor", null );
	}

	private void nextDirectAnchor() {
		data.put( "anchor", direct.getNextAnchor() );
		direct.clearNextAnchor();
	}

	private void nextDirectHref() {
		data.put( "href", direct.getNextHref() );
		direct.clearNextHref();
	}

	private void nextHref() {
		StringBuffer sb = null;

		sb = new StringBuffer( (String)data.get( "nextHref" ) );
		data.put( "nextHref", null );

		if( data.get( "nextAnchor" ) != null ) {
			sb.append( "\" target=\"" ).append( data.get( "nextAnchor" ) );
			data.put( "nextAnchor", null );
		}

		data.put( "href", sb.toString() );
	}
}
