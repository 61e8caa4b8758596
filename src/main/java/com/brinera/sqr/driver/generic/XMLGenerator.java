/*
 * Writes the report XML by sending SAX events through an identity TransformerHandler to the given
 * writer, as indented UTF-8. Callers set variables and call openTag, closeTag and
 * setModeVariables. openTag finds the tag's definition, checks its watched variables, opens a
 * required parent first and turns variables into attributes. Open tags, variables and watch states
 * live in the XMLGeneratorState superclass, and the document is ended whenever a close empties the
 * open-tag stack.
 */
package com.brinera.sqr.driver.generic;

import com.brinera.ehtml.report.Report;
import com.brinera.sqr.driver.generic.handlers.Initter;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

final class XMLGenerator extends XMLGeneratorState implements Initter
{
    private final static int MAP_SIZE = 15;

    private final AttributesImpl attributes;
    private final TransformerHandler handler;
    private final Map tagWriters;
    private final Report report;
    private final Font font;
    
    /**
     * Next number to assign: the constructor sets page-number to 1 and leaves 2 here, and each
     * closed page tag publishes this value and then increments it.
     */
    private int pageNumber = 1;
    private final AttachedFilesImpl files;
    /**
     * setModeVariables runs these in array order, each testing one bit: 1 bold, 2 underline, 4
     * italic and 16 box append to style, 8 sets background C0C0C0, 32 centres and 64
     * right-justifies. So mode 7 appends bold underline italic, mode 24 ends with the grey
     * background over any box colour, and mode 96 leaves justify right.
     */
    private final ModeTranslation[] modeProcessors = 
    {
    		new ModeTranslation()
    		{
	            public void testAndSet(final int mode)
	            {
	                if ((mode & 1) > 0)
	                {
	                		String style = getVariable("style");
	                		style = style == null ? "bold" : style + " bold";
	                		setVariable("style", style);
	                }
	            }
	        },
	        new ModeTranslation()
	        {
	            public void testAndSet(final int mode)
	            {
	                if ((mode & 2) > 0)
	                {
	                		String style = getVariable("style");
	                		style = style == null ? "underline" : style + " underline";
	                		setVariable("style", style);
	                }
	            }
	        },
	        new ModeTranslation()
	        {
	            public void testAndSet(final int mode)
	            {
	                if ((mode & 4) > 0)
	                {
	                		String style = getVariable("style");
	                		style = style == null ? "italic" : style + " italic";
	                		setVariable("style", style);
	                }
	            }
	        },
	        new ModeTranslation()
	        {
	            public void testAndSet(final int mode)
	            {
	                if ((mode & 16) > 0)
	                {
	                		String style = getVariable("style");
	                		style = style == null ? "box" : style + " box";
	                		setVariable("style", style);
	                		// The box step copies fill and line colours only where the target
	                		// variables are still unset; this print's own fill colour wins.
	                		if (getVariable("background") == null && getVariable("fillColor") != null)
	                		{
	                			setVariable("background", getVariable("fillColor"));
	                		}
	                		// Unlike the fillColor copy, boxFillColor replaces background whether
	                		// or not it is already set.
	                		if (getVariable("boxFillColor") != null)
	                		{
	                			setVariable("background", getVariable("boxFillColor"));
	                		}
	                		if (getVariable("line-color") == null && getVariable("lineColor") != null)
	                		{
	                			setVariable("line-color", getVariable("lineColor"));
	                		}
	                }
	            }
	        },
	        new ModeTranslation()
	        {
	            public void testAndSet(final int mode)
	            {
	                if ((mode & 8) > 0)
	                {
	                		setVariable("background", "C0C0C0");
	                }
	            }
	        },

	        new ModeTranslation()
	        {
	            public void testAndSet(final int mode)
	            {
	                if ((mode & 32) > 0)
	                {
	                	setVariable("justify", "center");
	                }
	            }
	        },
	        new ModeTranslation()
	        {
	            public void testAndSet(final int mode)
	            {
	                if ((mode & 64) > 0)
	                {
	                	setVariable("justify", "right");
	                }
	            }
	        }
	    };
    
	XMLGenerator(final Writer writer, final Report report, final Font font, final AttachedFilesImpl files) throws TransformerConfigurationException
	{
		super();

		this.tagWriters = new HashMap(MAP_SIZE);
		this.report = report;
		this.font = font;
		this.files = files;
		this.handler = ((SAXTransformerFactory)SAXTransformerFactory.newInstance()).newTransformerHandler();
		

		// The handler needs its result and startDocument before any element, and the definitions
		// must be loaded before openTag can find any tag.
		openXMLFile(writer);
		loadTagWriters();
		
		this.attributes = new AttributesImpl();        
		setVariable("page-number", ""+this.pageNumber);
		this.pageNumber++;
		setVariable("page-type", "report");
	}
	
