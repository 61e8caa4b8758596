/*
 * Japanese subclass of SPFMsg that returns fixed text for every accessor SPFMsg declares, plus a
 * few of its own. None of these values come from the Japanese bundle that getMsgForLanguage loads
 * alongside it.
 */
package com.garsaza.spf;

/**
 * the SPFMsg_Japanese class is the base for Japanese Message Strings classes. 
 */

class SPFMsg_Japanese extends SPFMsg {
    /**
     * Non-ASCII text is written as Unicode escapes, so the source file compiles the same whatever
     * its encoding. Keep new strings in the same form. getMsgForLanguage returns this class for
     * "japanese".
     */
    String     CONTINUE_WITH_NEXT()              { return "\u6B21\u306B\u7D9A\u304F...";                          }
    /**
     * CONTENTS, PDF, PS, XML, FIRST, NEXT, PREVIOUS, LAST, CSV_DATA and BQD_DATA have no
     * counterpart in SPFMsg, so they can be reached only through a reference typed as this class
     * or another subclass that declares them.
     */
    String     CONTENTS()                        { return "\u5185\u5BB9";                                         }
    String     PDF()                             { return "PDF";                                                  }
    String     PS()                              { return "PowerGARSAZA";                                          }
    String     XML()                             { return "XML";                                                  }
    String     TABLE_OF_CONTENTS()               { return "\u76EE\u6B21";                                         }
    String     DISPLAY_TABLE_OF_CONTENTS()       { return "\u76EE\u6B21\u306E\u8868\u793A";                       }
    /**
     * Latin words such as PDF, XML, CSV and BQD stay as plain ASCII beside the escapes, because
     * only non-ASCII characters need the escaped form.
     */
    String     DISPLAY_PDF()                     { return "PDF\u30D5\u30A1\u30A4\u30EB\u306E\u8868\u793A";        }
    String     DISPLAY_PS()                      { return "\u5206\u6790\u30A2\u30D7\u30EC\u30C3\u30C8\u3092\u8868\u793A";}
    String     DISPLAY_XML()                     { return "XML\u30D5\u30A1\u30A4\u30EB\u306E\u8868\u793A";         }
    /**
     * Unlike the French and German versions, this text has no trailing space, so a page count
     * appended by a caller lands right after its last character.
     */
    String     PAGE_NUMBER_MUST_BE_BETWEEN_1_AND() 
                                                 { return "\u30DA\u30FC\u30B8\u756A\u53F7\u306F\uFF11\u304B\u3089\uFF4E\u306E\u9593\u3067\u306A\u3051\u308C\u3070\u306A\u3089\u306A\u3044"; }
    String     GO_TO_PAGE()                      { return "\u30DA\u30FC\u30B8\u3078";                             }
    String     GO_TO_FIRST_PAGE()                { return "\u6700\u521D\u306E\u30DA\u30FC\u30B8\u3078";           }
    String     GO_TO_NEXT_PAGE()                 { return "\u6B21\u306E\u30DA\u30FC\u30B8\u3078";                 }
    String     GO_TO_PREVIOUS_PAGE()             { return "\u524D\u306E\u30DA\u30FC\u30B8\u3078";                 }
    String     GO_TO_LAST_PAGE()                 { return "\u6700\u5F8C\u306E\u30DA\u30FC\u30B8\u3078";           }
    String     FIRST()                           { return "\u6700\u521D";                                         }
    String     NEXT()                            { return "\u6B21\u306B";                                         }
    String     PREVIOUS()                        { return "\u524D\u306B";                                         }
    String     LAST()                            { return "\u6700\u5F8C";                                         }
    /**
     * PAGE and OF replace the empty base versions. Unlike its French and German counterparts, OF
     * carries no trailing space.
     */
    String     PAGE()                            { return "\u30DA\u30FC\u30B8";                                   }
    String     OF()                              { return "\u306E";                                               }
    /**
     * Empty text keeps the bundle's Pages entry out of Japanese output.
     */
    String     PAGES()                           { return "";                                                     }
    String     CSV_DATA()                        { return "CSV\u5F62\u5F0F\u3067\u30A8\u30AF\u30B9\u30DD\u30FC\u30C8";}
    String     DOWNLOAD_DATA_IN_CSV_FORMAT()     { return "CSV\u5F62\u5F0F\u306E\u30C7\u30FC\u30BF\u3092\u30C0\u30A6\u30F3\u30ED\u30FC\u30C9";          } 
    String     BQD_DATA()                        { return "BQD\u5F62\u5F0F\u3067\u30A8\u30AF\u30B9\u30DD\u30FC\u30C8";}
    String     DOWNLOAD_DATA_IN_BQD_FORMAT()     { return "BQD\u5F62\u5F0F\u306E\u30C7\u30FC\u30BF\u3092\u30C0\u30A6\u30F3\u30ED\u30FC\u30C9";          }
    String     HREF_POWER_GARSAZA()               { return "\u30C7\u30FC\u30BF\u3092\u5206\u6790";                 }
    /**
     * EmPowered stays in Latin letters inside this escaped string.
     */
    String     POWER_GARSAZA_TEXT()               { return "EmPowered\u30EC\u30DD\u30FC\u30C8\u3092\u30A2\u30AF\u30C6\u30A3\u30D9\u30FC\u30C8\u3059\u308B"; }
    /**
     * An accessor added to SPFMsg without an override here reads the Japanese bundle instead. Any
     * text added here should use the same escaped form as the strings above.
     */
    String     LOADING_NEW_PAGE()                { return "\u65B0\u3057\u3044\u30DA\u30FC\u30B8\u3092\u30ED\u30FC\u30C7\u30A3\u30F3\u30B0";  }
}
