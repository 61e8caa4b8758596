package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.generator.Driver;
import com.brinera.ehtml.generator.FrameSetGenerator;
import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.io.BufferedPacketReader;
import com.brinera.ehtml.io.BufferedSPFReader;
import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;
import com.brinera.ehtml.xhtml11.handlers.Initter;
import com.brinera.ehtml.xhtml11.handlers.WidgetGenerator;
import com.brinera.ehtml.xhtml11.handlers.XHTML11Handlers;

import java.io.EOFException;
import java.io.IOException;

/**
 * Main application.
 */
public final class XHTML11Driver extends Driver
    implements
    Initter
{
  private final static int PACKET_HANDLER_POOL_SIZE = 40;
  private final XHTML11FrameSet frameSet;
  private final XHTML11Handlers handlers;
  private final BufferedPacketReader reader;
  private final Report report;
  private final ReportWriter writer;
  private final Arguments arguments;
  private final ReportGenerator helper;

  /**
   * The FileGenerators which make the files
   */
  private FrameSetGenerator fsg = null;
  private boolean isSecure = false;

  /**
   * Create the report driver, populate the stack with the ReportHandlers that
   * will execute
   * 
   * @param args
   *          the arguments
   * @throws IOException
   */
  public XHTML11Driver( final Arguments args ) throws IOException {
    // The superclass keeps a pool of this many packet handlers.
    super( PACKET_HANDLER_POOL_SIZE );
    arguments = args;

    // Open input, find the output dir and file base name
    reader = new BufferedSPFReader( arguments );
    // The writer reads the [Enhanced-HTML] settings debug and IncludePDFInZip
    new SQRIni( arguments );
    // Get the Writer
    writer = ReportWriter.modeReportWriter( arguments );

    // get the report
    report = getReport();

    // Set the report base name
    report.setValue( "reportBaseName", writer.getReportName() ); //$NON-NLS-1$

    // Initialize
    PacketHandler.setReader( reader );

    // The report base name must be set before the frame set is built from the report.
    frameSet = new XHTML11FrameSet( arguments, report, writer );

    // Handle scalable fonts
    setScale();
    // setScale runs first so the report's scale value exists before the generator reads it.
    helper = new ReportGenerator( report, writer, arguments, this );
    handlers = new XHTML11Handlers( this );

    populateHandlers( handlers.getHeaderHandlers() );
    // Set after the header handlers are in place; the title comes from the DefaultTocTitle
    // setting.
    report.setValue( "toc.title", arguments.getSetting( "DefaultTocTitle" ) );
    addListeners();
  }

  public static void createFrameworkFile( final ReportWriter w, final int fileType, final Report r ) {
    // Uses default arguments; the endPrint event fires before the frame file is written, and the
    // output is flushed afterward.
    final Arguments args = new Arguments( new String[] { "" } );
    final FrameSetGenerator xmlGen =
        createFrameSetGenerator( args, r, new XHTML11FrameSet( args, r, w ) );
    r.callEvent( "endPrint" );
    xmlGen.createFrameFile( fileType );
    w.flush();
  }

  /**
   * Run the conversion.
   */
  public void processSPFFile() {

    // The finally block copies files and closes the writer and reader on every exit, including EOF
    // and runtime exceptions.
    try {
      fsg = getNewFrameSetGenerator( arguments, frameSet );

      // Process each header packet
      processPackets( reader );

      // In secure mode with a "." zip value the frame file is not created here
      if ( !isSecure || !".".equals( arguments.getValue( "-zip" ) ) ) {
        // We're all done, make the frame
        fsg.createFrameFile();
      }
    }
    // End of SPF
    catch ( final EOFException e ) {
      // End of input is treated as a normal end, but createFrameFile above is skipped on this
      // path.
      com.brinera.ehtml.util.DebugFile.message( this, "end of SPF" ); //$NON-NLS-1$
      com.brinera.ehtml.util.DebugFile.exception( e );
    } finally {
      // Clean up IO streams
      writer.copyFiles( report );
      writer.close();
      reader.close();
    }
  }

  public WidgetGenerator getXMLGenerator() {
    return helper;
  }

  /**
   * Add the printer header packet handlers
   */
  void addPrinterPackets() {
    populateHandlers( handlers.getHeaderPTRHandlers() );
  }

  /**
   * Mark the reader
   */
  void mark() {
    // Set the mark if needed
    if ( !reader.isBuffered() ) {
      // Mark only when the reader is not buffered; a buffered reader is rewound instead.
      reader.mark();
    }
  }

  void removePrinterPackets() {
    unPopulateHandlers( handlers.getHeaderPTRHandlers() );
  }

  /**
   * Setting the ReportHandlers allows for the packets to be
   * processed once again.
   */
  void reportPackets() {
    // Clear the stack
    clear();

    //Populate with common handlers
    populateHandlers( handlers.getCommonHandlers() );
    // Populate the report handlers
    populateHandlers( handlers.getReportHandlers() );

  }

  /**
   * Rewind the reader if it is buffered
   */
  void rewind() {
    // Rewind if needed
    if ( reader.isBuffered() ) {
      // Only a buffered reader can be rewound; for others this does nothing.
      reader.rewind();
    }
  }

  /**
   * Switch to the table of contents handlers
   */
  void tocPackets() {

    // Clearing first keeps report handlers from mixing with table of contents handlers.
    clear();
    //Populate with common handlers
    populateHandlers( handlers.getCommonHandlers() );
    // Populate the table of content handlers
    populateHandlers( handlers.getTableOfContentsHandlers() );
  }

  XHTML11FrameSet getFrameSet() {
    return frameSet;
  }

  /**
   * Sets the scale factor from the -scale argument (percent, 50 to 200)
   */
  private void setScale() {
    double conversion = 1.0;
    if ( arguments.hasValue( "-scale" ) ) {
      // A non-integer value throws NumberFormatException; e.g. 150 gives 1.5, and values outside
      // 50 to 200 keep 1.0.
      final int scaleParam = Integer.parseInt( arguments.getValue( "-scale" ) );
      if ( ( scaleParam <= 200 ) && ( scaleParam >= 50 ) ) {
        conversion = scaleParam / 100.0;
      } else {
        com.brinera.ehtml.util.DebugFile.message( this, "Illegal scale factor ( must be between 50 and 200" ); //$NON-NLS-1$
      }
    }
    report.setValue( "scale", conversion ); //$NON-NLS-1$
  }

  private void addListeners() {
    report.addEventListener(
        "startPrint",//$NON-NLS-1$
        new ReportStateListener() {
          public void update() {
            // The security value must be stored before burstOptionsSet fires, so its listeners can
            // read it.
            report.setValue( "security", writer.setBurstOptions( report ) ); //$NON-NLS-1$
            report.callEvent( "burstOptionsSet" ); //$NON-NLS-1$
          }
        } );
    report.addEventListener(
        "secureReport",//$NON-NLS-1$
        new ReportStateListener() {
          public void update() {
            // Set during packet processing; processSPFFile checks it before creating the frame
            // file.
            isSecure = true;
          }
        } );
  }
}
