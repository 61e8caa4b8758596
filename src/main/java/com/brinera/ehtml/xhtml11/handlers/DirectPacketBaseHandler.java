package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.DebugFile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base class for direct packet handler classes.
 *
 */
abstract class DirectPacketBaseHandler extends PacketHandler {
  //The direct directive preprocessor, if any
  private DirectProcessor direct = null;
  //The current report object
  private Report report = null;
  /**
   * Copied into maxLine when buffering starts and regions are not supported.
   */
  private IntBuffer headerSize = null;
  //Set to true when backend software is posting active reports
  private boolean active = false;
  //Set when backend supports regions
  private boolean regionSupport = false;
  private IntBuffer maxLine = null;

  /**
   * Constructs a new <code>DirectPacketBaseHandler</code> instance.
   *
   * @param packetCode a packet code string.
   * @param initter an <code>Initter</code> instance.
   */
  DirectPacketBaseHandler(final String packetCode, final Initter initter) {
    super(packetCode);
    report = initter.getReport();
    direct = (DirectProcessor) report.getObjectBuffer("directProcessor").getValue();
    headerSize = report.getIntBuffer("headerSize");
    maxLine = report.getIntBuffer("maxLine");
    addListeners();
    // A null processor is only logged. process calls through direct without a check.
    if(direct == null) {
      DebugFile.message(this, "direct command processor is null");
    }//End if
  }//End constructor

  /**
   * This method disables the Java serialization feature for this Object
   *
   * @param in an input stream.
   * @exception IOException if serialization is attempted.
   */
  private static final void readObject(ObjectInputStream in) throws IOException {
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

  /////////////// PACKAGE METHODS ////////////////////////

  /**
   * Calls the direct method with the directive.
   *
   * @param text the direct directive.
   */
  final void process(String text) {
    // The directive goes to the processor first, so any hide or filter it sets is seen by the
    // check below.
    direct.printDirect(text);
    // The isBuffered guard ensures mark runs only when buffering is not already in progress.
    if(isFirstHideOrFilter() && !isBuffered()) {
      //We will need to buffer the listener data because active is not
      //in progress and we will eventually be hiding some listener data.
      report.callEvent("suppressBodyOutput");
      // Body output is suppressed before marking. firstActivePage later rewinds and unsuppresses.
      mark();
      // With regions, all output is suppressed. Without regions, maxLine is set to the header size
      // instead, and firstActivePage later resets it to -1.
      if(regionSupport) {
        report.callEvent("suppressOutput");
      } else {
        maxLine.setValue(headerSize.getValue());
      }//End if
    }//End if
  }//End method

  /**
   * Updates the current security profile.
   */
  final void setSecurity() {
    report.callEvent("setSecurity");
  }//End method

  //////////////// PRIVATE METHODS ////////////////////////

  /**
   * Checks to see if active is not in use and a direct hide or
   * filter directive has been processed.
   *
   * @return <code>true</code> if 1st directive seen and using batch mode.
   */
  private boolean isFirstHideOrFilter() {
    // active is never cleared, so after "activeReport" this never returns true.
    if(!active && (direct.hasFilter() || direct.isHidden())) {
      return true;
    }//End if
    return false;
  }//End method

  /**
   * Adds report listeners.
   */
  private void addListeners() {
    // Both listeners only set their flags to true.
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
  }//End method

}//End class
