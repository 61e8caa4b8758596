/*
 * Turns %% directive lines of a report into shared report values or written HTML. A ProcessorImpl
 * is registered on the report as "directProcessor" and receives each directive. It uppercases and
 * trims the directive into a tag, then offers it in a fixed order to the begin-tag check,
 * TextDirect link and title handling, FrameDirect TOC handling, color, the other text settings,
 * nav frame settings, and finally ActiveDirect hide/show/select tracking. Each handler returns
 * true once it uses the tag, which stops the chain. Values go into named report buffers, and
 * Override exposes the pending anchor and href held in TextDirect.
 */
package com.brinera.ehtml.xhtml11.direct;

import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.PrintDataOverride;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.report.StringValueBuffer;
import com.brinera.ehtml.util.DebugFile;
import com.brinera.ehtml.util.HTML;
import com.brinera.ehtml.xhtml11.handlers.DirectProcessor;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Handles PrintDirect for mapped color names, powersqribe code, images,
 * gif backgrounds and links. Text, toc/nav frame and active report directs
 * are handled by separate nested classes.
 */
public final class PrintDirect
{
   //nested classes
   private final class Override implements PrintDataOverride
   {
      /**
       * Sets TextDirect's pending anchor back to null, so getNextAnchor returns null until another
       * %%ANCHOR directive arrives.
       */
      public void clearNextAnchor()
      {
         txt.nextAnchor = null;
         

      }

      /**
       * Sets the pending href back to null in the same way, until the next %%HREF directive.
       */
      public void clearNextHref()
      {
         txt.nextHref = null;

      }

      public String getNextAnchor()
      {
         return txt.nextAnchor;
      }

      public String getNextHref()
      {
         return txt.nextHref;
      }

   }

   /**
    * The report calls this for every directive; hasFilter and isHidden only read ActiveDirect
    * flags and change nothing.
    */
   private final class ProcessorImpl implements DirectProcessor
   {

      /* (non-Javadoc)
       * @see com.brinera.ehtml.xhtml11.handlers.DirectProcessor#clearTextDirectives()
       */
      public void clearTextDirectives()
      {
         // Drops both pending link targets at once, with the same effect as calling both clear
         // methods on an Override.
         txt.nextAnchor = null;
         txt.nextHref = null;
      }

      /* (non-Javadoc)
       * @see com.brinera.ehtml.xhtml11.handlers.DirectProcessor#hasFilter()
       */
      public boolean hasFilter()
      {
         // filter becomes true on the first %%BEGIN-SELECT seen before active mode.
         return active.filter;
      }

      /* (non-Javadoc)
       * @see com.brinera.ehtml.xhtml11.handlers.DirectProcessor#isHidden()
       */
      public boolean isHidden()
      {
         return active.hide;
      }

      /* (non-Javadoc)
       * @see com.brinera.ehtml.xhtml11.handlers.DirectProcessor#printDirect(java.lang.String)
       */
      public void printDirect(final String text)
      {
         // Tags are matched in this uppercased, trimmed form, while handlers cut values from the
         // raw text so values keep their case. For example, "%%title My Report" matches TITLE and
         // stores "My Report".
         final String tag = text.toUpperCase().trim();
         DebugFile.message("direct", text);
         // PowerGARSAZA begin tags are tested first, so they never reach the other handlers.
         if (PrintDirect.isPowerGARSAZATag(tag))
         {
            PSDirect.readPowerGarsaza(text);
         }
         else if (!txt.htmlDirect(tag, text) && !frame.tocDirect(tag, text))
         {
            // COLOR is tested here because colorDirect returns no result; a tag starting with
            // "%%COLOR " always ends the chain.
            if (tag.startsWith(PrintDirectMisc.COLOR))
            {
               txt.colorDirect(text);
            }
            else if (!txt.otherTextDirect(tag, text) && !frame.navDirect(tag, text))
            {
               // Anything no earlier handler claimed is offered to ActiveDirect, where unknown
               // tags change nothing.
               active.burstingDirect(tag);
            }
         } 
      } 
   }

