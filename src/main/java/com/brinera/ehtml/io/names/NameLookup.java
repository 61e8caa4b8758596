package com.brinera.ehtml.io.names;

/**
 * Turns a name into the name to use in its place. It may return it unchanged.
 */
public interface NameLookup {
	/**
	 * Translates the given name.
	 *
	 * @param name The name to translate
	 * @return The translated name
	 */
	String translate( String name );
}
