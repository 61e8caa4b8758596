package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.DebugFile;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base packet handler for Active and NPage packet handlers.
 *
 */
abstract class ActiveNPageBasePacketHandler extends PacketHandler {
  //The current report object
  private final Report report;
  //The direct directive preprocessor, if any
  private DirectProcessor direct = null;
  /**
   * Header line count from the report; firstActivePage copies it into minLine when max Y is set
   * and regions are not supported.
   */
  private IntBuffer headerSize = null;
  //Set to true when backend software is posting active reports
  private boolean active = false;
  /**
   * Shared report line bounds. When buffering restarts without region support, firstActivePage
   * writes these, setting minLine to headerSize and maxLine to -1.
   */
  private IntBuffer minLine = null;
  private IntBuffer maxLine = null;
  //Set when backend supports regions
  private boolean regionSupport = false;
  //Set to true if user has specified a max Y value for the page.
  private boolean maxYSet = false;

  /**
   * Constructs a new <code>ActiveNPageBasePacketHandler</code> instance.
   *
   * @param code a packet code.
   * @param initter an <code>Initter</code> instance.
   */
  ActiveNPageBasePacketHandler(final String code, final Initter initter) {
    super(code);
    report = initter.getReport();
    // The directive processor may be null. ignoreForActivePage checks for null before using it.
    direct = (DirectProcessor) report.getObjectBuffer("directProcessor").getValue();
    headerSize = report.getIntBuffer("headerSize");
    minLine = report.getIntBuffer("minLine");
    maxLine = report.getIntBuffer("maxLine");
    // Nothing here ever clears regionSupport or active, so once either event fires the flag stays
    // true for the life of this handler.
    report.addEventListener("regionSupport", new ReportStateListener() {
      public void update() {
        regionSupport = true;
      }//End method
    });
    report.addEventListener("activeReport", new ReportStateListener() {
      public void update() {
        active = true;
      }//End method
    });
    addMaxYListeners();
  }//End constructor

  /**
   * This method disables the Java serialization feature for this Object
   *
   * @param in an input stream.
   * @exception IOException if serialization is attempted.
   */
  private static final void readObject(ObjectInputStream in) throws IOException {
    // Serialization is refused: the stream is closed and an IOException is always thrown.
    in.close();
    throw new IOException("Object cannot be deserialized");
  }//End readObject(ObjectInputStream)

  /**
   * This method disables the Java serialization feature for this Object
   *
   * @param out an output stream.
   * @exception IOException if serialization is attempted.
   */
  private static final void writeObject(ObjectOutputStream out) throws IOException {
    out.close();
    throw new IOException("Object cannot be serialized");
  }//End writeObject(ObjectOutputStream)

  ////////////// PACKAGE METHODS ////////////////////////////

  /**
   * Determines what action is necessary to deal with first
   * Active or NPage page.  The <code>incrementPage</code>
   * method must be implemented by subclasses.
   *
   * @return <code>true</code> if processing of the packet should stop.
   */
  final boolean ignoreForActivePage() {
    boolean stopProcessing = false;
    // active is tested first, so hide and filter state is ignored whenever the backend posts
    // active reports.
    if(active) {
      //Active has supplied the reportStart packet so increment page now
      incrementPage();
      report.callEvent("incrementPage");
      // reset runs only after subclasses and listeners have seen the page change.
      reset();
      stopProcessing = true;
    } else if(direct != null && (direct.isHidden() || direct.hasFilter())) {
      //We will need to buffer the listener data because active is not
      //in progress and we will eventually be hiding some listener data.
      firstActivePage();
      stopProcessing = true;
    }//End if
    return stopProcessing;
  }//End method

  /**
   * Indicates if the user has specified a max Y value for the page.
   *
   * @return <code>true</code> if a max Y value is set.
   */
  final boolean isMaxYSet() {return maxYSet;}

  ////////////////// ABSTRACT MEHTODS /////////////////

  /**
   * Process Active or NPage Mode page change.
   */
  abstract void incrementPage();


  ///////////////// PRIVATE METHODS /////////////////////////

  /**
   * Begin bufferring data for first page.  Bufferring of body text is
   * suppressed (report title buffered but not displayed).  For backends
   * which do not support regionSupport the lines in the report up to
   * and including the line which the startReport packet occurrs is buffered.
   */
  private void firstActivePage() {
    // Region support takes precedence over maxYSet. With regions, both whole and body output are
    // unsuppressed after rewinding.
    if(regionSupport) {
      rewind();
      report.callEvent("unsuppressOutput");
      report.callEvent("unsuppressBodyOutput");
    } else if(maxYSet) {
      rewind();
      report.callEvent("unsuppressBodyOutput");
      // Without regions, the bounds are reopened: the first line after the header becomes the
      // lower bound, and maxLine gets -1.
      minLine.setValue(headerSize.getValue());
      maxLine.setValue(-1);
    } else {
      // With neither regions nor a max Y, the next packet is read directly and nothing is rewound.
      readNext();
    }//End if
  }//End method

  /**
   * <code>Active</code> does not expect the input file to end
   * with listeners open.  This method allows us to process this
   * last page without error for <code>Active</code> and still cause
   * errors for batch reports.
   */
   private void readNext() {
     try {
       readNextPacket();
     } catch(EOFException eof) {
       DebugFile.message(this, "Missing end print packet");
       DebugFile.exception(eof);
     }//End try
   }//End method

  /**
   * The following listeners set the <code>maxYSet</code>
   * field which indicates if the user has specified
   * the Y position where the report printing should stop.
   */
  private void addMaxYListeners() {
    // Unlike regionSupport and active, maxYSet can be cleared again by the "maxYClear" event.
    report.addEventListener("maxYSet", new ReportStateListener() {
      public void update() {
        maxYSet = true;
      }//End method
    });
    report.addEventListener("maxYClear", new ReportStateListener() {
      public void update() {
        maxYSet = false;
      }//End method
    });
  }//End method

}//End class
