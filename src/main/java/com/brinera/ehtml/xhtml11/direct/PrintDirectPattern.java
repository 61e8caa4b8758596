/*
 * HTML fragments for the filter select list, filled in with MessageFormat. SELECT_START takes the
 * option count as {0}, each SELECT takes an index and an item, and SELECT_END adds an "all" option
 * and closes the element. NL must stay first because the later constants read it while they are
 * initialized.
 */
package com.brinera.ehtml.xhtml11.direct;

interface PrintDirectPattern
{
   String NL  = System.getProperty("line.separator");
   String SELECT = new StringBuilder("<option value=\"{0}\">{1}</option>").toString();
   //::    %%END-SELECT
   String SELECT_END = new StringBuilder("<option value=\"+\">all</option>").append(PrintDirectPattern.NL).append("</select>").toString();
   String SELECT_START = new StringBuilder("</div>").append(PrintDirectPattern.NL).append("<div id=\"options\">").append(PrintDirectPattern.NL).append(
         "<br />").append(PrintDirectPattern.NL).append("<br />").append(PrintDirectPattern.NL).append(
         "<select onchange=\"n.fs(this.value, {0})\">").append(PrintDirectPattern.NL).append(
         "<option selected=\"selected\" value=\"-\">none</option>").toString();
}
