/*
 * Begin prefixes that printDirect checks before any other directive.
 */
package com.brinera.ehtml.xhtml11.direct;

interface PrintDirectPS
{
   //PowerGARSAZA Directs
   String B_PS = "%%BEGIN-POWERSQRIBE";
   String B_PS_C = "%%BEGIN-PSCHART";
   String B_PS_C_GENERIC = "%%BEGIN-PSGENERIC";
   String B_PS_X = "%%BEGIN-PSANALYSIS";
}
