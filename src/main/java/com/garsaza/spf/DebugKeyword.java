package com.garsaza.spf;

/**
 * the interface keeps the <code>DebugFile</code> constant.
 * This constant will set the debug keyword parameter
 * to <b>null</b> -- to execute all the debug statements within the
 * source code.
 */
interface DebugKeyword {
	/**
	 * Interface fields are implicitly public static final, so implementers such as DebugFile can
	 * name NOMASK unqualified.
	 */
	Object NOMASK = null;
}
