/*
 * Holds one string and calls update on every registered listener each time setValue stores a
 * different value. Listeners added during a notification pass are parked in newListeners and moved
 * to the main list afterwards, so the list is not changed while it is being iterated; such
 * listeners are first called on the next change.
 */
package com.brinera.ehtml.report;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final class StringValueBufferImpl implements StringValueBuffer
{
    private List listeners = null;
    private List newListeners = new Vector(WAITING_SIZE);
    private boolean notifying = false;
    private String value = null;

    public void addListener(ReportStateListener l)
    {
        if (notifying)
        {
            newListeners.add(l);
        }
        else
        {
            if (listeners == null)
            {
                listeners = new Vector(LISTENERS_SIZE);
            }
            listeners.add(l);
        }
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String s)
    {
        if (valueChanged(s))
        {
            value = s;
            // The listener list exists only after the first addListener, so with none registered
            // nothing is notified.
            if (listeners != null)
            {
                notifyListeners();
            }
        }
    }

    private boolean valueChanged(String s)
    {
        // Null counts as a value here: null to "a" or "a" to null is a change, while "a" to "a"
        // and null to null are not.
        if (s != null && !s.equals(value) || s == null && value != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private void notifyListeners()
    {
        notifying = true;
        Iterator ittr = listeners.iterator();
        while (ittr.hasNext())
        {
            ((ReportStateListener) ittr.next()).update();
        }
        notifying = false;

        if (newListeners.size() > 0)
        {
            Iterator ittr2 = newListeners.iterator();
            while (ittr2.hasNext())
            {
                addListener((ReportStateListener) ittr2.next());
            }
            newListeners.clear();
        }
    }
}
