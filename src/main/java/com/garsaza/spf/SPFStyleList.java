package com.garsaza.spf;

import java.awt.Color;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

//------------------------------------------------------------------------------------------
/**
 * <B>SPFStyleList</B> manages and generates CSS2 formatted Style declarations. <BR>
 * 
 * For example, given the following parameters: <BR>
 * 
 * <UL>
 *   <LI> int sqrFontNumber = 2
 *   <LI> char fontType = 'N' - Nominal
 *   <LI> int fontSize = 12 point
 *   <LI> boolean bold = false
 *   <LI> boolean shade = false
 *   <LI> boolean underline = true
 *   <LI> Color color = null - not use color
 *   <LI> Color bgColor = null - don't draw a background color
 *   <LI> String border = null - no border
 * </UL>
 *
 * A registered style with these parameters gets the class name:
 *<BR>
 * <BR>
 *         <code>P2NS12U</code>
 *<BR>
 *
 * <BR>
 * and the following style declaration:
 * <BR>
 *<BR>
 *
 *         <code>.P2NS12U {...}</code><BR>
 * <BR>
 *
 * Styles are registered with <CODE>addPredefinedClass()</CODE>; <CODE>getStyleInvokation()</CODE> and
 * <CODE>getFontInvokation()</CODE> return the invocation of a matching registered style, or of a
 * temporary style when none matches.
 *
 */
//------------------------------------------------------------------------------------------
class SPFStyleList
{
   /**
    * Registered styles in insertion order. lookup returns the first equal entry, and
    * addPredefinedClass never appends a style that already matches.
    */
   private List    m_list   = new Vector();
   /**
    * Scratch style. Every lookup refreshes it with the requested parameters, and on a miss its
    * invocation or font tag is returned. addPredefinedClass appends this very instance and then
    * replaces it, so a registered style is never refreshed again.
    */
   private SPFStyle m_tmp    = new SPFStyle(null);
   /**
    * Result of the last cache miss of either getStyleInvokation or getFontInvokation; null until
    * the first miss.
    */
   private String   m_lastInvokation;
   private int     m_lastSqrFontNumber = 0;
   private char    m_lastFontType      = '\0';
   private int     m_lastFontSize      = 0;
   private boolean m_lastBold          = false;
   private boolean m_lastShade         = false;
   private boolean m_lastUnderline     = false;
   private Color   m_lastColor         = null;
   private Color   m_lastBgColor       = null;
   private String   m_lastBorder       = null;
   private boolean m_lastIsFont        = false;
   private SPFSQRFontMap m_fontMap = null;

   // To avoid unnecessary reinterpretation of the style name, we save the last requested
   // style parameters and the name so we can do a quick comparison in the case of subsequent
   // requests for the same style.

   
   SPFStyleList()
   {
   }
   //------------------------------------------------------------------------  
   /** <B>setFontMap</B>
    *  Sets the SQR font map used by the styles of this list.<BR>
    *<BR>
    *
    *  @param fm - SQR font map instance.
    */
   //------------------------------------------------------------------------  
   void setFontMap(SPFSQRFontMap fm) 
   {
      m_fontMap = fm;
      // Only the scratch style is rebuilt with the new map; styles already registered are not
      // rebuilt.
      m_tmp = new SPFStyle(fm);
   }

   //------------------------------------------------------------------------  
   /** <B>addPredefinedClass</B>
    *  Add a new class to the list of available classes.<BR>
    *<BR>
    *
    *
    *  @param sqrFontNumber - SQR numeric designator for this style
    *  @param fontType      - font type character
    *  @param fontSize      - size in points
    *  @param bold          - is bold style enabled
    *  @param underline     - is underline style enabled
    *  @param shade         - is shaded style enabled
    *  @param color         - text color
    *  @param bgColor       - background color
    *  @param border        - comma or space separated list of border parameters, starting with "#rrggbb"
    */
   //------------------------------------------------------------------------  
   void addPredefinedClass(int sqrFontNumber, char fontType, int fontSize,
                     boolean bold, boolean underline, boolean shade,
                     Color color, Color bgColor, String border) 
   {
      // If style already exists, don't add it again...
      if (  lookup(sqrFontNumber, fontType, fontSize, bold, underline, shade, color, bgColor, border) != null)
        return;
      
      // Concatenate each of the arguments into a String
      String borderName = borderName(border);
      // Example: font 2, type 'N', size 12 and underline only give "P2NS12U". A color adds "C" and
      // a background adds "G", each followed by the SPFHtml.colorToHex string without its first
      // character. A non-null border adds "R" plus its borderName.
      String className = "P" + sqrFontNumber + fontType + "S" + fontSize +
                          (bold?"B":"") +
                          (underline?"U":"") +
                          (shade?"S":"") +
                          (color!=null?("C" + SPFHtml.colorToHex(color).substring(1)):"") +
                          (bgColor!=null?("G" + SPFHtml.colorToHex(bgColor).substring(1)):"") +
                          (borderName.equals("")?"":("R" + borderName));
      // m_tmp still holds these parameters from the lookup above, so that lookup must run first or
      // the name would go onto stale values.
      m_tmp.setClassName (className);
      m_list.add(m_tmp);
      // A fresh scratch style keeps later lookups from overwriting the one just registered.
      // Registering leaves the last-invocation cache alone, so an earlier miss for the same
      // parameters keeps returning the temporary result until the parameters change or
      // resetLastInvokation runs.
      m_tmp = new SPFStyle(m_fontMap);
   }
   
