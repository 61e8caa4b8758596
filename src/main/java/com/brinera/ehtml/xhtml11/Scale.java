/*
 * Bounds for a scale percentage, the default scale factor, and one hundred percent.
 */
package com.brinera.ehtml.xhtml11;

interface Scale {
  int MINIMUM = 50;
  int MAXIMUM = 200;
  double DEFAULT_VALUE = 1.0;
  double HUNDRED_PERCENT = 100.0;
}
