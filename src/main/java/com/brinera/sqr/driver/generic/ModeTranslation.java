package com.brinera.sqr.driver.generic;

/**
 * This interface is responsible for assisting DriverImpl classes in their duty of
 * translating the mode information from the XML files to whatever format the
 * driver may use in order to generate the mode information.
 */
interface ModeTranslation {
// public constants 
    final static int BOLD = 0x1;
    final static int UNDERLINE = 0x2;
    final static int ITALIC = 0x4;
    final static int SHADE = 0x8;
    final static int BOX = 0x10;
    final static int CENTER = 0x20;
    final static int RIGHT_JUSTIFY = 0x40;
// public methods
    /**
     * Implementations of this method acknowledge the presence of a mode
     * attribute and adjusts appropriately
     *
     * @param mode it is the mode flag
     */
    public void testAndSet(int mode);
}
