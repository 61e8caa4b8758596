/*
 * Declares conversions of int arrays, String arrays or an int into strings, plus no-argument
 * string getters.
 */
package com.brinera.ehtml.xhtml11;

interface TocParameterGenerator {
  String fileArray(int[] files);

  void generateNavVars();

  String itemStyle();

  String levelArray(int[] levels);

  String nameArray(String[] names);

  String numberArray(int number);

  String titleStyle();

  String tocBackground();
}
