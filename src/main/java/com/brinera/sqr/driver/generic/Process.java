/*
 * Command-line entry point that builds an Output from the arguments and runs it, turning checked
 * failures into unchecked ones.
 */
package com.brinera.sqr.driver.generic;

import java.io.IOException;

import javax.xml.transform.TransformerConfigurationException;

public final class Process
{
	private Process() {}
    /**
     * Never returns: wraps e in a RuntimeException that carries its message and its original stack
     * trace, then throws that.
     */
    public static void failure(final Exception e)
    {
    	final RuntimeException re = new RuntimeException(e.getLocalizedMessage(), e);
    	re.setStackTrace(e.getStackTrace());
    	throw re;
    }

    public static void main(final String args[])
    {
    	try
    	{
			final Output outputDriver = new Output(args);
			outputDriver.processSPFFile();   
    	}
    	catch (TransformerConfigurationException e)
    	{
			Process.failure(e);
		}
    	catch (IOException e)
    	{
			Process.failure(e);
		}
	}
}