   /**
    * Holds the pending href and anchor, plus the report buffers for title, page background, border
    * and text colors. The buffers are looked up by name once, when the object is built.
    */
   private final class TextDirect 
   {
      private String nextHref;
      private String nextAnchor;
      private StringValueBuffer title;
      private StringValueBuffer background;
      private StringValueBuffer currentBorder;
      private StringValueBuffer currentColor;
      private StringValueBuffer currentTextBackground;
      //constructor
      TextDirect()
      {
         nextHref = null;
         nextAnchor = null;
         title = report.getStringValueBuffer("title");
         background = report.getStringValueBuffer("background");
         currentBorder = report.getStringValueBuffer("currentBorder");
         currentColor = report.getStringValueBuffer("currentColor");
         currentTextBackground = report.getStringValueBuffer("currentTextBackground");

      }

      /**
       * Expects tag, not anchor or href, uses check tag for match rather than line start
       * @param tag - upper case trimmed direct used for the check
       * @param text - text of %%TOKEN
       */
      private boolean backGround(final String tag, final String text)
      {
         boolean stop = false;
         // Returns true for %%BACKGROUND or %%BODY-BGCOLOR. An image is stored in CSS form, so
         // "%%BACKGROUND bg.gif" gives "url(bg.gif)", and the writer is told to include it. A
         // color is stored as written.
         if (tag.startsWith(PrintDirectMisc.BACKGROUND))
         {
            final String img = PrintDirect.value(PrintDirectMisc.BACKGROUND, text);
            background.setValue(new StringBuilder("url(").append(img).append(')').toString()); //css background url syntax
            writer.includeImage(img);
            stop = true;
         }
         else if (tag.startsWith(PrintDirectMisc.BODY_BGCOLOR))
         {
            background.setValue(PrintDirect.value(PrintDirectMisc.BODY_BGCOLOR, text));
            stop = true;
            if (!frame.navBGColorSet)
            {
               //nav frame uses the main background color unless set by its own direct
               report.setValue("nav.backgroundColor", background.getValue());
            }
         }
         return stop;
      }

      /**
       * colorDirect
       * @param text - color direct message
       */
      private void colorDirect(final String text)
      {
         // Takes the rest after "%%COLOR ", trimmed; at least one character must follow the
         // prefix. A leading '#' means hex digits for setColor; otherwise the word is looked up in
         // colorMap in its original case.
         final String color = text.substring(PrintDirectMisc.COLOR.length()).trim();
         if ('#' == color.charAt(0))
         {
            setColor(color);
         }
         else
         {
            //get the valued mapped to color name
            if (colorMap.containsKey(color))
            {
               currentColor.setValue((String)colorMap.get(color));
            }
            else
            {
               // An unmapped name leaves currentColor unchanged and is only logged.
               DebugFile.message(this, new StringBuilder("Color: ").append(color).append(" is not mapped").toString());
            }
         }
      }

      private boolean htmlDirect(final String tag, final String text)
      {
         // Returns true for %%HREF, %%ANCHOR and %%TITLE. The href passes through HTML.hrefTarget,
         // while anchor and title keep the rest of the raw text as it is.
         boolean stop = true;
         if (tag.startsWith(PrintDirectMisc.HREF))
         {
            nextHref = HTML.hrefTarget(text.substring(PrintDirectMisc.HREF.length()));
         }
         else if (tag.startsWith(PrintDirectMisc.ANCHOR))
         {
            nextAnchor = text.substring(PrintDirectMisc.ANCHOR.length());
         }
         else if (tag.startsWith(PrintDirectMisc.TITLE))
         {
            title.setValue(text.substring(PrintDirectMisc.TITLE.length()));
         }
         else
         {
            stop = false;
         }
         return stop;
      }

