package com.brinera.ehtml.io;

/**
 * Interface for mapping the encoding string used in a spf file to the java or
 * actual encoding name
 */
interface EncodingMap
{
  /**
   * default encoding to use when no real encoding can be found
   */
  public static final String DEFAULT_ENCODING = "UTF8"; //$NON-NLS-1$

  /**
   * mapping of spf encoding to real encoding
   */
  public static final String[][] ENCODING_TABLE = {
  { "UTF8:BOM", "UTF8:BOM" },
      { "ANSI", "ASCII" },
      { "ARABIC", "ISO8859_6" },
      { "BIG-ENDIAN", "UnicodeBig" },
      { "CP10000", "MacRoman" },
      { "CP10006", "MacGreek" },
      { "CP10007", "MacCyrillic" },
      { "CP10079", "MacIceland" },
      { "CP10081", "MacTurkish" },
      { "CP932", "MS932" },
      { "CP936", "GBK" },
      { "EBCDIC", "Cp037" },
      { "EUC-CN", "EUC_CN" },
      { "EUC-JP", "EUC_JP" },
      { "EUC-KR", "EUC_KR" },
      { "EUC-TW", "EUC_TW" },
      { "GB2312", "EUC_CN" },
      { "GREEK", "ISO8859_7" },
      { "HEBREW", "ISO8859_8" },
      { "ISO-2022-JP", "ISO2022jp" },
      { "ISO-2022-KR", "ISO2022kr" },
      { "ISO-8859-1", "ISO8859_1" },
      { "ISO-8859-15", "ISO8859_15_FDIS" },
      { "ISO-8859-2", "ISO8859_2" },
      { "ISO-8859-3", "ISO8859_3" },
      { "ISO-8859-4", "ISO8859_4" },
      { "ISO-8859-5", "ISO8859_5" },
      { "ISO-8859-6", "ISO8859_6" },
      { "ISO-8859-7", "ISO8859_7" },
      { "ISO-8859-8", "ISO8859_8" },
      { "ISO-8859-9", "ISO8859_9" },
      { "ISOLATINCYRILLIC", "ISO8859_5" },
      { "JIS_X_0201", "JIS0201" },
      { "JIS_X_0208", "JIS0208" },
      { "LATIN1", "ISO8859_1" },
      { "LATIN2", "ISO8859_2" },
      { "LATIN3", "ISO8859_3" },
      { "LATIN4", "ISO8859_4" },
      { "LATIN5", "ISO8859_9" },
      { "LITTLE-ENDIAN", "UnicodeLittle" },
      { "MACICELANDIC", "MacIceland" },
      { "MACROMANIAN", "MacRomania" },
      { "SHIFT-JIS", "SJIS" },
      { "SHIFT-JIS78", "SJIS" },
      { "SHIFT-JISMS", "MS932" },
      { "UCS2", "UnicodeLittle" },
      { "UCS-2", "UnicodeLittle" },
      { "UNICODE BIG-ENDIAN", "UnicodeBig" },
      { "UNICODE LITTLE-ENDIAN", "UnicodeLittle" },
      { "UTF-8", "UTF8" }
  };
}