   //------------------------------------------------------------------------  
   /** <B>getStyleInvokation</B> 
    *  Return the class invocation for this style; if no registered class matches,
    *  the temporary style is used. <BR>
    *<BR>
    *
    *
    *  @param sqrFontNumber - SQR numeric designator for this style
    *  @param fontType      - font type character
    *  @param fontSize      - size in points
    *  @param bold          - is bold style enabled
    *  @param underline     - is underline style enabled
    *  @param shade         - is shaded style enabled
    *  @param color         - text color
    *  @param bgColor       - background color
    *  @param border        - comma or space separated list of border parameters, starting with "#rrggbb"
    *
    *  @return  invocation of the css class
    */
   //------------------------------------------------------------------------  
   String getStyleInvokation(int sqrFontNumber, char fontType, int fontSize,
                             boolean bold, boolean underline, boolean shade,
                             Color color, Color bgColor, String border) 
   {
      // Colors are compared with equals and borders ignoring case, so a border that differs only
      // in case is a hit. A hit returns what the last miss of this method stored.
      if (  (!m_lastIsFont)                                   &&
            (sqrFontNumber==m_lastSqrFontNumber)              &&
            (fontType==m_lastFontType)                        &&
            (fontSize==m_lastFontSize)                        &&
            (bold==m_lastBold)                                &&
            (shade==m_lastShade)                              &&
            (underline==m_lastUnderline)                      &&
            (sameColor(color, m_lastColor))                   &&
            (sameColor(bgColor, m_lastBgColor))               &&
            (sameBorder(border, m_lastBorder)    )              ) 
      {
         return m_lastInvokation;
      } 
      else 
      {
         // The parameters are recorded before lookup so the next identical request hits. Keeping
         // the Color references is enough, since a java.awt.Color cannot change after
         // construction.
         m_lastSqrFontNumber = sqrFontNumber;
         m_lastFontType      = fontType;
         m_lastFontSize      = fontSize;
         m_lastBold          = bold;
         m_lastShade         = shade;
         m_lastUnderline     = underline;
         m_lastColor         = color;
         m_lastBgColor       = bgColor;
         m_lastBorder        = border;

         SPFStyle s = lookup(sqrFontNumber, fontType, fontSize, bold, underline, shade, 
                               color, bgColor,  border);
         m_lastIsFont = false;
         if (s == null) 
         {
            // Not found, return temporary list item
            m_lastInvokation = m_tmp.invokation();
         } 
         else 
         {
            // Found
            m_lastInvokation = s.invokation();
         }
         return m_lastInvokation;
      }
   }

   //------------------------------------------------------------------------  
   /** <B>getFontInvokation</B> 
    *  Return the font tag for this style; if no registered class matches,
    *  the temporary style is used. <BR>
    *<BR>
    *
    *
    *  @param sqrFontNumber - SQR numeric designator for this style
    *  @param fontType      - font type character
    *  @param fontSize      - size in points
    *  @param bold          - is bold style enabled
    *  @param underline     - is underline style enabled
    *  @param shade         - is shaded style enabled
    *  @param color         - text color
    *  @param bgColor       - background color
    *  @param border        - comma or space separated list of border parameters, starting with "#rrggbb"
    *
    *  @return  font tag of the style
    */
   //------------------------------------------------------------------------  
   String getFontInvokation(int sqrFontNumber, char fontType, int fontSize,
                            boolean bold, boolean underline, boolean shade,
                            Color color, Color bgColor, String border) 
   {
      // This shares its cache fields with getStyleInvokation; a hit needs the last miss to have
      // come from this method.
      if (  (m_lastIsFont)                                    &&
            (sqrFontNumber==m_lastSqrFontNumber)              &&
            (fontType==m_lastFontType)                        &&
            (fontSize==m_lastFontSize)                        &&
            (bold==m_lastBold)                                &&
            (shade==m_lastShade)                              &&
            (underline==m_lastUnderline)                      &&
            (sameColor(color, m_lastColor))                   &&
            (sameColor(bgColor, m_lastBgColor))               &&
            (sameBorder(border, m_lastBorder)    )              ) 
      {
         return m_lastInvokation;
      } 
      else 
      {
         m_lastSqrFontNumber = sqrFontNumber;
         m_lastFontType      = fontType;
         m_lastFontSize      = fontSize;
         m_lastBold          = bold;
         m_lastShade         = shade;
         m_lastUnderline     = underline;
         m_lastColor         = color;
         m_lastBgColor       = bgColor;
         m_lastBorder        = border;

         SPFStyle s = lookup(sqrFontNumber, fontType, fontSize, bold, underline, shade, 
                               color, bgColor, border);
         m_lastIsFont = true;
         if (s == null) 
         {
            // Not found, return temporary list item
            m_lastInvokation = m_tmp.fontTag();
         } 
         else 
         {
            // Found
            m_lastInvokation = s.fontTag();
         }
         return m_lastInvokation;
      }
   }