      private boolean otherTextDirect(final String tag, final String text)
      {
         // RESETCOLOR and RESETBORDER must equal the whole tag, while BORDER is a prefix match.
         // Any other tag goes to backGround, whose result becomes this method's result.
         boolean stop = true;
         if (tag.equals(PrintDirectMisc.RESET_COLOR))
         {
            // Null removes both the foreground and the text background set by earlier %%COLOR
            // directives.
            currentTextBackground.setValue(null);
            currentColor.setValue(null);
         }
         else if (tag.startsWith(PrintDirectMisc.BORDER))
         {
            currentBorder.setValue(PrintDirect.value(PrintDirectMisc.BORDER, text));
         }
         else if (tag.equals(PrintDirectMisc.RESET_BORDER))
         {
            currentBorder.setValue(null);
         }
         else
         {
            stop = backGround(tag, text);
         }

         
         return stop;
      }

      /**
       * Splits one hex string at fixed offsets. For example, "#FF000000FF0020" (15 characters)
       * sets currentColor to "#FF0000", currentTextBackground to "00FF00" (characters 7 to 12,
       * with no '#') and textBackgroundLength to 20. "#FF0000" alone sets only the foreground, and
       * 9 to 12 characters set only the first 7 as the foreground. Characters after position 13
       * must parse as an int.
       */
      private void setColor(final String color)
      {
         //single hex format RGB color
         if (PrintDirectOffset.MULTI_COLOR > color.length())
         {
            currentColor.setValue(color);
         }
         //foreground color of a multi color direct
         if (PrintDirectOffset.MULTI_COLOR < color.length())
         {
            currentColor.setValue(color.substring(0, PrintDirectOffset.COLOR_LENGTH));
         }
         //background color following the foreground color
         if (color.length() > PrintDirectOffset.WITHOUT_BACKGROUND)
         {
            currentTextBackground.setValue(color.substring(PrintDirectOffset.COLOR_LENGTH, PrintDirectOffset.TEXT_BACKGROUND_WITHOUT_LENGTH));
         }
         //background character length, ensures that the background widens for this length         
         if (color.length() > PrintDirectOffset.TEXT_BACKGROUND_LENGTH_START)
         {
            textBackgroundLength.setValue(Integer.parseInt(color.substring(PrintDirectOffset.TEXT_BACKGROUND_LENGTH_START)));
         }
      }
   }

   /**
    * Tracks hide, show, select and filter directives. Before the "activeReport" event they go to
    * hideSelect, after it to active, and once setBursting is called none are processed.
    */
   private final class ActiveDirect
   {
      private boolean filter;
      private boolean filterHide;
      private boolean filterShow;
      private boolean hide;
      private boolean isNotBursting;
      private int selectLevel;
      private boolean show;
      private IntBuffer expandLevel;
      private boolean inActiveState;

      ActiveDirect()
      {
         filter = false;
         filterHide = false;
         filterShow = false;
         hide = false;
         isNotBursting = true;
         expandLevel = null;
         selectLevel = 0;
         show = false;
         // Shared with other report code through the buffer name; HIDE directives increment it and
         // SHOW directives decrement it.
         expandLevel = report.getIntBuffer("expandLevel");
         isNotBursting = true;
         inActiveState = false;
         // The listener only sets inActiveState to true, and nothing here sets it back. Routing
         // therefore switches from hideSelect to active for good once the report fires
         // "activeReport".
         report.addEventListener(
            "activeReport", new ReportStateListener() { public void update(){inActiveState = true;} });
      }

