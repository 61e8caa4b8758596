<?xml version="1.0" encoding="UTF-8"?>
<!--
  xslfo driver: an XSL-FO document with a page per report page and each text, box, rule and image
  at its place. A column is the report's character-size wide and a line its line-height high
  (7.2 and 12 points when the report gives none).
  Parameters: baseName, margin (-option:margin=..., in points, default 36).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <xsl:param name="baseName"/>
  <xsl:param name="margin" select="36"/>

  <xsl:variable name="cw">
    <xsl:choose>
      <xsl:when test="/report/@character-size &gt; 0"><xsl:value-of select="/report/@character-size"/></xsl:when>
      <xsl:otherwise>7.2</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>
  <xsl:variable name="lh">
    <xsl:choose>
      <xsl:when test="/report/@line-height &gt; 0"><xsl:value-of select="/report/@line-height"/></xsl:when>
      <xsl:otherwise>12</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>
  <xsl:variable name="fs">
    <xsl:choose>
      <xsl:when test="/report/@point-size &gt; 0"><xsl:value-of select="/report/@point-size"/></xsl:when>
      <xsl:otherwise>10</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>
  <xsl:variable name="columns">
    <xsl:choose>
      <xsl:when test="/report/@page-width &gt; 0"><xsl:value-of select="/report/@page-width"/></xsl:when>
      <xsl:otherwise>80</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>
  <xsl:variable name="lines">
    <xsl:choose>
      <xsl:when test="/report/@page-height &gt; 0"><xsl:value-of select="/report/@page-height"/></xsl:when>
      <xsl:otherwise>60</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <xsl:template match="/">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="{$columns * $cw + 2 * $margin}pt"
            page-height="{$lines * $lh + 2 * $margin}pt" margin="{$margin}pt">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <xsl:for-each select="report/page">
        <fo:page-sequence master-reference="page">
          <fo:flow flow-name="xsl-region-body">
            <fo:block/>
            <xsl:apply-templates select=".//output | .//box | .//line | .//image"/>
          </fo:flow>
        </fo:page-sequence>
      </xsl:for-each>
    </fo:root>
  </xsl:template>

  <xsl:template match="output">
    <fo:block-container absolute-position="absolute" top="{(@line - 1) * $lh}pt"
        left="{(@column - 1) * $cw}pt" width="{(string-length(.) + 1) * $cw}pt" height="{$lh}pt">
      <fo:block font-family="Courier" font-size="{$fs}pt" white-space-collapse="false" wrap-option="no-wrap">
        <xsl:if test="contains(@style, 'bold') or @bold = 'true'">
          <xsl:attribute name="font-weight">bold</xsl:attribute>
        </xsl:if>
        <xsl:if test="contains(@style, 'italic')">
          <xsl:attribute name="font-style">italic</xsl:attribute>
        </xsl:if>
        <xsl:if test="contains(@style, 'underline')">
          <xsl:attribute name="text-decoration">underline</xsl:attribute>
        </xsl:if>
        <xsl:value-of select="."/>
      </fo:block>
    </fo:block-container>
  </xsl:template>

  <xsl:template match="box">
    <fo:block-container absolute-position="absolute" top="{(@y - 1) * $lh}pt" left="{(@x - 1) * $cw}pt"
        width="{@width * $cw}pt" height="{@height * $lh}pt" border="{@rule}pt solid #{@line-color}">
      <xsl:if test="@fill-color and @fill-color != 'transparent'">
        <xsl:attribute name="background-color">
          <xsl:if test="not(starts-with(@fill-color, '#'))">#</xsl:if>
          <xsl:value-of select="@fill-color"/>
        </xsl:attribute>
      </xsl:if>
      <fo:block/>
    </fo:block-container>
  </xsl:template>

  <!--
    A rule is drawn as the top edge of a flat container, or the left edge of a narrow one; a
    slanting line has no such form and is left out.
  -->
  <xsl:template match="line"/>

  <xsl:template match="line[@y1 = @y2 or @x1 = @x2]">
    <fo:block-container absolute-position="absolute" top="{(@y1 - 1) * $lh}pt" left="{(@x1 - 1) * $cw}pt"
        width="{(@x2 - @x1) * $cw}pt" height="{(@y2 - @y1) * $lh}pt">
      <xsl:choose>
        <xsl:when test="@y1 = @y2">
          <xsl:attribute name="border-top">
            <xsl:value-of select="concat(@rule, 'pt solid #', @line-color)"/>
          </xsl:attribute>
        </xsl:when>
        <xsl:otherwise>
          <xsl:attribute name="border-left">
            <xsl:value-of select="concat(@rule, 'pt solid #', @line-color)"/>
          </xsl:attribute>
        </xsl:otherwise>
      </xsl:choose>
      <fo:block/>
    </fo:block-container>
  </xsl:template>

  <xsl:template match="image">
    <fo:block-container absolute-position="absolute" top="{(@y - 1) * $lh}pt" left="{(@x - 1) * $cw}pt"
        width="{@width * $cw}pt" height="{@height * $lh}pt">
      <fo:block>
        <fo:external-graphic src="url('{@src}')" content-width="{@width * $cw}pt"
            content-height="{@height * $lh}pt" scaling="non-uniform"/>
      </fo:block>
    </fo:block-container>
  </xsl:template>
</xsl:stylesheet>
