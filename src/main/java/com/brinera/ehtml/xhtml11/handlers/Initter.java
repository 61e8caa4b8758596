/*
 * Supplies handlers with the shared Report and WidgetGenerator at construction.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.report.Report;

public interface Initter {
   Report getReport();

   WidgetGenerator getXMLGenerator();
}
