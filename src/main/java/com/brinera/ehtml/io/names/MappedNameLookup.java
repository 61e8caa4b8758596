/*
 * Translates names through a supplied map, leaving unmapped names unchanged; a key mapped to null
 * yields null.
 */
package com.brinera.ehtml.io.names;

import java.util.Map;

public final class MappedNameLookup implements NameLookup {
	private final Map names;

	public MappedNameLookup( Map nameMap ) {
		names = nameMap;
	}

	public String translate( String name ) {
		String r = name;
		if( names.containsKey( name ) ) {
			r = (String)names.get( name );
		}

		return r;
	}
}
