<?xml version="1.0" encoding="UTF-8"?>
<!--
  pp driver: the HTML part (us-ascii) of the web archive, a slide per report page. Each report
  line is a paragraph with its texts at their columns; images and charts sit on their line and
  point at baseName_files/<file name>, the parts the driver adds after this one.
  Parameters: baseName (the output's name without extension, naming the parts), title
  (-option:title=..., default baseName).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="us-ascii" indent="no"/>

  <xsl:param name="baseName"/>
  <xsl:param name="title" select="$baseName"/>

  <xsl:key name="line" match="output" use="concat(generate-id(ancestor::page), '|', @line)"/>

  <xsl:variable name="pad" select="'&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;'"/>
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

  <xsl:template match="/">
    <html>
      <head>
        <meta name="ProgId" content="PowerPoint.Slide"/>
        <title><xsl:value-of select="$title"/></title>
        <style type="text/css">p { margin: 0; font-family: 'Courier New', monospace; font-size: 10pt; white-space: nowrap; } div.slide { border: 1px solid #808080; margin: 0 0 12pt 0; padding: 12pt; page-break-after: always; }</style>
      </head>
      <body>
        <xsl:for-each select="report/page">
          <div class="slide">
            <xsl:call-template name="lines"/>
          </div>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>

  <!-- Lines 1 to the page's last used line, one at a time; the context is the page. -->
  <xsl:template name="lines">
    <xsl:param name="n" select="1"/>
    <xsl:param name="last">
      <xsl:for-each select=".//output/@line | .//image/@y | .//chart/@y">
        <xsl:sort data-type="number" order="descending"/>
        <xsl:if test="position() = 1"><xsl:value-of select="."/></xsl:if>
      </xsl:for-each>
    </xsl:param>
    <xsl:if test="$n &lt;= $last">
      <p>
        <xsl:call-template name="texts">
          <xsl:with-param name="texts" select="key('line', concat(generate-id(), '|', $n))"/>
        </xsl:call-template>
        <xsl:apply-templates select=".//image[@y = $n] | .//chart[@y = $n]"/>
        <xsl:text>&#160;</xsl:text>
      </p>
      <xsl:call-template name="lines">
        <xsl:with-param name="n" select="$n + 1"/>
        <xsl:with-param name="last" select="$last"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>

  <!-- The line's texts, each after enough spaces to reach its column. -->
  <xsl:template name="texts">
    <xsl:param name="texts"/>
    <xsl:for-each select="$texts">
      <xsl:variable name="i" select="position()"/>
      <xsl:variable name="from">
        <xsl:choose>
          <xsl:when test="$i = 1">1</xsl:when>
          <xsl:otherwise><xsl:value-of select="$texts[$i - 1]/@column + string-length($texts[$i - 1])"/></xsl:otherwise>
        </xsl:choose>
      </xsl:variable>
      <xsl:value-of select="substring($pad, 1, @column - $from)"/>
      <xsl:apply-templates select="."/>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="output">
    <span>
      <xsl:attribute name="style">
        <xsl:if test="contains(@style, 'bold') or @bold = 'true'">font-weight: bold; </xsl:if>
        <xsl:if test="contains(@style, 'italic')">font-style: italic; </xsl:if>
        <xsl:if test="contains(@style, 'underline')">text-decoration: underline; </xsl:if>
      </xsl:attribute>
      <xsl:value-of select="translate(., ' ', '&#160;')"/>
    </span>
  </xsl:template>

  <xsl:template match="image">
    <img alt="" width="{round(@width * $cw * 4 div 3)}" height="{round(@height * $lh * 4 div 3)}">
      <xsl:attribute name="src">
        <xsl:value-of select="concat($baseName, '_files/')"/>
        <xsl:call-template name="file-name">
          <xsl:with-param name="path" select="@src"/>
        </xsl:call-template>
      </xsl:attribute>
    </img>
  </xsl:template>

  <!-- Charts are attached in report order as baseName_<index in base 36>.png. -->
  <xsl:template match="chart">
    <img alt="" width="{round(@width * $cw * 4 div 3)}" height="{round(@height * $lh * 4 div 3)}">
      <xsl:attribute name="src">
        <xsl:value-of select="concat($baseName, '_files/', $baseName, '_')"/>
        <xsl:call-template name="base36">
          <xsl:with-param name="n" select="count(preceding::chart)"/>
        </xsl:call-template>
        <xsl:text>.png</xsl:text>
      </xsl:attribute>
    </img>
  </xsl:template>

  <!-- The part of a path after its last / or \, as the attached file is named. -->
  <xsl:template name="file-name">
    <xsl:param name="path"/>
    <xsl:choose>
      <xsl:when test="contains($path, '/')">
        <xsl:call-template name="file-name">
          <xsl:with-param name="path" select="substring-after($path, '/')"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:when test="contains($path, '\')">
        <xsl:call-template name="file-name">
          <xsl:with-param name="path" select="substring-after($path, '\')"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$path"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="base36">
    <xsl:param name="n"/>
    <xsl:if test="$n &gt;= 36">
      <xsl:call-template name="base36">
        <xsl:with-param name="n" select="floor($n div 36)"/>
      </xsl:call-template>
    </xsl:if>
    <xsl:value-of select="substring('0123456789abcdefghijklmnopqrstuvwxyz', $n mod 36 + 1, 1)"/>
  </xsl:template>
</xsl:stylesheet>
