package com.brinera.ehtml.report;

import java.util.EventListener;

/**
 *  Provide an <code>update()</code> method for listeners registered to 
 *  update when the state of the data being used by an HTML Report changes.
 *  The listeners are intended to update the model according to criteria 
 *  of the HTML Report class.
 */
public interface ReportStateListener extends EventListener
{
    /**
     * Update.
     */
    public void update();
}
