/*
 * Shared text-writing logic for TextPacketHandler and TextBigPacketHandler. Each subclass's
 * process() first reads its length and options into fields, then calls process(handler), which
 * pulls them back through getLength, getOptions and getText. Report events toggle suppress and
 * printable: RegionPacketHandler raises suppressOutput and unsuppressOutput. When both flags allow
 * output, text goes to WidgetGenerator.writeText; otherwise pending directives, delay and print
 * data are cleared.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Delay;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Superclass for <code>TextPacketHandler</code> and <code>TextBigPacketHandler</code>.
 *
 *
 */
abstract class TextBasePacketHandler extends PacketHandler {

   /** Field size */
   private static final int SIZE = 4;

   /** Data offset for mode */
   private static final int MODE = 4;

   /** Direct to Engine processor */
   private DirectProcessor direct = null;

   /** XHTML Generator */
   private WidgetGenerator helper = null;

   /** Repository of engine reports */
   private Report report = null;

   /** True if output is suppressed */
   private boolean suppress = false;

   /** True if output is printable */
   private boolean printable = true;

   /** Pending delay operation */
   private Delay delay = null;

   /**
    * Options cached by the subclass's last process(); zero or less selects the writeText call
    * without options.
    */
   abstract int getOptions();

   /**
    * Reads the text using the length cached by the subclass, so it is valid only after that
    * subclass has read its length.
    */
   abstract String getText();

   /**
    * Text length cached by the subclass's last process(); 0 or less makes the text empty unless a
    * delay value is set.
    */
   abstract int getLength();

   /**
    * Constructs a <code>TextBasePacketHandler</code>
    *
    * @param code the code of the associated packet.
    * @param initter initialization routine for the report engine.
    */
   TextBasePacketHandler(final String code, final Initter initter) {
      super(code);
      report = initter.getReport();
      helper = initter.getXMLGenerator();
      // Listeners are registered once here and stay for the handler's life, so later events update
      // suppress and printable.
      addPrintableListeners();
      addSuppressListeners();
      // The directProcessor and delay buffers must already hold their objects when this
      // constructor runs; they are read only once.
      direct = (DirectProcessor)report.getObjectBuffer("directProcessor").getValue();
      delay = (Delay)report.getObjectBuffer("delay").getValue();
   }

   /**
    * Closes the given stream and always throws IOException.
    */
   private static final void readObject(ObjectInputStream in)
      throws IOException {
      in.close();
      throw new IOException("Object cannot be deserialized");
   }

   private static final void writeObject(ObjectOutputStream out)
      throws IOException {
      out.close();
      throw new IOException("Object cannot be serialized");
   }

   /**
    * The handler argument supplies the cached length, options and text. Subclasses pass this.
    */
   final void process(final TextBasePacketHandler handler) {

      // Output is skipped when suppressed or not printable. Text directives, the pending delay and
      // print data (via clearPrintData) are discarded instead.
      if (suppress || !printable) {
         direct.clearTextDirectives();
         delay.clear();
         report.callEvent("clearPrintData");
      } else {
         // Maximum length comes from offset 8, width 4, the same for both subclasses.
         final int maxLength = hexInt(8,SIZE);
         final int textLength = handler.getLength();
         int options = 0;
         String text = null;

         // setSecurity is raised before the options are read and before any text is written.
         report.callEvent("setSecurity");
         options = handler.getOptions();
         // A set delay index takes priority over the packet's own text, even when textLength is
         // positive.
         if (delay.isIndexSet()) {
            text = delay.getValue();
         } else if (textLength > 0) {
            text = handler.getText();
         } else {
            text = "";
         }
         // Empty text is still written when maxLength is above 0; empty text at 0 writes nothing.
         if (text.length() > 0 || maxLength > 0) {
            // Example: options 5 uses the five-argument writeText; options 0 or negative uses the
            // four-argument form. The mode is read from offset 4, width 4, in both cases.
            if (options > 0) {
               helper.writeText(maxLength,hexInt(MODE,SIZE),false,text,options);
            } else {
               helper.writeText(maxLength,hexInt(MODE,SIZE),false,text);
            }
         }
      }
   }

   /**
    * Initial suppress is false, so output flows until suppressOutput fires.
    */
   private void addSuppressListeners() {
      report.addEventListener("suppressOutput", new ReportStateListener() {
         public void update() {
            suppress = true;
         }
      });
      report.addEventListener("unsuppressOutput", new ReportStateListener() {
         public void update() {
            suppress = false;
         }
      });
   }

   /**
    * Initial printable is true, so output flows until notPrintable fires.
    */
   private void addPrintableListeners() {
      report.addEventListener("printable", new ReportStateListener() {
         public void update() {
            printable = true;
         }
      });
      report.addEventListener("notPrintable", new ReportStateListener() {
         public void update() {
            printable = false;
         }
      });
   }
}
