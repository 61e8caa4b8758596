/*
 * Packet 084C carries one column value. A type and subtype, each read two wide at offsets 4 and 6,
 * choose a data type name. The data length is read eight wide at offset 8, the encoding is the
 * character at offset 16, and the value starts at offset 17. The handler stores
 * "column-data-type", "column-data-length" and "column-data", then opens a "raw" tag.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutColumnRawHandler extends PacketHandler {
  private static final String CODE = "084C";
  private static final int DATA_TYPE_SIZE = 2;
  private static final int DATA_TYPE_OFFSET = 4;
  private static final int DATA_SUBTYPE_SIZE = 2;
  private static final int DATA_SUBTYPE_OFFSET = 6;
  private static final int LENGTH_SIZE = 8;
  private static final int LENGTH_OFFSET = 8;
  private static final int ENCODING_OFFSET = 16;
  private static final int RAW_DATA_OFFSET = 17;

  private final Initter init;

  TblOutColumnRawHandler(Initter init) {
    super(CODE);
    this.init = init;
  }

  public void process() {
    String dataTypeName;
    int dataType = hexInt(DATA_TYPE_OFFSET, DATA_TYPE_SIZE);
    int dataSubType = hexInt(DATA_SUBTYPE_OFFSET, DATA_SUBTYPE_SIZE);

    // Each type code falls into one named group. For example type 9 gives "decimal". Codes not
    // listed, such as 0 or 2, fall to the default and become "string".
    switch(dataType) {
      // String data types...
      case 1:
      case 3:
      case 5:
        dataTypeName = "string";
        break;
      // Float data types...
      case 4:
      case 6:
        dataTypeName = "float";
        break;
      // Fixed format decimal types...
      case 7:
      case 8:
      case 9:
        dataTypeName = "decimal";
        break;
      // Integer data types...
      case 10:
      case 11:
      case 12:
        dataTypeName = "integer";
        break;
      // Datetime data types...
      case 13:
      case 14:
      case 15:
        // The subtype matters only for types 13 to 15. For example type 14 with subtype 2 gives
        // "time", and any subtype other than 1 or 2 gives "datetime".
        switch(dataSubType) {
          case 1:  // date
            dataTypeName = "date";
            break;
          case 2:  // time
            dataTypeName = "time";
            break;
          default:
            dataTypeName = "datetime";
        }
        break;
      // Raw data types...
      case 16:
      case 17:
      case 18:
        dataTypeName = "raw";
        break;
      // Default, treat any unknown types as string from here on out...
      default:
        dataTypeName = "string";
        break;
    }
    init.setVariable("column-data-type", dataTypeName);

    int dataLength = hexInt(LENGTH_OFFSET, LENGTH_SIZE);  // Raw data block length
    init.setVariable("column-data-length", ""+ dataLength);

    // The same dataLength that was stored as text sets how many characters are read. For example,
    // a length of 5 reads five characters from offset 17 onward.
    String rawData = string(RAW_DATA_OFFSET, dataLength, charAt(ENCODING_OFFSET));
    init.setVariable("column-data", rawData);

    // Open a raw column
    init.openTag("raw", null);
  }

}
