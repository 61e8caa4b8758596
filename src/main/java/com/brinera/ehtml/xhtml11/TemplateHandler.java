/*
 * Parses a navigation template with SAX and hands its elements to a TemplateElementHandler,
 * dispatching on tag name through two maps built from the paired arrays in Init. Start handlers
 * either call the generator at once or save attributes in Data; end handlers pass the text
 * gathered since the last start tag, together with those saved attributes, to the generator. The
 * getChars flag controls whether characters are gathered, so only messages in the locale matching
 * the configured language reach the generator. Parsing runs inside the constructor.
 */
package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.util.DebugFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class TemplateHandler extends DefaultHandler {
  /**
   * Flat arrays of alternating tag name and handler; the handlers read the outer fields when they
   * run, not when the arrays are built.
   */
  private final class Init {
    private final Object[] startHandlers = {
                                             "locale", new TagHandler() {
                                                         public void process(Attributes atts) {
                                                           // Text is gathered only inside a locale whose
                                                           // language attribute equals the configured language
                                                           // exactly; a missing attribute never matches.
                                                           getChars = language.equals(atts.getValue("language"));
                                                         }
                                                       },
                                             "message", new TagHandler() {
                                                          public void process(Attributes atts) {
                                                            messageHandler(atts);
                                                          }
                                                        },
                                             "position", new TagHandler() {
                                                           public void process(Attributes atts) {
                                                             // Passes the style attribute straight to the
                                                             // generator; no element text is needed.
                                                             generator.addPosition(atts.getValue("style"));
                                                           }
                                                         },
                                             "icon", new TagHandler() {
                                                       public void process(Attributes atts) {
                                                         // Icon, entry and var only save their attributes
                                                         // here; the generator is called at the end tag, once
                                                         // the text is in buffer.
                                                         data.setCurrentAtts(atts);
                                                       }
                                                     },
                                             "entry", new TagHandler() {
                                                        public void process(Attributes atts) {
                                                          data.setCurrentAtts(atts);
                                                        }
                                                      },
                                             "var", new TagHandler() {
                                                      public void process(Attributes atts) {
                                                        data.setCurrentAtts(atts);
                                                      }
                                                    },
                                             "navbar", new TagHandler() {
                                                         public void process(Attributes atts) {
                                                           generator.setNavBarAtts(atts);
                                                         }
                                                       },
                                             "image", new TagHandler() {
                                                        public void process(Attributes atts) {
                                                          generator.addImage(atts);
                                                        }
                                                      }
                                            };

    private final Object[] endHandlers = {
                                           "locale", new TagHandler() {
                                                       public void process(Attributes atts) {
                                                         // Leaving a locale stops gathering, so element text
                                                         // after it is dropped until a messages end tag turns
                                                         // it back on.
                                                         getChars = false;
                                                       }
                                                     },
                                           "messages", new TagHandler() {
                                                         public void process(Attributes atts) {
                                                           // Closing the messages block turns gathering back on
                                                           // for the elements that follow, such as icons,
                                                           // entries and vars.
                                                           getChars = true;
                                                         }
                                                       },
                                           "message", new TagHandler() {
                                                        public void process(Attributes atts) {
                                                          // The key was recorded at the message start tag, and
                                                          // buffer holds only the text read since that start
                                                          // tag. Messages of other locales are skipped.
                                                          if (getChars) {
                                                            generator.addMessage(data.getMessageKey(), buffer.toString());
                                                          }
                                                        }
                                                      },
                                           "icon", new TagHandler() {
                                                     public void process(Attributes atts) {
                                                       // The text is the icon source; it and the saved type
                                                       // attribute go to the link manager, and its result
                                                       // is passed with the saved attributes. A nested
                                                       // start tag would replace those attributes and clear
                                                       // buffer.
                                                       String source = buffer.toString();
                                                       Attributes savedAtts = data.getCurrentAtts();

                                                       generator.addIcon(source, data.getCurrentAtts(),
                                                                         nbw.href(source, savedAtts.getValue("type")));
                                                     }
                                                   },
                                           "entry", new TagHandler() {
                                                      public void process(Attributes atts) {
                                                        // Handled like icon, but reported to the generator
                                                        // as an entry.
                                                        String source = buffer.toString();
                                                        Attributes savedAtts = data.getCurrentAtts();

                                                        generator.addEntry(source, data.getCurrentAtts(), nbw.href(source, savedAtts.getValue("type")));
                                                      }
                                                    },
                                           "var", new TagHandler() {
                                                    public void process(Attributes atts) {
                                                      // Passes the text and the attributes saved at the
                                                      // var start tag.
                                                      generator.addVar(buffer.toString(), data.getCurrentAtts());
                                                    }
                                                  }
                                          };
  }

  /**
   * Carries state from a start tag to its end tag: the attributes of the last icon, entry or var,
   * and the key of the last message read while gathering.
   */
  private static final class Data {
    private Attributes currentAtts = null;
    private String messageKey = null;

    Attributes getCurrentAtts() {
      return currentAtts;
    }

    String getMessageKey() {
      return messageKey;
    }

    void setCurrentAtts(Attributes localCurrentAtts) {
      currentAtts = localCurrentAtts;
    }

    void setMessageKey(String localMessageKey) {
      messageKey = localMessageKey;
    }
  }

  private interface TagHandler {
    void process(Attributes atts);
  }

  private static final String BLANK = "";
  private static final String DEFAULT_TEMPLATE_FILE = "defaultTemplate.xml";
  /**
   * Replaced at every start tag, so it holds only text read since the most recent one.
   */
  private StringBuffer buffer = null;
  private Data data = null;
  private Map endTagHandlers = null;
  private TemplateElementHandler generator = null;
  /**
   * Starts false; locale, messages and the message key handling all depend on it.
   */
  private boolean getChars = false;
  private String language = "english";
  private LinkManager nbw = null;
  /**
   * Built while fields are initialized, before the constructor body runs, so loadTagHandlers can
   * read its arrays.
   */
  private Init init = new Init();
  private SAXParser parser = null;
  private Map startTagHandlers = null;

  /**
   * All generator callbacks have run by the time the constructor returns; parse errors are logged
   * and not rethrown, so only the callbacks made before an error take effect.
   */
  TemplateHandler(File templateFile, String l, TemplateElementHandler g, LinkManager nw) {

    buffer = new StringBuffer(BLANK);
    // A null language keeps the english default.
    language = null == l ? language : l;
    generator = g;
    nbw = nw;

    // The dispatch maps must exist before parse, since every SAX callback looks them up.
    loadTagHandlers();

    try {
      parse(templateFile);
    } catch (ParserConfigurationException e) {
      exceptionHandler("Parser Configuration exception", e);
    } catch (IOException e) {
      exceptionHandler("Exception reading template", e);
    } catch (SAXException e) {
      exceptionHandler("Problem parsing template", e);
    }
  }

  /**
   * SAX may split one text run over several calls, so pieces are appended rather than stored.
   */
  public void characters(char[] buf, int offset, int len) throws SAXException {
    if (getChars) {
      buffer.append(buf, offset, len);
    }
  }

  /**
   * End handlers get null attributes; none of them reads that argument.
   */
  public void endElement(String uri, String localName, String qName) throws SAXException {
    if (null == qName) {
      DebugFile.message(this, "Bad XML Parser");
    } else {
      if (endTagHandlers.containsKey(qName)) {
        ((TagHandler)endTagHandlers.get(qName)).process(null);
      }
    }
  }

  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    // Reset before the null check, so even a malformed event starts a new text run.
    buffer = new StringBuffer(BLANK);

    if (null == qName || null == atts) {
      DebugFile.message(this, "Bad XML Parser");
    } else {
      if (startTagHandlers.containsKey(qName)) {
        ((TagHandler)startTagHandlers.get(qName)).process(atts);
      }
    }
  }

  private void exceptionHandler(String message, Exception e) {
    DebugFile.message(this, message);
    DebugFile.exception(e);
  }

  private void loadEndTagHandlers() {
    // Capacity is the pair count, half the array length (12 entries give 6); the loop steps by
    // two, pairing each tag name with the handler after it.
    endTagHandlers = new HashMap((init.endHandlers.length >> 1));

    for (int i = 0; i < init.endHandlers.length; i++, i++) {
      endTagHandlers.put(init.endHandlers[i], init.endHandlers[i + 1]);
    }
  }

  private void loadStartTagHandlers() {
    startTagHandlers = new HashMap((init.startHandlers.length >> 1));

    for (int i = 0; i < init.startHandlers.length; i++, i++) {
      startTagHandlers.put(init.startHandlers[i], init.startHandlers[i + 1]);
    }
  }

  private void loadTagHandlers() {
    data = new Data();
    loadStartTagHandlers();
    loadEndTagHandlers();
  }

  private void messageHandler(Attributes atts) {
    // The key is recorded only while gathering, so a message in a locale that does not match keeps
    // the previous key, and its end handler skips it.
    if (getChars) {
      data.setMessageKey(atts.getValue("name"));
    }
  }


  private void parse(File templateFile) throws ParserConfigurationException, SAXException, IOException {
    SAXParserFactory factory = SAXParserFactory.newInstance();

    // Without namespace awareness, qName is the tag name exactly as written, which is how the
    // dispatch maps are keyed.
    factory.setValidating(false);
    factory.setNamespaceAware(false);
    // Keep external entities and DTDs out of template parsing
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // A factory that does not recognize a feature throws from setFeature, and the constructor logs
    // that as a parsing problem.
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    parser = factory.newSAXParser();

    // A null file falls back to defaultTemplate.xml on the class path; if that is missing too,
    // only a log message results and the generator gets no callbacks.
    if (null != templateFile) {
      parser.parse(templateFile, this);
    } else {
      InputStream is = getClass().getClassLoader().getResourceAsStream(DEFAULT_TEMPLATE_FILE);
      if (null != is) {
        parser.parse(is, this);
      } else {
        DebugFile.message(this, "Unable to read default tempate file");
      }
    }
  }
}
