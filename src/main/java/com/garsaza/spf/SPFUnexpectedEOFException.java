package com.garsaza.spf;

/** 
 * Thrown if an unexpected end of file is found. 
 */
public class SPFUnexpectedEOFException extends SPFException
{
    /**
     * Carries no message; the exception type alone identifies the condition.
     */
    public SPFUnexpectedEOFException()
    {
        super();
    }
}
