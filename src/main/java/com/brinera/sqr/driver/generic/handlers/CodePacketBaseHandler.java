package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class takes care of the code packets.
 */
/* package */abstract class CodePacketBaseHandler extends PacketHandler {

  /**
   * Constructs a new CodePacketBaseHandler
   */
  /* package */CodePacketBaseHandler(String code, Initter initter) {
    // Shared by the normal and big code packets, which differ only in the width of the length
    // field.
    super(code);
    init=initter;
  } // <init>(String,Initter)

  /**
   * Prevents this class from being de-serialized.
   * 
   * @param s the object input stream from which to read the object
   * @exception IOException if this method is called
   */
  private static final void readObject(ObjectInputStream s) throws IOException {
    s.close();
    throw new IOException("Object cannot be deserialized");
  } // readObject()

  /**
   * Prevents this class from being serialized.
   * 
   * @param s the object output stream to which to write the object
   * @exception IOException if this method is called
   */
  private static final void writeObject(ObjectOutputStream s)
      throws IOException {
    s.close();
    throw new IOException("Object cannot be serialized");
  } // writeObject()

  /**
   * Processes the code packet.
   */
  /* package */final void process(int type, String text) {
    // Both variables are set only around the output tag and then cleared in reverse order, so they
    // don't carry over to later tags. The type is stored as its decimal string, e.g. 7 becomes
    // "7".
    init.setVariable("output-type", "code");
    init.setVariable("output-printer-type", new StringBuilder().append(type).toString());
    init.openTag("output",text);
    init.setVariable("output-printer-type", null);
    init.setVariable("output-type", null);
  } // process(int,String)

  private final Initter init;

} // class CodePacketBaseHandler
