package com.brinera.sqr.driver.generic;

import com.brinera.ehtml.io.IniReader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Font is responsible for holding font information.<br>
 * This resources information is read from the sqr.ini file associated
 * with the specific operating system.A typical entry in the sqr.ini is:<br>
 * <br>{@code [Fonts]}.<br>{@code 00=Courier New,Courier,U}.<br>
 * <br>This applies to all other drivers as well, as this information is
 * necessary to print text.
 * <br>.<br>
 */
final class Font {
//private constants
    private static final String DEFAULT_FONT = "Unknown";
    private static final int FONT_POOL_SIZE = 16;
    private static final int BOLDED_FONT = 3;
//constructor

    Font(File iniFile) {
        final IniReader ini;      // Resources file being read
        StringTokenizer st;

        ini = new IniReader(iniFile, "Fonts");
        st = null;
        fontMap = new HashMap(FONT_POOL_SIZE);
        while (ini.hasMoreElements()) {
            st = new StringTokenizer((String) ini.nextElement(), "=,");		
            // creating the 'split' object
            // is there one?
            if (BOLDED_FONT < st.countTokens()) {
                fontMap.put(
                    st.nextToken().trim(), 
                    new FontEntry(st.nextToken().trim(), true));
            } else if (1 < st.countTokens()) {
                fontMap.put(
                    st.nextToken().trim(), 
                    new FontEntry(st.nextToken().trim(), false));
            }
        }
    }// end Font(File)

    /*** Method getFontName returns the font name. Following the basics SQR API
     * convention for fonts, an unknown font name is assigned a default font name.
     * @param fontID string containing the font id
     * @return String
     */
    String getFontName(String fontID) {
        return (fontMap.containsKey(fontID)) ?
            ((FontEntry) fontMap.get(fontID)).fontName : DEFAULT_FONT;
    }// end getFontName

    /*** Method isBold tells if a font is bold. Following the basics SQR API
     * convention for fonts, an unknown font name is assigned a false value.
     * @param fontID string containing the font id
     * @return boolean
     */
    boolean isBold(String fontID) {
        return (fontMap.containsKey(fontID)) ?
            ((FontEntry) fontMap.get(fontID)).isBolded : false;
    }// end isBold

//inner classes private
    private static final class FontEntry {
        private final String fontName;
        private final boolean isBolded;

        FontEntry(String name, boolean bold) {
            fontName = name;
            isBolded = bold;
        }
    }	

//private instance fields	
    /*** Storage for font facts indexed by font id.
     */
    private final Map fontMap;

}// end Font