      private void active(final String tag)
      {
         // burstTag applies HIDE, SHOW and BEGIN-SELECT itself and returns true only for tags that
         // are none of those and not a filter tag. Only then is END-SELECT tested.
         if (burstTag(tag) && tag.equals(PrintDirectActive.END_SELECT))
         {
            selectLevel--;
            // The select list is written only when END-SELECT brings the count back to its level
            // before active mode while a FILTER-SHOW is pending. Clearing filterShow writes it once
            // per FILTER-SHOW.
            if ((filter ? 1 : 0) >= selectLevel)
            {
               if (filterShow)
               {
                  Iterator ittr = null;
                  int index = 0;
                  // {0} receives the size of the filter list, which the select's onchange call
                  // gets as its second argument. Options are numbered from 0 in insertion order,
                  // so items A and B get values 0 and 1.
                  writer.writeLine(MessageFormat.format(PrintDirectPattern.SELECT_START, new Object[] {new Integer(filterList.size())}));
                  ittr = filterList.iterator();
                  while (ittr.hasNext())
                  {
                     final String filterItem = (String)ittr.next();
                     writer.writeLine(MessageFormat.format(PrintDirectPattern.SELECT, new Object[] {new Integer(index++), filterItem}));
                  }
                  writer.writeLine(PrintDirectPattern.SELECT_END);
                  //no hide
                  filterShow = false;
               }
            }
         }
      }

      private void burstingDirect(final String tag)
      {
         if (isNotBursting)
         {
            if (inActiveState)
            {
               active(tag);
            }
            else
            {
               hideSelect(tag);
            }
         }
      }

      /**
       * Before active mode, the hide flag makes only the first HIDE count, and the filter flag
       * makes only the first BEGIN-SELECT count. FILTER-HIDE only sets its flag, and SHOW,
       * FILTER-SHOW and END-SELECT have no effect here.
       */
      private void hideSelect(final String tag)
      {
         if (tag.equals(PrintDirectActive.HIDE) && !hide)
         {
            expandLevel.incValue();
            hide = true;
         }
         else if (tag.equals(PrintDirectActive.FILTER_HIDE))
         {
            filterHide = true;
         }
         else if (tag.equals(PrintDirectActive.BEGIN_SELECT) && !filter)
         {
            selectLevel++;
            filter = true;
         }
      }

      /**
       * In active mode, unlike hideSelect, every HIDE increments expandLevel and every
       * BEGIN-SELECT raises selectLevel, with no flag to stop repeats.
       */
      private boolean burstTag(final String tag)
      {
         boolean cont = false;
         if (tag.equals(PrintDirectActive.HIDE))
         {
            hide = true;
            expandLevel.incValue();
         }
         else if (tag.equals(PrintDirectActive.SHOW))
         {
            expandLevel.decValue();
            show = true;
         }
         else if (tag.equals(PrintDirectActive.BEGIN_SELECT))
         {
            selectLevel++;
         }
         else
         {
            cont = filterTag(tag);
         } 
         return cont;
      }

      private boolean filterTag(final String tag)
      {
         // Returns true only for tags other than FILTER-SHOW and FILTER-HIDE, which lets active go
         // on to test for END-SELECT.
         boolean cont = false;
         if (tag.equals(PrintDirectActive.FILTER_SHOW))
         {
            filterShow = true;
         }
         else if (tag.equals(PrintDirectActive.FILTER_HIDE))
         {
            filterHide = true;
         }
         else
         {
            cont = true;
         }
         return cont;
      }
   }

   /**
    * Writes TOC and nav frame directives into named report values. navBGColorSet records that
    * %%NAV-BODY-BGCOLOR was seen, so a later %%BODY-BGCOLOR no longer overwrites
    * nav.backgroundColor.
    */
   private final class FrameDirect
   {
      private boolean navBGColorSet;
      //constructor
      FrameDirect()
      {
         navBGColorSet = false;
      }

      private boolean navDirect(final String tag, final String text)
      {
         // Returns true for the nav background color, background image and image directives. Their
         // values are cut from the raw text without trimming.
         boolean stop = true;
         if (tag.startsWith(PrintDirectNav.BODY_BGCOLOR))
         {
            report.setValue("nav.backgroundColor", text.substring(PrintDirectNav.BODY_BGCOLOR.length()));
            navBGColorSet = true;
         }
         else if (tag.startsWith(PrintDirectNav.BACKGROUND))
         {
            report.setValue("nav.background", text.substring(PrintDirectNav.BACKGROUND.length()));
         } 
         else
         {
            stop = navImage(tag, text);
         }
         return stop;
      }

