package com.brinera.ehtml.xhtml11.handlers;

/**
 * Handles big text field packets.
 *
 *
 */
final class TextBigPacketHandler extends TextBasePacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0102";

   /** Text item packet Options field offset */
   private static final int OPTIONS_OFFSET = 4;

   /** Text item packet options size */
   private static final int OPTIONS_SIZE = 6;

   /** Text item packet length field size */
   private static final int SIZE = 8;

   /** Text item packet encoding type offset */
   private static final int ENCODING_TYPE = 20;

   /** Text item packet text size offset */
   private static final int LENGTH_OFFSET = 12;

   /** Text item packet text starting position */
   private static final int TEXT_OFFSET = 21;

   /** Text length retrieved in last inspection */
   private int length = 0;

   /** Options retrieved in last inspection */
   private int flags = 0;

   /**
    * Constructs a <code>TextBigPacketHandler</code>
    *
    * @param initter engine initializer.
    */
   TextBigPacketHandler(final Initter initter) {
      super(CODE,initter);
   }

   /**
    * Length and options must be stored before process(this), which reads them back through the
    * getters.
    */
   public void process() {
      length = hexInt(LENGTH_OFFSET,SIZE);
      flags = hexInt(OPTIONS_OFFSET,OPTIONS_SIZE);
      process(this);
   }

   int getLength() {
      return length;
   }

   int getOptions() {
      return flags;
   }

   /**
    * Layout: options 4 to 9, length 12 to 19, encoding at 20, text from 21; for example, length 5
    * covers 21 to 25.
    */
   String getText() {
      return string(TEXT_OFFSET,length,charAt(ENCODING_TYPE));
   }
}
