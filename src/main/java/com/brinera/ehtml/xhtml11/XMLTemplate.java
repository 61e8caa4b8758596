/*
 * Shared closing tags that implementing generators write, body before html, to end a page.
 */
package com.brinera.ehtml.xhtml11;

interface XMLTemplate {

   public static final String END_BODY =
         "</body>";
   public static final String END_HTML =
         "</html>";

}
