package com.brinera.ehtml.io;

import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.DebugFile;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

final class SecurityImpl
    implements Security {

    private Set accessList = null;
    private Iterator[] accessLists = null;
    private String accessString = null;
    private int burstIndex = 0;
    private Set currentAccessList = null;
    private Set nextAccessList = null;
    private String[] securityTable = null;

    /**
     * reset runs on the report's "resetSecurity" event and set on "setSecurity". Each reset fills
     * the next of the bursts slots, so more resets than bursts overrun the array.
     */
    SecurityImpl(int bursts, Report r) {
        accessLists = new Iterator[bursts];
        securityTable = (String[])r.getObjectBuffer("securityTable").getValue();
        r.addEventListener("resetSecurity", new ReportStateListener() {public void update() { SecurityImpl.this.reset(); }});
        r.addEventListener("setSecurity", new ReportStateListener() {public void update() { SecurityImpl.this.set(); }});
    }

    private static void and(Object o, Set s1, Set s2) { if (s1.contains(o)) { s2.add(o); } }

    /**
     * Walks the smaller set and probes the larger. For example, {a, b, c} with {b, c, d} gives {b,
     * c}.
     */
    private static HashSet intersect(Set a, Set b) {
        Set y = new HashSet(a.size() + b.size());
        if (a.size() < b.size()) {
            Iterator ittr = a.iterator();
            while (ittr.hasNext()) { and(ittr.next(),b,y); }
        } else {
            Iterator ittr = b.iterator();
            while (ittr.hasNext()) { and(ittr.next(),a,y); }
        }
        return (HashSet) y;
    }

    public Iterator[] getAccessList() { return accessLists; }

    public String getCurrentAccessList() { return accessString; }

    public boolean isSet() {
        if (accessString != null) { return true; } else { return false; }
    }

    /**
     * Stores a copy, so later changes to accessList do not reach the stored iterator. A null list
     * stores null. The next burst takes the last chosen list at its first content.
     */
    public void reset() {
        if (accessList == null) {
            accessLists[burstIndex++] = null;
        } else {
            accessLists[burstIndex++] = new HashSet(accessList).iterator();
        }
        accessList = null;
    }

    public void restrictTo(int index) {
        if (securityTable != null) {
            accessString = index > 0? securityTable[index - 1]: null;
            setAccess(accessString);
        } else {
            DebugFile.message(this, "Report is not set");
        }
    }


    /**
     * Set security information for a section.
     */
    public void setSecurity() { set(); }

    private void setAccess(String list) {
        if (list != null) {
            // Names in the list are separated by the \002 character. A new set each time, since
            // set() keeps the last one as the current list.
            StringTokenizer st = new StringTokenizer(list, "\002");
            nextAccessList = new HashSet(st.countTokens());
            while (st.hasMoreElements()) { nextAccessList.add(st.nextElement()); }
        } else {
            nextAccessList = null;
        }
    }

    /**
     * Adopts the requested list when none is held or the list has changed. The held list narrows
     * by intersection with each new one, and a null on either side replaces it instead.
     */
    private void set() {
        if (    accessList == null
                || !currentAccessList.equals(nextAccessList)) {
            currentAccessList = (nextAccessList);
            accessList = accessList == null || currentAccessList == null? currentAccessList:
                intersect(accessList,currentAccessList);
        }
    }

} // end of SecurityImpl class
