/*
 * Holds one tag's definition as TagDefinitionHandler parsed it, for XMLGenerator to read. Having
 * no equals or hashCode of its own, each instance is a distinct key in XMLGeneratorState's state
 * map.
 */
package com.brinera.sqr.driver.generic;

final class TagWriter
{
	private final String[][] attributeMap;
	private final String[] tagsToClose;
	private final String[] attributesToClear;
	private final String[] stateDependancies;
	private final String dependantParent;
	private final boolean children;
	
	/**
	 * params needs at least three rows, in the order tags to close, watched variables, variables
	 * to clear.
	 */
	TagWriter(final String[][] tags, final String[][] params, final String parent, final boolean canBeParent)
	{
		this.attributeMap = tags;
		this.tagsToClose = params[0];
		this.stateDependancies = params[1];
		this.attributesToClear = params[2];
		this.dependantParent = parent;
		this.children = canBeParent;
	}
	
	final boolean canHaveChildren()
	{
		return this.children;
	}
	final String[][] getAttributeMap()
	{
		return this.attributeMap;
	}
	final String[] getTagsToClose()
	{
		return this.tagsToClose;
	}
	final String[] getAttributesToClear()
	{
		return this.attributesToClear;
	}
	final String[] getStateDependencies()
	{
		return this.stateDependancies;
	}
	final String getDependentParent()
	{
		return this.dependantParent;
	}
}
