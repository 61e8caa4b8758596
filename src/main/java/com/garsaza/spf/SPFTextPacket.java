/*
 * Stores the text attributes of a print packet and defines when two such packets are equal. A call
 * to equals first requires the superclass to match, then compares the numeric fields, and finally
 * calls equalsSPFPacket to compare the font, point size, colours and border.
 */
package com.garsaza.spf;

import java.awt.Color;

//------------------------------------------------------------------------------------------
/**
 * <B>SPFTextPacket</B> is the superclass of SPF print packets that hold text. <BR>
 *
 */
//------------------------------------------------------------------------------------------
abstract class SPFTextPacket extends SPFPrintPacket
{
   int number;    
   int usPrintMode;
   char cFontType;
   String pFont;
   String pPointSize;
   Color color;
   Color bgColor;
   int backgroundSize;
   String border;
   int usMaxWidth;
   SPFTextPacket nextInChain;

   /**
    * A null field in pkt matches any value here, so the test is one-sided. For example, this.pFont
    * "A" with pkt.pFont null passes, but swapping them fails because "A".equals(null) is false.
    */
   private boolean equalsSPFPacket(SPFPacket pkt) 
   {
      if (  (((SPFTextPacket)pkt).pFont != null) && (((SPFTextPacket)pkt).pFont.equals(this.pFont) == false)) 
      {
         return false;
      }
         
      if (  (((SPFTextPacket)pkt).pPointSize != null) && (((SPFTextPacket)pkt).pPointSize.equals(this.pPointSize) == false)) 
      {
         return false;
      }
         
      if (  (((SPFTextPacket)pkt).color != null) && (((SPFTextPacket)pkt).color.equals(this.color) == false)) 
      {
         return false;
      }
         
      if (  (((SPFTextPacket)pkt).bgColor != null) && (((SPFTextPacket)pkt).bgColor.equals(this.bgColor) == false)) 
      {
         return false;
      }
         
      if (  (((SPFTextPacket)pkt).border != null) && (((SPFTextPacket)pkt).border.equals(this.border) == false)) 
      {
         return false;
      }
         
      return true;
   }
   
   /**
    * The cheaper checks run before the field-by-field comparison.
    */
   public boolean equals(Object pkt) 
   {
      if (  super.equals(pkt) == false) 
      {
         return false;
      }

      if (  (pkt instanceof SPFPacket) == false) 
      {
         return false;
      }
         
      if (  (((SPFTextPacket)pkt).usMaxWidth == this.usMaxWidth &&
            ((SPFTextPacket)pkt).usPrintMode == this.usPrintMode && 
            ((SPFTextPacket)pkt).cFontType == this.cFontType && 
            ((SPFTextPacket)pkt).backgroundSize == this.backgroundSize &&
            ((SPFTextPacket)pkt).usMaxWidth == this.usMaxWidth) == false) 
      {
         return false;
      }
         
      return equalsSPFPacket((SPFPacket)pkt);
   }
}