	public void closeTag(final String tag)
	{
		// The tag may sit anywhere in the stack, and every tag above it is ended too, innermost
		// first; a tag that is not open is ignored.
		if (isTagOpen(tag))
		{
			try
			{
				String currentTag = null;
				do
				{
					currentTag = closeTag();
					this.handler.endElement("", "", currentTag);
				}
				while (!tag.equals(currentTag));
			}
			catch (SAXException e)
			{
				Process.failure(e);
			}
			
			close();
			
			if ("page".equals(tag))
			{
		        setVariable("page-number", ""+this.pageNumber);
		        this.pageNumber++;
			}
		}
	}

	public Report getReport()
	{
		return this.report;
	}

	public AttachedFiles getAttachedFiles()
	{
		return this.files;
	}
	
	public String translateFont(final String fontID)
	{
		return this.font.getFontName(fontID);
	}
	
	public void openTag(final String tag)
	{
		openTag(tag, null);
	}
	public void openTag(final String tag, final String data)
	{
		if (this.tagWriters.containsKey(tag))
		{
			final TagWriter tagWriter = (TagWriter)this.tagWriters.get(tag);
			
			// A tag with watched variables is emitted on its first check, or when their joined
			// values differ from the last check for this definition. A tag without watched
			// variables is emitted on every call and never gets a recorded state.
			if (0 == tagWriter.getStateDependencies().length || stateChanged(tagWriter))
			{
				// The parent is requested when it is not open, or when it watches variables and so
				// has a recorded state; its own watch check then decides whether it is reopened.
				// For example, a row watching y reopens only when y changes between its children.
				if (tagWriter.getDependentParent() != null && (!isTagOpen(tagWriter.getDependentParent()) || hasStateFor(this.tagWriters.get(tagWriter.getDependentParent()))))
				{
					openTag(tagWriter.getDependentParent(), null);
				}
				
				beginTag(tag, data, tagWriter);
				// Cleared after beginTag built the attributes, so the cleared values still appear
				// on this element but not on later ones.
				clearVariables(tagWriter.getAttributesToClear());			
			}
		}
	}
	
	public void setModeVariables(final int mode)
	{
		for (int i = 0; i < this.modeProcessors.length; ++i)
		{
			this.modeProcessors[i].testAndSet(mode);
		}
		
        // temp-font-ID, then font-ID, decides when present, even if its value is null or its font
        // is not bold; otherwise default-font-ID is checked. bold is only set here, never removed.
        if (hasVariable("temp-font-ID"))
        {
            if (this.font.isBold(getVariable("temp-font-ID")))
            {
            	setVariable("bold", "true");
            }
        }
        else if (hasVariable("font-ID"))
        {
            if (this.font.isBold(getVariable("font-ID")))
            {
            	setVariable("bold", "true");
            }
        }
        else if (this.font.isBold(getVariable("default-font-ID")))
        {
        	setVariable("bold", "true");
        }
	}
	

	private void beginTag(final String tag, final String data, final TagWriter tagWriter)
	{
		// Listed tags are closed before the new tag is pushed, so the new tag cannot be popped by
		// them; a listed tag that is not open is skipped.
		closeTags(tagWriter.getTagsToClose());
		addOpenTag(tag);            
		
		this.attributes.clear();
		setAtts(tagWriter.getAttributeMap());
		
		try
		{
			this.handler.startElement("", "", tag, this.attributes);
			if (data != null)
			{
				this.handler.characters(data.toCharArray(), 0, data.length());
			}
		}
		catch (SAXException e)
		{
			Process.failure(e);
		}
		
		if (!tagWriter.canHaveChildren())
		{
			closeTag(tag);
		}
	}
	
	private void close()
	{
		if (areAllTagsClosed())
		{
			try {
				this.handler.endDocument();
			} catch (SAXException e) {
				Process.failure(e);
			}
		}
	}
	
	private void closeTags(final String[] tags)
	{
		if (tags != null)
		{
			for (int i = 0; i < tags.length; ++i)
			{
				closeTag(tags[i]);
			}
		}
	}

	private void openXMLFile(final Writer writer)
	{
		Transformer serializer = null;
		
		serializer = this.handler.getTransformer();
    	serializer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
    	serializer.setOutputProperty(OutputKeys.INDENT,"yes");
    	
		try
		{
	        this.handler.setResult(new StreamResult(writer));
	        this.handler.startDocument();
		}
		catch (SAXException e)
		{
			Process.failure(e);
		}
	}
	private void loadTagWriters()
	{
		TagDefinitionHandler.readXMLWriters(this.tagWriters);
	}

	private void setAtts(final String[][] attributeMap)
	{
        String value = null;
        
        for (int i =0; i < attributeMap.length; i++)
        {
            // Only two-element pairs count, and an attribute is written only when its variable is
            // set. For example, the pair {size, font-size} with font-size 10 gives size="10".
            if (2 == attributeMap[i].length)
            {
                value = getVariable(attributeMap[i][1]);
                if (value != null)
                {
                    this.attributes.addAttribute("", "", attributeMap[i][0], "CDATA", value);
                }                
            }
        }
	}
}
