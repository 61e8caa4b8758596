/*
 * Loads the tag definitions from the tagDefinitions.xml class-path resource into a
 * name-to-TagWriter map with a non-validating SAX parse. startElement records a tag's name,
 * hasChildren and parentToOpen attributes, and adds its map, close, watch and clear child elements
 * to lists. When </tag> arrives, endElement turns those lists into arrays for a new TagWriter and
 * empties them for the next tag.
 */
package com.brinera.sqr.driver.generic;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class TagDefinitionHandler extends DefaultHandler
{
    private static final String TAG_DEFINITIONS_XML = "tagDefinitions.xml";
    
    private final Map tagWriters;
    /**
     * Each list keeps document order, and only </tag> empties them, so a map, close, clear or
     * watch element that appears outside a tag is attached to the following tag.
     */
    private final List attributeMap;
    private final List tagsToClose;
    private final List variablesToClear;
    private final List stateDependancies;

    private String name = null;
    private String parent = null;
    private boolean children = false;
    
    private TagDefinitionHandler(final Map tagWriters)
    {
     	this.tagWriters = tagWriters;
     	this.tagsToClose = new Stack();
     	this.attributeMap = new Stack();
     	this.variablesToClear = new Stack();
     	this.stateDependancies = new Stack();
	}
    
    final static void readXMLWriters(final Map tagWriters)
    {
    		try { //create a temp object for loading the values, but quickly remove it once load is complete
        		final TagDefinitionHandler temp = new TagDefinitionHandler(tagWriters);
        		temp.parse();
    		} catch (ParserConfigurationException e) {
				Process.failure(e);
			} catch (SAXException e) {
				Process.failure(e);
			} catch (IOException e) {
				Process.failure(e);
			}
    }
    
    public final void endElement(final String uri, final String localName, final String qName) throws SAXException
    {
    	if ("tag".equals(qName))
    	{
    		// A duplicate name replaces the earlier definition; tags() and params() build fresh
    		// arrays, which is why the lists can be cleared right after.
    		this.tagWriters.put(this.name, new TagWriter(tags(), params(), this.parent, this.children));
    		this.tagsToClose.clear();
    		this.variablesToClear.clear();
    		this.stateDependancies.clear();
    		this.attributeMap.clear();
    	}
    }

    public void startElement(final String uri, final String localName, final String qName, final Attributes atts) throws SAXException
    {
    	if ("map".equals(qName))
    	{
    		// Stored as an {attribute, variable} pair, the two-element shape XMLGenerator.setAtts
    		// expects; either value is null when its attribute is missing.
    		this.attributeMap.add(new String[] {atts.getValue("attribute"), atts.getValue("variable")});
    	}
    	else if ("close".equals(qName))
    	{
    		this.tagsToClose.add(atts.getValue("tag"));
    	}
    	else if ("clear".equals(qName))
    	{
    		this.variablesToClear.add(atts.getValue("variable"));
    	}
    	else if("watch".equals(qName))
    	{
    		this.stateDependancies.add(atts.getValue("variable"));
    	}
    	else if ("tag".equals(qName))
    	{
    		this.name = atts.getValue("name");
    		// Only the exact text true enables children; otherwise XMLGenerator ends the tag right
    		// after opening it.
    		this.children = "true".equals(atts.getValue("hasChildren"));
    		// null when the attribute is absent, meaning no parent is opened first.
    		this.parent = atts.getValue("parentToOpen");
    	}
    }
	
	private void parse() throws ParserConfigurationException, SAXException, IOException
	{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		final InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(TAG_DEFINITIONS_XML);
		SAXParser parser = null;
		
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		parser = factory.newSAXParser();

		if (inputStream != null)
		{
			parser.parse(inputStream, this);
		}
		else
		{
			throw new IOException("Unable to open TagDefinition.xml as resource");
		}
	}
	
	private String[][] tags()
	{
		final int length = this.attributeMap.size();
		final String[][] tags = new String[length][];
		
		for (int i = 0; i < length; i++)
		{
			tags[i] = (String[])this.attributeMap.get(i);
		}
		
		return tags;
	}
	
	/**
	 * This is the layout the TagWriter constructor expects: row 0 holds the tags to close, row 1
	 * the watched variables, row 2 the variables to clear.
	 */
	private String[][] params()
	{
		int length = this.tagsToClose.size();
		final String[][] params = new String[3][];
		
		params[0] = new String[length];
		for (int i = 0; i < length; i++)
		{
			params[0][i] = (String)this.tagsToClose.get(i);
		}

		length = this.stateDependancies.size();
		params[1] = new String[length];
		for (int i = 0; i < length; i++)
		{
			params[1][i] = (String)this.stateDependancies.get(i);
		}

		length = this.variablesToClear.size();
		params[2] = new String[length];
		for (int i = 0; i < length; i++)
		{
			params[2][i] = (String)this.variablesToClear.get(i);
		}
		
		return params;
	}
}
