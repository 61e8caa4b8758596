package com.brinera.sqr.driver.generic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.StringTokenizer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Runs one XSLT stylesheet, loaded from the classpath, over the generated XML and writes the
 * result under the output directory. Each instance transforms only once, because the XML is
 * deleted afterwards.
 */
public final class XsltSpecificDriver
{
    private final TransformerFactory tFactory;
    private final File xmlFile;
    private final String outputDir;
    private final String outputName;
    private final String parameters;
    private final String styleSheet;
    private final String svXML;

    /**
     * Sets up a driver that transforms the generated XML file with the given stylesheet.
     * @param params GenericParameters - interface that allows the driver to get to the data it needs such as parameters
     * @param xslFile Stylesheet to use - this actully does the driving
     */
    public XsltSpecificDriver(final GenericParameters params, final String xslFile)
    {
    	final String xmlName = params.getXmlName();
       	this.outputDir = params.getDirectory();
       	this.outputName = params.getName();
       	this.styleSheet = xslFile;
       	this.parameters = params.getOptions();
       	
        // The comparison ignores case. A matching name would let the output overwrite its own
        // input, so the XML is first renamed to name + ".xml".
        if(this.outputName.equalsIgnoreCase(xmlName))
        {
                //XML and output share a name, so the XML is read from xmlName + ".xml"
                this.xmlFile = new File(this.outputDir, xmlName + ".xml");
                //Move the generated XML file to that name
                new File(this.outputDir, xmlName).renameTo(xmlFile);
        }
        else
        {
                this.xmlFile = new File(this.outputDir, xmlName);
        }
        //Set up TransfomerFactory
        this.tFactory = TransformerFactory.newInstance();
        this.svXML = params.getInternalOptions();
    }

    /**
     * Writes to the caller's stream, which is not closed here; the XML file is still deleted
     * afterwards.
     */
    public void execute(final OutputStream outputStream)
    {
        this.execute(new StreamResult(outputStream));        
    }
    /**
     * execute - Once the XML file has been created in the contructor this method does the XSL transfrom.
     * Once the transform is done the xml file is deleted.
     */
    void execute()
    {
        try
        {
                final FileOutputStream fileStream = new FileOutputStream(new File(this.outputDir, this.outputName));
                final StreamResult streamResult = new StreamResult(fileStream);
                try
                {
                    this.execute(streamResult);
                }
                finally
                {
                    try
                    {
                        fileStream.close();
                    }
                    catch (IOException e1)
                    {
                        Process.failure(e1);
                    }
                }
        }
        catch (FileNotFoundException e)
        {
                Process.failure(e);
        }
    }
    
    private void execute(final StreamResult streamResult)
    {
        try
        {
                // The stylesheet is resolved through the system class loader. A path not found
                // there gives null and a NullPointerException.
                final Transformer transformer = this.tFactory.newTransformer(new StreamSource(ClassLoader.getSystemResource(this.styleSheet).toExternalForm()));
                setparameters(transformer);
                transformer.transform(new StreamSource(this.xmlFile),streamResult);
        }
        catch (TransformerException e)
        {
                Process.failure(e);
        }
        catch (IOException e)
        {
                Process.failure(e);
        } finally
        {
                // Deleted whether or not the transform succeeded.
                this.xmlFile.delete();
        }    	
    }
    
    private void setparameters(final Transformer transformer) throws IOException
    {
        //Add base name
        transformer.setParameter("baseName",Output.baseName(this.outputName));
	    //Add any internal parameters that cannot be passed on command line
	    //e.g a zex report where the xml tree is passed in as text
	    if (svXML != null)
	    {
	    	// Set before the user parameters, so a user "smartview=..." option replaces it.
	    	setSvXML(transformer);
	    }
	    
        //User has passed in parameters 
        if (this.parameters != null)
        {
            setUserParameters(transformer);
        }        
    }

    private void setUserParameters(final Transformer transformer)
    {
        // Options are comma-separated name=value pairs, so a value cannot contain a comma. Entries
        // lacking a name or a value, such as "a" or "a=", are skipped.
        StringTokenizer tokens = new StringTokenizer(this.parameters, ",");
        StringTokenizer pair = null;
        String name = null; 
        while (tokens.hasMoreTokens())
        {
            pair = new StringTokenizer(tokens.nextToken(), "=");
            if (1 < pair.countTokens())
            {
                name = pair.nextToken();
                // nextToken("") returns the rest of the token including the leading "=", which
                // substring(1) drops. "a=b=c" sets a to "b=c".
                transformer.setParameter(name, pair.nextToken("").substring(1));
            }
        }    	
    }

    private void setSvXML(final Transformer transformer) throws IOException
    {
        final File svXmlFile = new File(this.svXML);
        // A missing or unreadable file is skipped without error.
        if (svXmlFile.canRead())
        {
        	BufferedReader reader = null;
            
            try
            {
                String data = null;
                final StringWriter sw = new StringWriter();
                reader = new BufferedReader(new FileReader(svXmlFile));
                data = reader.readLine();
                while (data != null)
                {
                    // Lines are joined without line breaks, so the parameter holds the whole file
                    // as one line.
                    sw.write(data);
                    data = reader.readLine();
                }
                
            	transformer.setParameter("smartview", sw.toString());
            }
            finally
            {
                reader.close();
            }
        }
    }
}
