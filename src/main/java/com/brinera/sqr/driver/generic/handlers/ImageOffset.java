/*
 * Field offsets within an image packet; height at 24 precedes width at 32.
 */
package com.brinera.sqr.driver.generic.handlers;

interface ImageOffset extends ImageEntryOffset {
    int FOUR_BYTES = 4;
    int EIGHT_BYTES = 8;

    int Y = 4;
    int X = 12;
    int TYPE = 20;
    int WIDTH = 32;
    int HEIGHT = 24;
    int LENGTH = 40;
    int ENCODING = 44;
    int NAME = 45;
}
