package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base class for Code packet handlers
 *
 */
abstract class CodePacketBaseHandler extends PacketHandler {
  //Helper object used to generate HTML
  private WidgetGenerator helper = null;
  //Will be true when body output is suppressed
  private boolean suppress = false;
  //True if code text can be put out to the browser
  private boolean printable = true;
  /**
   * Used only to raise the "setSecurity" event.
   */
  private Report report = null;

  /**
   * Constructs a new <code>CodePacketBaseHandler</code> instance.
   *
   * @param code a packet code.
   * @param initter an <code>Initter</code> instance.
   */
  CodePacketBaseHandler(final String code, final Initter initter) {
    super(code);
    report = initter.getReport();
    helper = initter.getXMLGenerator();
    // Both listener pairs must be registered before any packet arrives. The flags start as
    // suppress=false and printable=true, so text is emitted until an event says otherwise.
    addSuppressListener();
    addPrintableListener();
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

  //////////// PACKAGE METHODS ///////////////

  /**
   * Calls the generator direct method with the specified directive.
   *
   * @param text the directive text.
   */
  final void process(final String text) {
    //"%%HTMLON" meta directives are ignored
    if(!"%%HTMLON".equalsIgnoreCase(text) && !suppress && printable) {
      // Text reaches the generator only when it is not "%%HTMLON" (case ignored), output is not
      // suppressed, and the printable state is on.
      helper.directLine(text);
    }//End if
  }//End method

  /**
   * Updates security profile.
   */
  final void setSecurity() {
    // Subclasses call this before process(text), so security is updated even when the text is then
    // dropped.
    report.callEvent("setSecurity");
  }//End method

  //////////////////// PRIVATE METHODS ////////////////////

  /**
   * Adds the body output suppressed listener.
   */
  private void addSuppressListener() {
    // Driven by the same suppressOutput/unsuppressOutput events that DirectPacketBaseHandler and
    // ActiveNPageBasePacketHandler raise.
    report.addEventListener("suppressOutput", new ReportStateListener() {
      public void update() {
        suppress = true;
      }//End method
    });
    report.addEventListener("unsuppressOutput", new ReportStateListener() {
      public void update() {
        suppress = false;
      }//End method
    });
  }//End method

  /**
   * Sets the printable flag.
   */
  private void addPrintableListener() {
    // The last of "printable" or "notPrintable" to fire wins.
    report.addEventListener("printable", new ReportStateListener() {
      public void update() {
        printable = true;
      }//End method
    });
    report.addEventListener("notPrintable", new ReportStateListener() {
      public void update() {
        printable = false;
      }//End method
    });
  }//End method

}//End CodePacketBaseHandler
