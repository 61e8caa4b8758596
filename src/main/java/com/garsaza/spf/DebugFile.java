/*
 * Uninstantiable wrapper around the library DebugFile logger.
 */
package com.garsaza.spf;

final class DebugFile implements DebugKeyword {

	private DebugFile(){
		// Do nothing..
	}
	
	static void exception(Exception e){
		com.brinera.ehtml.util.DebugFile.exception(e);
	}
	
	static boolean isOpen(){
		return com.brinera.ehtml.util.DebugFile.isOpen();
	}

	static void message(Object o, String s){
		// A String source goes to the library's String overload; any other object, null included,
		// goes to the Object overload.
		if (o != null && String.class.equals(o.getClass())){
			com.brinera.ehtml.util.DebugFile.message((String)o, s);
		}
		else  {
			com.brinera.ehtml.util.DebugFile.message(o, s);			
		}
	}
}
