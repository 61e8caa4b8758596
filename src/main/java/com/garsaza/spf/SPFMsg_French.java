/*
 * French subclass of SPFMsg that returns fixed French text in place of bundle lookups. Accented
 * letters are written as Unicode escapes.
 */
package com.garsaza.spf;

/**
 * The SPFMsg_French class is the base of French Message Strings classes.
 */

class SPFMsg_French extends SPFMsg {
    /**
     * These strings are written in code and do not come from EHTML_messages. getMsgForLanguage
     * returns this subclass for "french".
     */
    String CONTINUE_WITH_NEXT() {
        return "Continuer avec...";
    }

    /**
     * CONTENTS, PS, FIRST, NEXT, PREVIOUS, LAST, CSV_DATA and BQD_DATA have no counterpart in
     * SPFMsg, so they can be reached only through a reference typed as this class.
     */
    String CONTENTS() {
        return "Table des mati\u00E8res";
    }

    String PS() {
        return "PowerGARSAZA";
    }

    String TABLE_OF_CONTENTS() {
        return "Table des mati\u00E8res";
    }

    String DISPLAY_TABLE_OF_CONTENTS() {
        return "Afficher la table des mati\u00E8res";
    }

    String PAGE_NUMBER_MUST_BE_BETWEEN_1_AND() {
        // The trailing space lets the caller append the page count directly, giving "...entre 1 et
        // 12" for a 12-page report.
        return "Le num\u00E9ro de la page doit \u00EAtre entre 1 et ";
    }

    String GO_TO_PAGE() {
        return "Aller \u00E0 la page";
    }

    String GO_TO_FIRST_PAGE() {
        return "Premi\u00E8re page";
    }

    String GO_TO_NEXT_PAGE() {
        return "Page suivante";
    }

    String GO_TO_PREVIOUS_PAGE() {
        return "Page pr\u00E9c\u00E9dente";
    }

    String GO_TO_LAST_PAGE() {
        return "Derni\u00E8re page";
    }

    String FIRST() {
        return "D\u00E9but";
    }

    String NEXT() {
        return "Suivant";
    }

    String PREVIOUS() {
        return "Pr\u00E9c\u00E9dent";
    }

    String LAST() {
        return "Fin";
    }

    String PAGE() {
        return "Page";
    }

    /**
     * Ends in a space for the same reason, so a number can follow directly.
     */
    String OF() {
        return "de ";
    }

    /**
     * Returning empty text overrides the bundle's Pages entry, so French output shows no word for
     * it.
     */
    String PAGES() {
        return "";
    }

    String CSV_DATA() {
        return "Les donn\u00E9es CSV";
    }

    String BQD_DATA() {
        return "Les donn\u00E9es BQD";
    }

    String DOWNLOAD_DATA_IN_CSV_FORMAT() {
        return "Obtenir les donn\u00E9es dans le format CSV";
    }

    String DOWNLOAD_DATA_IN_BQD_FORMAT() {
        return "Obtenir les donn\u00E9es dans le format BQD (Brio)";
    }

    String HREF_POWER_GARSAZA() {
        return "Analyser les donn\u00E9es";
    }

    String POWER_GARSAZA_TEXT() {
        // This text never passes through MessageFormat, so its apostrophe is kept as written.
        return "EmPowered applet va demarrer d'ici";
    }

    String DISPLAY_PDF() {
        return "Afficher le fichier PDF";
    }

    String DISPLAY_XML() {
        return "Afficher le fichier XML";
    }

    String DISPLAY_PS() {
        return "Analyse des rapports";
    }

    String LOADING_NEW_PAGE() {
        return "prepare nouvelle page";
    }

}
