package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.util.TH;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Abstract class extended by anonymous classes in the <code>ColorCodePacketHandler</code>
 * class.  Each of these classes defines the method <code>h</code> as specified by
 * the <code>TH</code> class and the abstract method <code>init</code>.
 *
 */
abstract class ColorCodeHandler extends TH {
  /**
   * This method disables the Java serialization feature for this Object
   *
   * @param in an input stream.
   * @exception IOException if serialization is attempted.
   */
  private static final void readObject(ObjectInputStream in) throws IOException {
    // Serialization is refused in both directions: the stream is closed and an IOException is
    // always thrown. Subclasses rely on init having run before h, since h writes through the
    // buffer init stored.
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
    // Same refusal for writing.
    out.close();
    throw new IOException("Object cannot be serialized");
  }//End writeObject(ObjectOutputStream)

  //////////////// ABSTRACT /////////////////////

  /**
   * Gets a <code>StringValueBuffer</code> from the <code>Report</code> object
   * and saves it.
   *
   * @param report a <code>Report</code> instance.
   */
  abstract void init(Report report);
}//End class
