package com.brinera.sqr.securedspf;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Security setting of an SPF component.
 *
 */
class SecureSPFComponent
{
    private int nSecurityIndex = 0;
	
    /**
     * <p>
     * There is no need to serialize or deserialize this object.
     * </p>
     * 
     * @param in the ObjectInputStream (param not used).
     */
    private static
    final    
    void readObject (final ObjectInputStream in) throws IOException
    {
    	in.close();
    	
        throw new IOException ("Object cannot be deserialized");
    }

    /**
     * <p>
     * There is no need to serialize or deserialize this object.
     * </p>
     * 
     * @param out the ObjectOutputStream (param not used).
     */
    private static
    final
    void writeObject (final ObjectOutputStream out) throws IOException
    {
        out.close();

        throw new IOException ("Object cannot be serialized");
    }
	
	/**************************************************************
	 * Setter & getter
	 **************************************************************/
	final void setSecurityIndex(final int value) { nSecurityIndex = value; }
	final int  getSecurityIndex() { return nSecurityIndex; }
	
	/**************************************************************
     * Methods
     **************************************************************/			
	final void setSecurityModeOn(final boolean value) { nSecurityIndex = value ? 1 : 0; }
	
	final boolean isSecurityOn() { 
		if (nSecurityIndex > 0) { 
	        return true; 
	        }
	    else { 
	        return false; 
	        }
		}
}
