package com.brinera.ehtml.xhtml11;

/**
 * Offsets are per pattern kind, so one index names different arguments for images, icons and
 * entries.
 */
interface PatternArguments {
   
   /** Offset of the expansion pattern height argument. */
   public static final int IMAGE_HEIGHT = 3;
   /** Offset of the expansion pattern alt text argument. */
   public static final int IMAGE_ALT = 4;
   /** Offset of the image argument list in the expansion pattern. */
   public static final int IMAGE_PARAMETERS = 5;

   /** Offset of the icon width argument. */
   public static final int ICON_WIDTH = 3;
   /** Offset of the icon height argument. */
   public static final int ICON_HEIGHT = 4;
   /** Offset of the icon source argument. */
   public static final int ICON_SOURCE = 5;
   /** Offset of the icon argument list. */
   public static final int ICON_PARAMETERS = 6;
   
   /**
    * These are offsets of the source and text arguments of an entry pattern.
    */
   public static final int ENTRY_SOURCE = 3;
   public static final int ENTRY_TEXT = 4;
   
} // end interface PatternArguments