      private boolean navImage(final String tag, final String text)
      {
         boolean stop = true;
         if (tag.startsWith(PrintDirectNav.IMAGE))
         {
            // The nav.images buffer must already hold a List. Each %%NAV-IMAGE appends the whole
            // rest of its line, which can hold several space-separated parts.
            final List images = (List)report.getObjectBuffer("nav.images").getValue();
            images.add(text.substring(PrintDirectNav.IMAGE.length()));
         }
         else
         {
            stop = false;
         }
         return stop;
      }

      private boolean tocColors(final String tag, final String text)
      {
         boolean stop = true;
         if (tag.startsWith(PrintDirectToc.TITLE_COLOR))
         {
            tocTitleColor(text);
         }
         else if (tag.startsWith(PrintDirectToc.BACKGROUND))
         {
            report.setValue("toc.background", PrintDirect.value(PrintDirectToc.BACKGROUND, text));
         }
         else if (tag.startsWith(PrintDirectToc.BGCOLOR))
         {
            report.setValue("toc.backgroundColor", PrintDirect.value(PrintDirectToc.BGCOLOR, text));
         }
         else
         {
            stop = false;
         }
         return stop;
      }

      private boolean tocDirect(final String tag, final String text)
      {
         // Settings, title and width are tried first, and any other tag goes to tocColors.
         // "%%TOC-TITLE " cannot match a TITLECOLOR tag because of its trailing space.
         boolean stop = true;
         if (tag.startsWith(PrintDirectToc.SETTINGS))
         {
            tocSettings(text);
         }
         else if (tag.startsWith(PrintDirectToc.TITLE))
         {
            report.setValue("toc.title", PrintDirect.value(PrintDirectToc.TITLE, text));
         }
         else if (tag.startsWith(PrintDirectToc.WIDTH))
         {
            report.setValue("toc.width", PrintDirect.value(PrintDirectToc.WIDTH, text));
         }
         else
         {
            stop = tocColors(tag, text);
         }
         return stop;
      }

      private void tocSettings(final String text)
      {
         // "%%TOC-SETTINGS #000000666699" gives toc.color "#000000" and toc.itemBackground
         // "#666699", since the second color is read without a '#' and one is added. Seven to
         // twelve characters set only toc.color.
         final String tocStyle = text.substring(PrintDirectToc.SETTINGS.length()).trim();
         if (tocStyle.length() > 12) 
         {
            report.setValue("toc.itemBackground", new StringBuilder(String.valueOf('#')).append(tocStyle.substring(7, 13)).toString());
         }
         if (6 < tocStyle.length())
         {
            report.setValue("toc.color", tocStyle.substring(0, 7));
         }
      }

      private void tocTitleColor(final String text)
      {
         // Splits the same way as tocSettings: "#FFFFCC666699" gives toc.titleColor "#FFFFCC" and
         // toc.titleBackground "#666699".
         final String titleColor = text.substring(PrintDirectToc.TITLE_COLOR.length()).trim();
         if (titleColor.length() > 12)
         {
            report.setValue("toc.titleBackground", new StringBuilder(String.valueOf('#')).append(titleColor.substring(7, 13)).toString());
         }
         if (6 < titleColor.length())
         {
            report.setValue("toc.titleColor", titleColor.substring(0, 7));
         }
      }
   }

