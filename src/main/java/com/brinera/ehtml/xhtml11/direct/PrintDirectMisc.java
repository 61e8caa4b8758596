/*
 * Page directive prefixes; those ending in a space are matched as prefixes, and the two reset tags
 * must equal the whole tag.
 */
package com.brinera.ehtml.xhtml11.direct;

interface PrintDirectMisc
{
   //BODY
   String ANCHOR = "%%ANCHOR ";
   String BACKGROUND = "%%BACKGROUND ";
   String BODY_BGCOLOR = "%%BODY-BGCOLOR ";
   String BORDER = "%%BORDER ";
   String COLOR = "%%COLOR ";
   String HREF = "%%HREF ";
   String RESET_BORDER = "%%RESETBORDER";
   String RESET_COLOR = "%%RESETCOLOR";
   String TITLE = "%%TITLE ";
}
