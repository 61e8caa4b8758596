<?xml version="1.0" encoding="UTF-8"?>
<!--
  abs driver: writes the report's XML as it is, with the smartview text (-zex file) where given.
  Parameters: baseName (the output's name without extension), smartview.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
  <xsl:strip-space elements="*"/>

  <xsl:param name="baseName"/>
  <xsl:param name="smartview"/>

  <xsl:template match="/report">
    <report>
      <xsl:apply-templates select="@*"/>
      <xsl:attribute name="name"><xsl:value-of select="$baseName"/></xsl:attribute>
      <xsl:if test="$smartview != ''">
        <smartview><xsl:value-of select="$smartview"/></smartview>
      </xsl:if>
      <xsl:apply-templates select="node()"/>
    </report>
  </xsl:template>

  <xsl:template match="@*|node()">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
