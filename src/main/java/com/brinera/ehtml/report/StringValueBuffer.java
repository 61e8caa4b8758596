package com.brinera.ehtml.report;

/**
 *  Provide a value with its notification mechanism when that value is changed.
 *  By using the notification mechanism components of an HTMLReport can be 
 *  updated, for gauges and tables this can even avoid building the component
 *  when it will never be displayed.
 */
public interface StringValueBuffer extends ValueBuffer
{
    /**
     * Gets the value.
     * 
     * @return the value
     */
    public String getValue();

    /**
     * Sets the value.
     * 
     * @param s
     *            the new value
     */
    public void setValue(String s);

    /**
     * Adds the listener.
     * 
     * @param l
     *            the l
     */
    public void addListener(ReportStateListener l);
}
