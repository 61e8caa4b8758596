<?xml version="1.0" encoding="UTF-8"?>
<!--
  excel_sv driver: an Excel XML spreadsheet with one sheet of the report's texts, a row per page
  and line: the page number, the line number, then the line's texts in order.
  Parameters: baseName, title (-option:title=..., default baseName), smartview (the -zex file's
  text, kept as a custom document property where given).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns="urn:schemas-microsoft-com:office:spreadsheet"
    xmlns:o="urn:schemas-microsoft-com:office:office"
    xmlns:ss="urn:schemas-microsoft-com:office:spreadsheet"
    xmlns:dt="uuid:C2F41010-65B3-11d1-A29F-00AA00C14882">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <xsl:param name="baseName"/>
  <xsl:param name="title" select="$baseName"/>
  <xsl:param name="smartview"/>

  <xsl:key name="line" match="output" use="concat(generate-id(ancestor::page), '|', @line)"/>

  <xsl:template match="/">
    <xsl:processing-instruction name="mso-application">progid="Excel.Sheet"</xsl:processing-instruction>
    <Workbook>
      <o:DocumentProperties>
        <o:Title><xsl:value-of select="$title"/></o:Title>
      </o:DocumentProperties>
      <xsl:if test="$smartview != ''">
        <o:CustomDocumentProperties>
          <o:smartview dt:dt="string"><xsl:value-of select="$smartview"/></o:smartview>
        </o:CustomDocumentProperties>
      </xsl:if>
      <Worksheet ss:Name="{substring(translate($title, '[]:*?/\', '_______'), 1, 31)}">
        <Table>
          <Row>
            <Cell><Data ss:Type="String">Page</Data></Cell>
            <Cell><Data ss:Type="String">Line</Data></Cell>
            <Cell><Data ss:Type="String">Text</Data></Cell>
          </Row>
          <xsl:for-each select="report/page">
            <xsl:for-each select=".//output[generate-id() = generate-id(key('line', concat(generate-id(ancestor::page), '|', @line))[1])]">
              <xsl:sort select="@line" data-type="number"/>
              <Row>
                <Cell><Data ss:Type="Number"><xsl:value-of select="ancestor::page/@number"/></Data></Cell>
                <Cell><Data ss:Type="Number"><xsl:value-of select="@line"/></Data></Cell>
                <xsl:for-each select="key('line', concat(generate-id(ancestor::page), '|', @line))">
                  <xsl:sort select="@column" data-type="number"/>
                  <Cell><Data ss:Type="String"><xsl:value-of select="."/></Data></Cell>
                </xsl:for-each>
              </Row>
            </xsl:for-each>
          </xsl:for-each>
        </Table>
      </Worksheet>
    </Workbook>
  </xsl:template>
</xsl:stylesheet>
