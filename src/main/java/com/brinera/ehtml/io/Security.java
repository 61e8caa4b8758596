package com.brinera.ehtml.io;

import java.util.Iterator;

public interface Security {

    /**
     * One iterator per burst, filled in as each burst is reset. A null slot means that burst has
     * no restriction.
     */
    Iterator[] getAccessList();

    /**
     * String chosen by the last restrictTo, or null.
     */
    String getCurrentAccessList();

    /**
     * Determine if security has been set for the current report being processed.
     *
     * @return true if security has been set, false otherwise.
     */
    boolean isSet();

    /**
     * Store the access list of the current burst and start collecting
     * the access list of the next one.
     */
    void reset();

    /**
     * Restrict access to an entry of the security table.
     *
     * @param val  One-based index into the security table; 0 or less
     *             removes the restriction.
     */
    void restrictTo(int val);

    void setSecurity();

} // end of Security interface
