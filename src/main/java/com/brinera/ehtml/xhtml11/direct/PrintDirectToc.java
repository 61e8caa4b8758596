package com.brinera.ehtml.xhtml11.direct;

/**
 * TITLE keeps its trailing space, so "%%TOC-TITLECOLOR " does not match it even though TITLE is
 * tested first.
 */
interface PrintDirectToc
{
   String BACKGROUND = "%%TOC-BACKGROUND ";
   //::   %%TOC-BODY-BGCOLOR #FFFFFF
   //::   %%TOC-SETTINGS #000000#666699
   //::   %%TOC-TITLECOLOR #FFFFCC#666699
   //::   %%TOC-TITLE <insert your custom text here>
   //::   %%TOC-WIDTH 10%
   //TOC
   String BGCOLOR = "%%TOC-BODY-BGCOLOR ";
   String SETTINGS = "%%TOC-SETTINGS ";
   String TITLE = "%%TOC-TITLE ";
   String TITLE_COLOR = "%%TOC-TITLECOLOR ";
   String WIDTH = "%%TOC-WIDTH ";
}
