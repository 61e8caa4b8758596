/*
 * Identity lookup: every name translates to itself, null included.
 */
package com.brinera.ehtml.io.names;

public final class TrivialNameLookup implements NameLookup {
	public String translate( String name ) {
		return name;
	}
}
