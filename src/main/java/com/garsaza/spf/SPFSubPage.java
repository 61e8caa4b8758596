package com.garsaza.spf;

import java.util.List;
import java.util.Vector;

//--------------------------------------------------------------------------------------
/**
 * <B>SPFSubPage</B> is a container class that holds the separated pieces of text columns.<BR>
 */
//--------------------------------------------------------------------------------------
class SPFSubPage extends SPFPrintPacket
{
   int x2;
   int x3;
   
   //--------------------------------------------------------------------------------------
   /**The left,right,and center hold the actual compressed line data.*/
   List left;
   /**The left,right,and center hold the actual compressed line data.*/
   List middle;
   /**The left,right,and center hold the actual compressed line data.*/
   List right;

   //--------------------------------------------------------------------------------------
   SPFSubPage()
   {
      // Every number starts at zero, and the three column lists start empty rather than null, so
      // callers can add lines without a null check.
      SPFCode = 0;
      x2 = 0;
      x3 = 0;
      left = new Vector();
      middle = new Vector();
      right = new Vector();
   }
}
//------------------------------------------- E O F --------------------------------------------
