/*
 * Field offsets into an image packet; NAME sits one past ENCODING.
 */
package com.brinera.ehtml.xhtml11.handlers;

interface ImageOffset {
   int X = 12;
   int Y = 4;
   int WIDTH = 32;
   int HEIGHT = 24;
   int LENGTH = 40;
   int ENCODING = 44;
   int NAME = ENCODING + 1;
   int TYPE = 20;
}
