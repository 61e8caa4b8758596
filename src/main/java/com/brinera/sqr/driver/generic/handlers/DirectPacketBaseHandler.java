package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class takes care of the direct packets.
 *
 */
/* package */ abstract class DirectPacketBaseHandler extends PacketHandler {
  /**
   * Constructs a new DirectPacketBaseHandler
   */
  /* package */ DirectPacketBaseHandler(String code,Initter initter) {
    // Shared by the normal and big direct packets, which differ only in the width of the length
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
  private static final void readObject(ObjectInputStream s)
                                throws IOException {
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
   * Processes the direct packet.
   */
  /* package */ final void process(int type,String text) {
    // Unlike the code packets, no tag is opened and these values are not cleared here, so they
    // stay set for whatever reads them next. The type is stored as a decimal string.
    init.setVariable("direct-type",new StringBuilder().append(type).toString());
    init.setVariable("direct-value",text);
  } // process(int,String)

  private final Initter init;

} // class DirectPacketBaseHandler
