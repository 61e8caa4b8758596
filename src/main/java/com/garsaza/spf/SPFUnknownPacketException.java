package com.garsaza.spf;

/** 
 * Thrown when the reader encounters a packet type which it doesn't know how to handle.
 */
class SPFUnknownPacketException extends SPFException
{
    /**
     * Carries no message; the exception type alone identifies the condition.
     */
    public SPFUnknownPacketException()
    {
        super();
    }
}
