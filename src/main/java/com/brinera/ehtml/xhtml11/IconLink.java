/*
 * Pairs an icon link with its message; both are set only in the constructor and read through
 * getters.
 */
package com.brinera.ehtml.xhtml11;

/**
 * Link to an icon.
 */
final class IconLink {
  private String link = null;
  private String message = null;

  IconLink(String link, String message) {
    this.link = link;
    this.message = message;
  }
  String getLink() {
    return link;
  }
  String getMessage() {
    return message;
  }
}
