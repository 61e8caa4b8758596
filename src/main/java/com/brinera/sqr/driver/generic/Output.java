/*
 * Runs one report conversion. The constructor parses the arguments, opens an SPF reader and a
 * UTF-8 writer on the XML file in the output directory, and wires an XMLGenerator and its packet
 * handlers into the Driver base. processSPFFile feeds the packets through those handlers and
 * closes both streams. It then passes the finished XML to the driver named by the lower-cased
 * -driver value: an in-process XSLT or office driver, or else an external command. The getters
 * answer the GenericParameters queries those drivers make.
 */
package com.brinera.sqr.driver.generic;

import com.brinera.ehtml.generator.Driver;
import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.io.BufferedSPFReader;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.FileMap;
import com.brinera.ehtml.util.TH;
import com.brinera.sqr.driver.generic.handlers.SPFPacketHandlers;
import com.brinera.sqr.driver.generic.office.OfficeExportDriver;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

import javax.xml.transform.TransformerConfigurationException;

final class Output extends Driver implements GenericParameters
{
	private static final int BUFFER_SIZE = 1024;
	private static final int TAG_HANDLER_POOL_SIZE = 50;

	private final Map internal;
	private final BufferedSPFReader reader;
	private final Writer writer;
	private final XMLGenerator generator;
	private final Arguments arguments;
	private final DriverParameters parameters;
	private final String driver;

	Output(final String[] args) throws TransformerConfigurationException, IOException
	{
		super(TAG_HANDLER_POOL_SIZE);
		
		// The handlers capture this object as their GenericParameters, so each driver reads names,
		// directory and options through the getters below.
		GenericParameters params = this;

		// Drivers that are run in-process, keyed by the lower-cased -driver value
		this.internal = TH.loadHandlerMap(new Object[] {
				"excel_sv", new TH() { public void h(String driverName) { new XsltSpecificDriver(params, "xslt/office.xsl").execute(); } } ,
				"abs", new TH() { public void h(String driverName) { new XsltSpecificDriver(params, "xslt/abs.xsl").execute(); } } ,
				"xslfo", new TH() { public void h(String driverName) { new XsltSpecificDriver(params, "xslt/xsl_fo.xsl").execute(); } } ,
				"pp", new TH() { public void h(String driverName) { new OfficeExportDriver(params, "xslt/powerpoint.xsl").execute(); } } ,
				"word", new TH() { public void h(String driverName) { new OfficeExportDriver(params, "xslt/word.xsl").execute(); } } ,
				"excel", new TH() { public void h(String driverName) { new OfficeExportDriver(params, "xslt/excel.xsl").execute(); } }
			});
		
		this.arguments = new Arguments(args);
		this.parameters = new DriverParameters(arguments);
		this.driver = arguments.getValue("-driver").toLowerCase();
		this.writer = new BufferedWriter(
							new OutputStreamWriter(
									new FileOutputStream(
											this.parameters.getOutputPath() + "/" + this.parameters.getXmlFile()
									)
								, "UTF-8"));
		// Tracks whether the reader was opened, so that when any step of the try block fails the
		// catch closes it only if it exists; the writer is always closed there, and a failure to
		// close it is attached to the rethrown exception.
		BufferedSPFReader opened = null;
		try
		{
		this.reader = opened = new BufferedSPFReader(arguments);
		PacketHandler.setReader(this.reader);

		if (arguments.hasValue("-filemap"))
		{
			getReport().setValue("filemap", FileMap.readFileMap(arguments.getValue("-filemap")));
		}
		
		// The output file name without its extension, e.g. report.pdf gives report, names the
		// attached files and is also set as the generator variable reportBaseName.
		this.generator = new XMLGenerator(this.writer, getReport(), new Font(new File(arguments.getValue("-sqrini"))), new AttachedFilesImpl(baseName(this.parameters.getOutputFile()), this.parameters.getOutputPath()));        
        this.generator.setVariable("reportBaseName", baseName(this.parameters.getOutputFile()));
        
        populateHandlers(new SPFPacketHandlers(this.generator).getHandlers());
		}
		catch (Exception e)
		{
			if (opened != null) {
				opened.close();
			}
			try {
				this.writer.close();
			} catch (IOException closeFailure) {
				e.addSuppressed(closeFailure);
			}
			throw e;
		}
	}

	/**
	 * The name up to its last dot, or the whole name when it has none. "sales.xls" gives "sales".
	 */
	static String baseName(String outputName)
	{
		return outputName.lastIndexOf(".") < 0 ? outputName : outputName.substring(0, outputName.lastIndexOf("."));
	}

	public void processSPFFile()
	{
		try
		{
			processPackets(this.reader);   
		}
		catch (EOFException e)
		{
			Process.failure(e);
		}
		finally
		{
			// Closing the writer here flushes the XML to disk before execute hands it to a driver;
			// execute runs only when processPackets returned normally, because Process.failure
			// always throws.
			this.reader.close();
			try {
				this.writer.close();
			} catch (IOException e) {
				Process.failure(e);
			}
		}
        execute();        
	}

	@Override
	public String getDirectory()
	{
		return this.parameters.getOutputPath();
	}

	@Override
	public String getName()
	{
		return this.parameters.getOutputFile();
	}

	@Override
	public String getOptions()
	{
		// An external driver receives this after -o; XsltSpecificDriver splits it at commas into
		// name=value stylesheet parameters with the first = separating, so a=b=c sets a to b=c.
		return this.arguments.getValue("-option");
	}

	@Override
	public String getInternalOptions()
	{
		// XsltSpecificDriver reads this as a file path and, when the file is readable, passes its
		// lines joined without separators as the smartview parameter.
		return this.arguments.getValue("-zex");
	}

	@Override
	public String getXmlName()
	{
		return this.parameters.getXmlFile();
	}

	@Override
	public AttachedFiles getAttachedFiles()
	{
		return this.generator.getAttachedFiles();
	}
	
	private void execute()
	{
		try
		{
			// An external command runs only for a driver name that has no in-process entry.
			if (this.parameters.hasExternalDriver() && !this.internal.containsKey(this.driver))
			{
				// A null environment makes the command inherit this process's environment, and it
				// starts in the output directory; exec does not wait for it to finish.
				Runtime.getRuntime().exec(getArgs(), null, new File(this.parameters.getOutputPath()));
			}
			else if (this.internal.containsKey(this.driver))
			{
				((TH)this.internal.get(this.driver)).h(this.driver);
			}
		}
		catch (Exception e)
		{
			Process.failure(e);
		}
	}
	private String[] getArgs()
	{
		return this.arguments.hasValue("-option") ?
				new String[] {this.parameters.getExternalDriver(), this.parameters.getXmlFile(), "-f", this.parameters.getOutputFile(), "-o", this.arguments.getValue("-option")}
				:
				new String[] {this.parameters.getExternalDriver(), this.parameters.getXmlFile(), "-f", this.parameters.getOutputFile()};
	}
}
