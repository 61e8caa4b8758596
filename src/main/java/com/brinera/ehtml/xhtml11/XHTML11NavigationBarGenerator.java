/*
 * Builds the XHTML navigation-bar page of a report. When the report fires endPrint, readTemplate
 * picks a template file and hands NBReader to a TemplateHandler; NBReader's callbacks format HTML
 * fragments and store them in the NavBarItems lists. gen later writes the header (variables, page
 * arrays, script, body tag, position styles) and then the body (images, then widgets) from those
 * lists. The counters lastPage, posItem and rowItem are shared between the outer class and
 * NBReader. Fragments from the template appear only if endPrint fired before gen.
 */
package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.generator.FrameSetProperties;
import com.brinera.ehtml.generator.OutputGenerator;
import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.report.StringValueBuffer;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.File;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * XHTML 1.1 navigation bar generator.
 *
 */

final class XHTML11NavigationBarGenerator implements
   NavigationBarHTMLPatterns,
   OutputGenerator
{
   /**
    * Holds ready-formatted HTML fragments in four named lists plus a message table; gen writes the
    * lists out in the order they were filled.
    */
   private static final class NavBarItems {
      final private List images, widgets, positions, vars;
      @SuppressWarnings({"UseOfObsoleteCollectionType"})
      final private Map messages;

      NavBarItems (){
         images = new Vector(0);
         messages = new Hashtable(16);
         positions = new Vector(7);
         vars = new Vector(4);
         widgets = new Vector(5);
      }

      final void addImage (String s){
         images.add(s);
      }

      final void addImages (List v){
         StringTokenizer st = null;
         String[] d = new String[]{"", "", "", "", ""};

         for (final Iterator ittr = v.iterator(); ittr.hasNext(); ){
            st = new StringTokenizer((String)ittr.next());
            // Each string needs at least five whitespace-separated tokens: src, left, top, and
            // then the values for IMAGEP slots 3 and 2, which addImage fills with height and
            // width. Shorter strings are skipped and extra tokens are ignored. For example, "a.gif
            // 10 20 30 40" gives style left:10px; top:20px, with 30 in slot 3 and 40 in slot 2.
            if (st != null && 4 < st.countTokens()){
               d[1] = (String)st.nextElement();
               d[0] = new StringBuilder("style=\"left:").
                  append((String)st.nextElement()).append("px; top:").
                  append((String)st.nextElement()).append("px;\"").toString();
               d[3] = (String)st.nextElement();
               d[2] = (String)st.nextElement();
               d[4] = "";
               images.add(MessageFormat.format(IMAGEP, (Object[])d));
            }
         }
      }

      final void addMessage (String key, String s){
         messages.put(key, s);
      }

      final void addPosition (String s){
         positions.add(s);
      }

      final void addVar (String s){
         vars.add(s);
      }

      final void addWidget (String s){
         widgets.add(s);
      }

      /**
       * Returns null for any name other than vars, images, positions or widgets.
       */
      final List get (String list){
         List r = null;
         if ("vars".equals(list))
            r = vars;

         if ("images".equals(list))
            r = images;

         if ("positions".equals(list))
            r = positions;

         if ("widgets".equals(list))
            r = widgets;

         return r;
      }

      final String getMessage(String key){
         return (String)messages.get(key);
      }

      final boolean hasWidgets(){
         if (widgets.size() > 0)
            return true;

         return false;
      }
   };

   /**
    * Defines how to read in the parsed template file.
    *
    */

   private final class NBReader implements
      TemplateElementHandler, FrameSetProperties
   {
      /**
       * These defaults hold until setNavBarAtts sees a height or frames attribute.
       */
      private boolean borders = true;
      private int height = 25;

      private NBReader (){
      }

      public final void addEntry (
         String source,
         Attributes atts,
         Iterator ittr
      ){
         // Does nothing when the iterator is empty; otherwise its first element becomes slot 2 of
         // ENTRYP.
         if (ittr.hasNext()){
            String[] ss = new String[5];
            ss[0] = atts.getValue("name");
            ss[1] = items.getMessage(atts.getValue("message"));
            ss[2] = atts.getValue("value");
            ss[3] = atts.getValue("size");
            // d and ss are the same array, so the input markup is formatted first and its slots
            // are then overwritten for ENTRYP.
            String[] d = ss;
            String text = null;

            //get value and translate it before shipping.

            String type = atts.getValue("type");
            //needs translation.
            text = items.getMessage(atts.getValue("src"));
            // The input's id and name are "in" plus the name attribute; it replaces only the first
            // "{@}" in the message looked up by the src key.
            text = replace(text, "{@}",
               MessageFormat.format(
                  "<input id=\"in{0}\" alt=\"{1}\" type=\"text\" name=\"in{0}\" value=\"{2}\" size=\"{3}\" />",
                  (Object[])d));

            //get and write the style.
            d[1] = atts.getValue("style");
            String s;
            // Without a style attribute the entry takes the next class sN from posItem, a counter
            // shared with iconScript, so entries and icons are numbered together in template
            // order; the n-th one gets the name that the n-th addPosition call produces.
            if (d[1] == null)
               s = new StringBuilder("class=\"s").
                  append(posItem++).append('"').toString();
            else
               s = new StringBuilder("style=\"").
                  append(d[1]).append('"').toString();

            d[1] = s;
            d[2] = (String)ittr.next();
            d[3] = "JavaScript".equals(type) ? new StringBuilder(
               " onsubmit=\"").append(source).append('"').toString() : "";
            d[4] = text;

            items.addWidget(
               MessageFormat.format(ENTRYP, (Object[])d)
            );
         }
      }

      public final void addIcon (
         String source,
         Attributes atts,
         Iterator href)
      {
         String[] d = new String[7];
         Object item = null;

         // Writes one widget per element of href; iconScript runs for each element, so an unstyled
         // icon with several links uses several class numbers.
         while (href.hasNext()){
            d[0] = iconScript(source, atts);
            item = href.next();
            // An IconLink brings its own link and message; a plain string is the link, and the
            // message comes from the message attribute.
            if (item.getClass().equals(IconLink.class)){
               d[1] = ((IconLink)item).getLink();
               d[2] = ((IconLink)item).getMessage();

            } else {
               d[1] = (String)item;
               d[2] = items.getMessage(atts.getValue("message"));
            }

            // Single quotes in slot 2 are backslash-escaped, so don't becomes don\'t; slot 5 keeps
            // the unescaped message.
            d[2] = d[2].replaceAll("'", "\\\\'");
            d[3] = atts.getValue("width");
            d[4] = atts.getValue("height");
            d[5] = items.getMessage(atts.getValue("message"));
            d[6] = writer.iconGif(atts.getValue("src"));

            items.addWidget(
               MessageFormat.format(ICONP, d)
            );
         }
      }

      public final void addImage (Attributes atts){
         String[] d = new String[5];

         d[0] = new StringBuilder("style=\"").
            append(atts.getValue("style")).append('"').toString();
         d[1] = atts.getValue("src");
         d[2] = atts.getValue("width");
         d[3] = atts.getValue("height");
         d[4] = atts.getValue("alt");
         if (d[4] == null)
            d[4] = "";

         items.addImage(
            MessageFormat.format(IMAGEP, (Object[])d)
         );
      }

      public final void addMessage (String key, String text){
         // Messages with no key are dropped. The first {#} in the text becomes lastPage, so "of
         // {#}" with 12 pages stores "of 12"; readTemplateFile sets lastPage before the template
         // is handled.
         if (key != null){
            items.addMessage(key, replace(
               text, "{#}", Integer.toString(lastPage))
            );
         }
      }

      public final void addPosition (String style){
         String[] d = new String[2];

         // Position names run s1, s2, … from rowItem, which starts at 1 like posItem.
         d[0] = new StringBuilder("s").append(rowItem++).toString();
         d[1] = style;
         items.addPosition(MessageFormat.format(STYLEP, (Object[])d));
      }

      public final void addVar (String source, Attributes atts) {
         String s = null;

         final String name = atts.getValue("name");
         //needs translation, if not translated.

         s = atts.getIndex("src") < 0 ? replace(
            source, "{#}", Integer.toString(lastPage)) :
               items.getMessage(atts.getValue("src"));

         items.addVar(
            MessageFormat.format(
               VARP, new Object[]{ name, s }
            )
         );
      }

      public final int getNavBarHeight() {
         return height;
      }

      public final boolean hasFrameBorder(){
         return borders;
      }

      public final boolean hasIcons(){
         return items.hasWidgets();
      }

      public final void setNavBarAtts (final Attributes atts){
         String s = atts.getValue("height");
         final String width =
            report.getStringValueBuffer("toc.width").getValue();

         // A non-numeric height makes Integer.parseInt throw NumberFormatException.
         if (s != null)
            height = Integer.parseInt(s);

         s = atts.getValue("frames");
         // Borders stay on only when frames is exactly "visible"; an absent attribute keeps the
         // previous value.
         if (s != null)
            borders = "visible".equals(s);

         // A toc.width value from the report takes precedence over the template's tocWidth
         // attribute.
         if (report == null || width == null)
            //get width from template, not from Properties.
            setWidthVar(atts.getValue("tocWidth"));
         else
            setWidthVar(width);
      }

      private void setWidthVar (final String s){
         // A null width adds no tocWidth variable.
         if (s != null)
            items.addVar(
               MessageFormat.format(
                  VARP, new Object[]{ "tocWidth", s}
               )
            );
      }
   };

   /**
    * lastPage is the report's page count, refreshed in readTemplateFile and gen; posItem and
    * rowItem number the class and position names, and the constructor starts both at 1.
    */
   private int lastPage = 0, posItem = 0, rowItem = 0;
   final private NBReader nbr;
   final private NavBarItems items;
   final private Report report;
   final private ReportWriter writer;
   final private StringValueBuffer pageArray, fileArray;
   final private Arguments arguments;

   XHTML11NavigationBarGenerator (
      Report r,
      ReportWriter rw,
      Arguments args
   )
   {
      arguments = args;

      rowItem = 1;
      posItem = 1;
      items = new NavBarItems();
      writer = rw;
      report = r;

      // reportName is added first, so it is written ahead of every variable that comes from the
      // template.
      items.addVar(
         MessageFormat.format(
            VARP, new Object[]{
               "reportName", writer.getReportName()
            }
         )
      );

      pageArray = report.getStringValueBuffer("pageArray");
      fileArray = report.getStringValueBuffer("fileArray");

      // Template reading waits for the report's endPrint event; until it fires, the lists hold
      // nothing from the template.
      report.addEventListener("endPrint",
         new ReportStateListener(){
            public void update(){
               readTemplate();
            }
         }
      );

      nbr = new NBReader();
   }

   //replaces the first occurrence of target only.
   private static final String replace(
      String text, String target, String replacement)
   {
       // Only the first occurrence is replaced, so replace("{#} of {#}", "{#}", "5") gives "5 of
       // {#}"; text without the target is returned unchanged.
       final int i = text.indexOf(target);
       String value = text;
       if ( -1 < i ){
           value = new StringBuffer(text).replace(i,
               i + target.length(), replacement).toString();
       }

       return value;
   }

   /**
    * Generate the navigationbar, that is set via the application.
    *
    */

   public final void gen (){
      if (report == null)
         DebugFile.message(this, "null report");
      else {
         lastPage = report.getIntBuffer("numberOfPages").getValue();

         // The header goes first: it writes the script and body tag and then the position styles;
         // the body adds images before widgets and closes the page.
         generateHeader();
         generateBody();
      }
   }

   final FrameSetProperties getTemplateHandler(){
   	return nbr;
   }

   private void readTemplate(){
      // Read at endPrint, after every %%NAV-IMAGE; the nav.images buffer must hold a non-null List.
      final List images = (List)report.getObjectBuffer("nav.images").
         getValue();
      File templateFile = null;

      // These buffer images are added before the template is parsed, so they come ahead of
      // template images in the output.
      if (images.size() > 0)
         items.addImages(images);

      String templateName = arguments.
         getSetting("defaultTemplate");

      // A readable -template file is used first; otherwise the defaultTemplate setting is tried.
      // If the chosen file still cannot be read, null is passed on, so an unreadable -template
      // with a readable default uses the default.
      if (arguments.hasValue("-template"))
         templateFile = new File(arguments.getValue("-template"));

      if (templateName != null && (
           templateFile == null || !templateFile.canRead()
      ))
         templateFile = new File(templateName);

      if (templateFile != null && !templateFile.canRead())
         templateFile = null;

      readTemplateFile(templateFile);
   }

   private void generateBody(){
      writer.write(NavigationBarHTML.BODY);
      writeWidgets(items.get("images"));
      writeWidgets(items.get("widgets"));
      writer.write(NavigationBarHTML.END);
   }

   private void generateHeader(){
      StringValueBuffer navBackground =
         report.getStringValueBuffer("nav.background");
      StringValueBuffer navBackgroundColor =
         report.getStringValueBuffer("nav.backgroundColor");
      StringBuffer background = new StringBuffer("");
      // With a background image the value is url(image) followed by the colour, for example
      // url(bg.png) #fff; otherwise it is only the colour.
      if (navBackground.getValue() != null){
         background.append("url(");
         background.append(navBackground.getValue());
         background.append(") ");
      }
      background.append(navBackgroundColor.getValue());

      writer.write(NavigationBarHTML.HEADER);
      generateScript();
      writer.write(MessageFormat.format(BODYP, new Object[]{background}));
      writeWidgets(items.get("positions"));
   }

   private void generateScript(){
      writeWidgets(items.get("vars"));
      writer.writeLine(pageArray.getValue());
      if (fileArray.getValue() != null)
         writer.writeLine(fileArray.getValue());
      writer.write(NavigationBarHTML.SCRIPT);
      writer.write( writer.pathToFile(7));
      writer.write(NavigationBarHTML.SCRIPT2);
   }

   private String iconScript(String source, Attributes atts){
      String pos = atts.getValue("style");
      StringBuffer data = null;
      // An inline style is used if present; otherwise the icon takes the next class sN from
      // posItem.
      if (pos != null)
         data = new StringBuffer(new StringBuilder("style=\"").
            append(pos).append('"').toString()
         );
      else
         data = new StringBuffer(new StringBuilder("class=\"s").
            append(posItem++).append('"').toString()
         );

      // JavaScript icons run the template source on click, extension icons call openHREF and
      // return false, and other types get no handler.
      if ("JavaScript".equals(atts.getValue("type")))
         data.append(new StringBuilder(" onclick=\"").
            append(source).append('"').toString());

      else if ("extension".equals(atts.getValue("type"))){
         data.append(" onclick=\"openHREF(this); return false;\"");
      }

      return data.toString();
   }

   private void writeWidgets(final List v){
      // Fragments are written back to back with no separator.
      for (final Iterator ittr = v.iterator(); ittr.hasNext();)
         writer.write((String)ittr.next());
   }

   private void readTemplateFile(File template){
      int entries = report.getIntBuffer("toc.entries").getValue();
      LinkManager link = new LinkManager(writer, arguments);
      String language = "english";
      lastPage = report.getIntBuffer("numberOfPages").getValue();

      // The -language argument is lowercased; without it, english is used.
      if (arguments.hasValue("-language"))
         language = arguments.getValue("-language").
            toLowerCase();

      DebugFile.message("burst", new StringBuilder(
         "Nav bar number of pages:").append(lastPage).toString()
      );
      // The link manager is told whether page links apply (more than one page) and whether TOC
      // links apply (any TOC entries).
      link.setHasPages(1 < lastPage);
      link.setHasToc(entries > 0);

      // nbr is handed over as the TemplateElementHandler; the handler object itself is not kept.
      new TemplateHandler(template, language, nbr, link);
   }
};