   /**
    * As a side effect, this refreshes m_tmp with the parameters. It then scans the list linearly
    * with SPFStyle.equals and returns the first match, or null.
    */
   private SPFStyle lookup(int sqrFontNumber, char fontType, int fontSize,
                           boolean bold, boolean underline, boolean shade,
                           Color color, Color bgColor, String border) 
   {
      m_tmp.refresh(sqrFontNumber, fontType, fontSize, bold, underline, shade,
                    color, bgColor, border);

      for (int i=0; i<m_list.size(); ++i) 
      {
         SPFStyle s = (SPFStyle)m_list.get(i);
         if (s.equals(m_tmp)) 
        {
            return s;
         }
      }
      return null;
   }

   int size() 
   {
      return m_list.size();
   }

   //------------------------------------------------------------------------  
   /** <B>getStyleDeclaration</B> 
    *  Return the indexed style info as a CSS2 style declaration. <BR>
    *<BR>
    *
    *
    *  @param i - list item index
    *
    *  @return - css class definition, or null if the index is out of range
    */
   //------------------------------------------------------------------------  
   String getStyleDeclaration(int i) 
   {
      // Only the upper bound is checked; a negative i reaches Vector.get, which throws
      // ArrayIndexOutOfBoundsException.
      if (i < m_list.size()) 
      {
         SPFStyle s = (SPFStyle)m_list.get(i);
         return s.declaration();
      }
      return null;
   }

   /**
    * Null-safe equality: two nulls match, and a null never matches a color.
    */
   protected static boolean sameColor(Color color1, Color color2) 
   {
      if (color1 == null) 
      {
         if (color2 == null) 
         {
            return true;
         }
         else 
         {
            return false;
         }
      } 
      else
      {
         if (color2 == null) 
         {
            return false;
         }
         else
         {
            return color1.equals(color2);
         }
      }
   }
 
   /**
    * Null-safe and case-insensitive: two nulls match, and "#AABBCC 1" matches "#aabbcc 1".
    */
   protected static boolean sameBorder(String border1, String border2) 
   {
      if (border1 == null) 
      {
         if (border2 == null) 
         {
            return true;
         }
         else 
         {
            return false;
         }
      } 
      else
      {
         if (border2 == null) 
         {
            return false;
         }
         else
         {
            return border1.equalsIgnoreCase(border2);
         }
      }
   }
 

   /**
    * A null border gives "", so the class name gets no "R" part. Otherwise at least three tokens
    * (colour, style, width) split by commas or spaces are needed, and the first must have seven or
    * more characters. Fewer tokens throw NoSuchElementException, and a shorter first token throws
    * StringIndexOutOfBoundsException. Tokens after the third are ignored.
    */
   private String borderName(String border) 
   {
        if (border == null) 
        {
           return "";
        }
       
        StringTokenizer st = new StringTokenizer(border, ", ");
        String color = st.nextToken().substring(1, 7); // hex digits after the leading '#'
        String style = st.nextToken();
        // Example: "#102030, solid, 2px" gives "102030solid2px".
        return color+style+st.nextToken();
           
   }

   //------------------------------------------------------------------------  
   /** <B>resetLastInvokation</B> 
    *  Reset style invokation caching to nothing. <BR>
    *<BR>
    *
    */
   //------------------------------------------------------------------------  
   protected void resetLastInvokation() 
   {
       // Only the parameters are cleared; m_lastInvokation keeps its value.
       m_lastSqrFontNumber = 0;
       m_lastFontType      = '\0';
       m_lastFontSize      = 0;
       m_lastBold          = false;
       m_lastShade         = false;
       m_lastUnderline     = false;
       m_lastColor         = null;
       m_lastBgColor       = null;
       m_lastBorder        = null;
    }

   
}
