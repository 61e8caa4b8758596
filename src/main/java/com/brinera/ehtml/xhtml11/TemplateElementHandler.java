/*
 * Callbacks that TemplateHandler makes while parsing a template; each receives the text or
 * attributes of one element, and icons and entries also receive links from the link manager.
 */
package com.brinera.ehtml.xhtml11;

import java.util.Iterator;

import org.xml.sax.Attributes;

interface TemplateElementHandler {
  void addEntry(String source, Attributes atts, Iterator hrefs);

  void addIcon(String source, Attributes atts, Iterator hrefs);

  void addImage(Attributes atts);

  void addMessage(String key, String text);

  void addPosition(String style);

  void addVar(String src, Attributes atts);

  void setNavBarAtts(Attributes atts);
}
