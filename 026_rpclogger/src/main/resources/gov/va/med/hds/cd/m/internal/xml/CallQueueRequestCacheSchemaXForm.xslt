<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows a call request cache (callRequestCache/callEntry, as CallRequestCacheEntry.construct
     writes it) as HTML: call name, context, parameters, result and elapsed time. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/callRequestCache">
    <html>
      <head><title>Remote call</title></head>
      <body>
        <xsl:apply-templates select="callEntry"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="callEntry">
    <h3><xsl:value-of select="name"/></h3>
    <table border="1" cellspacing="0" cellpadding="2">
      <tr><th align="left">Context</th><td><xsl:value-of select="context"/></td></tr>
      <tr><th align="left">Elapsed time (ms)</th><td><xsl:value-of select="elapsedTime"/></td></tr>
    </table>
    <h4>Parameters (<xsl:value-of select="count(params/param)"/>)</h4>
    <ol>
      <xsl:apply-templates select="params/param"/>
    </ol>
    <h4>Result</h4>
    <pre><xsl:value-of select="result"/></pre>
  </xsl:template>

  <xsl:template match="param">
    <li><xsl:apply-templates select="simple|list|set|map"/></li>
  </xsl:template>

  <xsl:template match="simple">
    <code><xsl:value-of select="."/></code>
  </xsl:template>

  <xsl:template match="list|set">
    <xsl:value-of select="local-name()"/>
    <ul>
      <xsl:for-each select="item">
        <li><code><xsl:value-of select="."/></code></li>
      </xsl:for-each>
    </ul>
  </xsl:template>

  <xsl:template match="map">
    map
    <ul>
      <xsl:for-each select="item">
        <li><code><xsl:value-of select="key"/></code> = <code><xsl:value-of select="value"/></code></li>
      </xsl:for-each>
    </ul>
  </xsl:template>
</xsl:stylesheet>
