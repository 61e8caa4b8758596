/*
 * Tags for hide, show, select and filter directives, each compared by ActiveDirect with equals
 * against the whole uppercased tag.
 */
package com.brinera.ehtml.xhtml11.direct;

interface PrintDirectActive
{
   String BEGIN_SELECT = "%%BEGIN-SELECT";
   String END_SELECT = "%%END-SELECT";
   String FILTER_HIDE = "%%FILTER-HIDE";
   String FILTER_SHOW = "%%FILTER-SHOW";
   String HIDE = "%%HIDE";
   String SHOW = "%%SHOW";
}