   private static final class PSDirect
   {
      private static void readPowerGarsaza(final String text)
      {
         // Uses the same uppercase, trimmed form as printDirect, so these prefix tests agree with
         // isPowerGARSAZATag.
         final String tag = text.toUpperCase().trim();
         //%%BEGIN-POWERSQRIBE
         if (tag.startsWith(PrintDirectPS.B_PS))
         {
            
         }
         //%%BEGIN-PSCHART
         else if (tag.startsWith(PrintDirectPS.B_PS_C))
         {
            
         }
         //%%BEGIN-PSGENERIC
         else if (tag.startsWith(PrintDirectPS.B_PS_C_GENERIC))
         {
            

         }
         //%%BEGIN-PSANALYSIS
         else if (tag.startsWith(PrintDirectPS.B_PS_X))
         { 
            
         }
         else //only other case
         {
            DebugFile.message("powersqribe", new StringBuilder("Illegal PowerGARSAZA packet:").append(text).toString());
         }
      }
   }

   //methods
   private static boolean isPowerGARSAZATag(final String tag)
   {
      // True when the tag starts with any of the four begin prefixes; the order of the tests does
      // not change the result.
      boolean is = false;
      if (tag.startsWith(PrintDirectPS.B_PS))
      {
         is = true;
      }
      else if (tag.startsWith(PrintDirectPS.B_PS_C))
      {
         is = true;
      }
      else if (tag.startsWith(PrintDirectPS.B_PS_C_GENERIC))
      {
         is = true;
      }
      else if (tag.startsWith(PrintDirectPS.B_PS_X))
      {
         is = true;
      }
      return is;
   }

   private static String value(final String tag, final String text)
   {
      // Cuts the raw text at the prefix length, so the caller must pass the prefix its tag
      // matched. For example, value("%%TOC-WIDTH ", "%%toc-width 10%") returns "10%".
      return text.substring(tag.length());
   }

   //object state
   private final IntBuffer textBackgroundLength;
   /**
    * The colorDirect lookup table, taken from the report's colorMap buffer, which must hold a
    * HashMap.
    */
   private final Map colorMap;
   /**
    * Filled by addFilterItem and written as select options by ActiveDirect in insertion order.
    */
   private final List filterList;
   private final String ps;
   private final Report report;
   private final ReportWriter writer;
   //nested class references
   private final FrameDirect frame;
   private final ActiveDirect active;
   private final TextDirect txt;

   //constructor
   public PrintDirect(final Report r, final ReportWriter w)
   {
      report = r;
      colorMap = (HashMap)r.getObjectBuffer("colorMap").getValue();
      writer = w;
      textBackgroundLength = r.getIntBuffer("textBackgroundLength");
      filterList = new Vector(0);
      // report must be assigned before these lines, because the nested constructors read buffers
      // and register a listener through it.
      frame = new FrameDirect();
      txt = new TextDirect();
      active = new ActiveDirect();
      ps = null;
      // Publishes the processor so directive lines reach printDirect.
      report.setValue("directProcessor", new ProcessorImpl());
   }

   public void addFilterItem(final String item)
	{
		// A null item is logged and skipped, so the select list never gets a null option text.
		if (null == item)
		{
         DebugFile.message(this, "adding null filter item");
		}
		else
		{
			filterList.add(item);
		}
	}

   //public methods   
   public String getInlineApplet() 
   {
      return ps;
   }

   public boolean hasFilterHide()
   {
      return active.filterHide;
   }

   public void setBursting()
   {
      // There is no setter that turns this back on, so directive hide, show and select handling
      // stops for the rest of this object's life.
      active.isNotBursting = false;
   }

   public void setFilterHide(final boolean filterHide)
   {
      active.filterHide = filterHide;
   }

   public void setHide(final boolean hide)
   {
      // Changes only the flag and leaves expandLevel as it is, unlike a %%HIDE directive.
      active.hide = hide;
   }

   public void setShow(final boolean show)
   {
      active.show = show;
   }

   public boolean isHidden()
   {
      return active.hide;
   }

   public PrintDataOverride getOverride()
   {
      // Each call returns a new Override, but every one of them shares this object's TextDirect,
      // so clearing through one is seen by all.
      return new Override();
   }
}
