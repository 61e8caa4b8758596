/*
 * Holds the generator's shared state: the string variables, the last watched-state string recorded
 * per TagWriter, and the stack of open tag names that XMLGenerator pushes and pops as it writes
 * elements.
 */
package com.brinera.sqr.driver.generic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

class XMLGeneratorState
{
    private final static int BUFFER_SIZE = 15;
    private final static int VARIABLE_POOL_SIZE = 15;
    private final static int STATE_POOL_SIZE = 15;
    
	private final Map variables;
	private final Map states;
	private final Stack openTags;

	XMLGeneratorState()
	{
		this.variables = new HashMap(BUFFER_SIZE);
		this.states = new HashMap(BUFFER_SIZE);
		this.openTags = new Stack();
	}
	private static final void readObject(final ObjectInputStream stream) throws IOException
    {
		stream.close();
		throw new IOException("Object cannot be deserialized");
    }
	private static final void writeObject(final ObjectOutputStream stream) throws IOException
    {
		stream.close();
		throw new IOException("Object cannot be serialized");
    }
	
	public final String getVariable(final String name)
	{
		return (String)this.variables.get(name);
	}
	public final void setVariable(final String name, final String value)
	{
		this.variables.put(name, value);
	}

	final boolean stateChanged(final TagWriter tagWriter)
	{
		final String currentState = getState(tagWriter.getStateDependencies());
		boolean stateChanged = false;
		// The first check for a TagWriter always counts as a change, and every call records the
		// current state, so the next call compares against it.
		if (this.states.containsKey(tagWriter))
		{
			final String lastState = (String)this.states.get(tagWriter);
			stateChanged = !lastState.equals(currentState);
		}
		else
		{
			stateChanged = true;
		}
		
		this.states.put(tagWriter, currentState);
		
		return stateChanged;
	}
	final boolean hasStateFor(final Object tagWriter)
	{
		return this.states.containsKey(tagWriter);
	}
	final boolean isTagOpen(final String tag)
	{
		// Searches the whole stack, not just the top.
		return this.openTags.contains(tag);
	}
	final void addOpenTag(final String tag)
	{
		this.openTags.push(tag);
	}
	final String closeTag()
	{
		// Stack.pop throws EmptyStackException when the stack is empty; XMLGenerator pops only
		// after isTagOpen found the tag, and stops once that tag is popped.
		return (String)this.openTags.pop();
	}
	final boolean areAllTagsClosed()
	{
		if(this.openTags.size() == 0)
		{
			return true;
		}
		return false;		
	}    	
	final void clearVariables(final String[] vars)
	{
		if (vars != null)
		{
			for (int i = 0; i < vars.length; ++i)
			{
				this.variables.remove(vars[i]);		
			}
		}
	}
    
	/**
	 * True for a key stored with a null value, even though getVariable then returns null.
	 */
	final boolean hasVariable(final Object key)
	{
		return this.variables.containsKey(key);
	}

	/**
	 * Values are appended without separators, and an unset variable appends as the text null. For
	 * example, watching x=1 with y unset gives 1null.
	 */
	private String getState(final String[] vars)
	{
		final StringBuffer stateValues = new StringBuffer(STATE_POOL_SIZE);
		for (int i = 0; i < vars.length; ++i)
		{
			stateValues.append(getVariable(vars[i]));
		}
		return stateValues.toString();
	}
}
