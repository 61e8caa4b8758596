package com.brinera.ehtml.xhtml11.direct;

/**
 * NAV-BODY-BGCOLOR also stops the body background color from being copied to the nav frame.
 */
interface PrintDirectNav
{
   //::   %%NAV-BACKGROUND /finance/images/backgrounds/nav_tile.gif
   //::   %%NAV-IMAGE /finance/images/ancillary/lens.gif /reports/NavConfigData/nav
   //::   %%NAV-IMAGE /finance/images/ancillary/fldr_open.gif xhtml.nsf/navfolderOpen
   //::   %%NAV-IMAGE /finance/images/ancillary/fldr_clsd.gif xhtml.nsf/navfolderClosed

   //NAV
   String BACKGROUND = "%%NAV-BACKGROUND ";
   String BODY_BGCOLOR = "%%NAV-BODY-BGCOLOR ";
   String IMAGE = "%%NAV-IMAGE ";
}
