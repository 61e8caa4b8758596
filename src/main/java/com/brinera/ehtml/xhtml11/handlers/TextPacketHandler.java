package com.brinera.ehtml.xhtml11.handlers;

final class TextPacketHandler extends TextBasePacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "0101";

   /** Text item packet Options field offset */
   private static final int OPTIONS_OFFSET = 4;

   /** Text item packet options size */
   private static final int OPTIONS_SIZE = 6;

   /** Text item packet length field size */
   private static final int SIZE = 4;

   /** Text item packet encoding type offset */
   private static final int ENCODING_TYPE = 16;

   /** Text item packet text size offset */
   private static final int LENGTH_OFFSET = 12;

   /** Text item packet text starting position */
   private static final int TEXT_OFFSET = 17;

   /** Text length retrieved in last inspection */
   private int length = 0;

   /** Options retrieved in last inspection */
   private int flags = 0;

   /**
    * Constructs a <code>TextPacketHandler</code>
    *
    * @param initter engine initializer.
    */
   TextPacketHandler(final Initter initter) {
      super(CODE,initter);
   }

   /**
    * Same order as the big variant: store length and options, then hand over to the shared body.
    */
   public void process() {
      length = hexInt(LENGTH_OFFSET,SIZE);
      flags = hexInt(OPTIONS_OFFSET,OPTIONS_SIZE);
      process(this);
   }

   int getOptions() {
      return flags;
   }

   int getLength() {
      return length;
   }

   /**
    * Layout: options 4 to 9, length 12 to 15, encoding at 16, text from 17; the length field is
    * half the big variant's width.
    */
   String getText() {
      return string(TEXT_OFFSET,length,charAt(ENCODING_TYPE));
   }
}
