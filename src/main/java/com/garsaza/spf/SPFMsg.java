/*
 * Supplies the localized text for the generated report pages. Each accessor passes a key to
 * localize, which looks it up in a ResourceBundle named EHTML_messages held in one static field.
 * getMsgForLanguage reloads that shared bundle for the chosen locale and also returns the matching
 * subclass, whose hardcoded overrides take precedence. Any accessor a subclass does not override
 * still reads the bundle. Because the bundle is static, the latest getMsgForLanguage call decides
 * the bundle text that every instance returns.
 */
package com.garsaza.spf;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The SPFMsg class is the base of Message Strings classes.
 */

class SPFMsg {
    /**
     * Shared by all instances and replaced on each getMsgForLanguage call. It stays null only if
     * no bundle was ever found, and then localize returns bare keys.
     */
    private static ResourceBundle messages = null;
    /**
     * Base name passed to ResourceBundle.getBundle, which tries locale-suffixed variants such as
     * EHTML_messages_fr before the plain name.
     */
    private static final String MESSAGES = "EHTML_messages";

    /**
     * For static constructor to call static loadMessages()
     */
    static {
        // Loading the English bundle when the class initializes lets localize work even if
        // getMsgForLanguage is never called.
        loadMessages();
    }

    /**
     * Each accessor below passes a bundle key, not display text. If the key is absent, the key
     * itself is shown, for example Continue.
     */
    String CONTINUE_WITH_NEXT() {
        return localize("Continue");
    }

    String TABLE_OF_CONTENTS() {
        return localize("Contents");
    }

    String DISPLAY_TABLE_OF_CONTENTS() {
        return localize("DisplayContents");
    }

    String DISPLAY_PDF() {
        return localize("DisplayPDF");
    }

    String DISPLAY_PS() {
        return localize("DisplayPS");
    }

    String DISPLAY_XML() {
        return localize("DisplayXML");
    }

    String PAGE_NUMBER_MUST_BE_BETWEEN_1_AND() {
        return localize("Range");
    }

    String GO_TO_PAGE() {
        return localize("Go");
    }

    String GO_TO_FIRST_PAGE() {
        return localize("First");
    }

    String GO_TO_NEXT_PAGE() {
        return localize("Next");
    }

    String GO_TO_PREVIOUS_PAGE() {
        return localize("Previous");
    }

    String GO_TO_LAST_PAGE() {
        return localize("Last");
    }

    String PAGES() {
        return localize("Pages");
    }

    String DOWNLOAD_DATA_IN_CSV_FORMAT() {
        return localize("DownloadCSV");
    }

    String DOWNLOAD_DATA_IN_BQD_FORMAT() {
        return localize("DownloadBQD");
    }

    String HREF_POWER_GARSAZA() {
        return localize("Analyze");
    }

    String POWER_GARSAZA_TEXT() {
        return localize("Activating");
    }

    String LOADING_NEW_PAGE() {
        return localize("Loading");
    }

    /**
     * Names match without regard to case. Null and unknown names fall back to English. The result
     * is the language's subclass, whose own strings win over the loaded bundle.
     */
    static SPFMsg getMsgForLanguage(String lang) {
        // Start from the English object; each matched branch below loads its locale's bundle and
        // then swaps in its own subclass.
        SPFMsg msg = new SPFMsg_English();
        if (lang == null) {
            loadMessages();
        } else if (lang.equalsIgnoreCase("french")) {
            loadMessages(Locale.FRENCH);
            msg = new SPFMsg_French();
        } else if (lang.equalsIgnoreCase("german")) {
            loadMessages(Locale.GERMAN);
            msg = new SPFMsg_German();
        } else if (lang.equalsIgnoreCase("spanish")) {
            // Spanish and Portuguese have no Locale constant, so their locales are built from
            // language and country codes.
            loadMessages("es", "ES");
            msg = new SPFMsg_Spanish();
        } else if (lang.equalsIgnoreCase("portuguese")) {
            loadMessages("pt", "PT");
            msg = new SPFMsg_Portuguese();
        } else if (lang.equalsIgnoreCase("japanese")) {
            loadMessages(Locale.JAPANESE);
            msg = new SPFMsg_Japanese();
        } else if (lang.equalsIgnoreCase("schinese")) {
            loadMessages(Locale.SIMPLIFIED_CHINESE);
            msg = new SPFMsg_SChinese();
        } else if (lang.equalsIgnoreCase("korean")) {
            loadMessages(Locale.KOREAN);
            msg = new SPFMsg_Korean();
        } 
        else {
            loadMessages();
        }
        return msg;
    }

    /**
     * PAGE and OF bypass the bundle and return empty text, so only subclasses that override them
     * show any words.
     */
    String PAGE() {
        return "";
    }

    String OF() {
        return "";
    }

    static void loadMessages() {
        try {
            // On failure the earlier bundle stays in place, so a missing language file leaves the
            // previously loaded texts in use rather than clearing them.
            messages = ResourceBundle.getBundle(MESSAGES, Locale.ENGLISH);
        } catch (MissingResourceException e) {
            DebugFile.message(null, "missing properties file");
        }
    }

    static void loadMessages(Locale locale) {
        try {
            messages = ResourceBundle.getBundle(MESSAGES, locale);
        } catch (MissingResourceException e) {
            DebugFile.message(null, "missing properties file");
        }
    }

    static void loadMessages(String language, String country) {
        try {
            messages = ResourceBundle.getBundle(MESSAGES, new Locale(language,
                    country));
        } catch (MissingResourceException e) {
            DebugFile.message(null, "missing properties file");
        }
    }

    static void loadMessages(String language, String country, String variant) {
        try {
            messages = ResourceBundle.getBundle(MESSAGES, new Locale(language,
                    country, variant));
        } catch (MissingResourceException e) {
            DebugFile.message(null, "missing properties file");
        }
    }

    static String localize(String message) {
        return localize(message, null);
    }

    static String localize(String message, Object[] av) {
        if (messages != null) {
            try {
                // Every bundle value goes through MessageFormat, even when av is null. A single
                // apostrophe in a properties value is therefore read as a quote and must be
                // written as two.
                message = MessageFormat.format(messages.getString(message), av);
            } catch (MissingResourceException e) {
                DebugFile.message(null, "Missing message: " + message);
            }
        }
        // If no bundle is loaded or the key is missing, the unchanged key comes back.
        return message;
    }

}
