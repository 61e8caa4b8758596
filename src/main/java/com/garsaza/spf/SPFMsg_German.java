/*
 * German subclass of SPFMsg in which each one-line method returns fixed German text, either
 * overriding a bundle lookup or adding a string of its own. Umlauts and the sharp s are written as
 * Unicode escapes, so the file's encoding does not matter.
 */
package com.garsaza.spf;

/**
 * The SPFMsg_German class is the base of German Message Strings classes. 
 */

class SPFMsg_German extends SPFMsg {
    /**
     * These strings are written in code, so changes to the EHTML_messages bundles do not affect
     * them. getMsgForLanguage returns this class for "german".
     */
    String     CONTINUE_WITH_NEXT()              { return "Weiter mit ...";                    }
    /**
     * CONTENTS, PDF, PS, XML, FIRST, NEXT, PREVIOUS, LAST, CSV_DATA and BQD_DATA exist only in the
     * subclasses, not in SPFMsg, so code holding an SPFMsg reference cannot call them.
     */
    String     CONTENTS()                        { return "Inhalt";                            }
    String     PDF()                             { return "PDF";                               }
    String     PS()                              { return "PowerGARSAZA";                       }
    String     XML()                             { return "XML";                               }
    String     TABLE_OF_CONTENTS()               { return "Inhaltsverzeichnis";                }
    String     DISPLAY_TABLE_OF_CONTENTS()       { return " Inhaltsverzeichnis anzeigen";      }
    String     DISPLAY_PDF()                     { return "PDF Datei anzeigen";                }
    String     DISPLAY_PS()                      { return "Analyse des Reports";               }
    String     DISPLAY_XML()                     { return "XML Datei anzeigen";                }
    /**
     * The text ends in a space so the highest page number can be appended directly, giving "...1
     * bis 12" for 12 pages.
     */
    String     PAGE_NUMBER_MUST_BE_BETWEEN_1_AND()
                                                 { return "Seite mu\u00DF folgenden Wert haben: 1 bis "; }
    String     GO_TO_PAGE()                      { return "Springe zu Seite";                  }
    String     GO_TO_FIRST_PAGE()                { return "Springe zur ersten Seite";          }
    String     GO_TO_NEXT_PAGE()                 { return "Springe zur n\u00E4chsten Seite";   }
    String     GO_TO_PREVIOUS_PAGE()             { return "Springe zur vorigen Seite";         }
    String     GO_TO_LAST_PAGE()                 { return "Springe zur letzten Seite";         }
    String     FIRST()                           { return "Anfang";                            }
    String     NEXT()                            { return "N\u00E4chste";                      }
    String     PREVIOUS()                        { return "Vorige";                            }
    String     LAST()                            { return "Ende";                              }
    /**
     * Unlike the base class, which returns empty text, PAGE and OF give real words. OF keeps a
     * trailing space for the number that follows.
     */
    String     PAGE()                            { return "Seite";                             }
    String     OF()                              { return "von ";                              }
    /**
     * Empty text here hides the bundle's Pages entry in German output.
     */
    String     PAGES()                           { return "";                                  }
    String     CSV_DATA()                        { return "Export in CSV Format";              }
    String     DOWNLOAD_DATA_IN_CSV_FORMAT()     { return "Daten in CSV Format Laden";         }
    String     BQD_DATA()                        { return "Export in BQD Format";              }
    String     DOWNLOAD_DATA_IN_BQD_FORMAT()     { return "Daten in BQD (Brio) Format Laden";  }
    /**
     * These two replace the bundle keys Analyze and Activating with fixed German text.
     */
    String     HREF_POWER_GARSAZA()               { return "Daten analysieren";                 }
    String     POWER_GARSAZA_TEXT()               { return "EmPowered Report starten";          }
    /**
     * Every accessor SPFMsg declares is overridden in this class, so an accessor added to SPFMsg
     * without a line here falls back to the bundle loaded for Locale.GERMAN.
     */
    String     LOADING_NEW_PAGE()                { return "Lade neue Seite";                   }

}
