/*
 * Checked exception that carries only a message, with a fixed serialVersionUID.
 */
package com.garsaza.spf;

final class ColorNotMappedException extends Exception{

	ColorNotMappedException(String s){
		super(s);
	}
	
	private static final long serialVersionUID = -1L;
}
