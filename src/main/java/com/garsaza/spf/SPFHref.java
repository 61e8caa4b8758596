/*
 * Holds the link and anchor settings of one output item and renders them as HTML tags.
 * setLink(String) parses a command that may begin with TARGET=name into a window name and an href.
 * getHtmlAnchorStart emits an optional named anchor and then, when linking is on, one of two link
 * forms: a JavaScript window.open link when m_externalWindow is set, or a plain href with an
 * optional target attribute. getHtmlAnchorEnd supplies the closing text, and the escapeJs,
 * escapeHtml and replace helpers build the quoted values.
 */
package com.garsaza.spf;

class SPFHref
{
    private static final int DEFAULT_WIDTH    = 400;
    private static final int DEFAULT_HEIGHT   = 360;

    private boolean m_link;
    private boolean m_anchor;

    /**
     * When true, the link opens a new window of m_width by m_height pixels through window.open
     * instead of a plain href.
     */
    boolean m_externalWindow = false;
    String  m_externalWindowName = null;
    int     m_xPos = 0;
    int     m_yPos = 0;
    int     m_width = DEFAULT_WIDTH;
    int     m_height = DEFAULT_HEIGHT;
    String  m_href = "";
    /**
     * Text passed to nav.update_status on mouse-over; setLink(String) sets it to the href only
     * when both a window name and an href are parsed.
     */
    String  m_mouseOver = "";
    String  m_anchorName;

    SPFHref()
    {
        m_link = false;
        m_anchor = false;
    }

	void setAnchor(String name)
    {
        m_anchor = true;
        m_anchorName = name.trim();
    }

    void setLink()
    {
        m_link = true;
    }

    void setLink(boolean flag)
    {
        m_link = flag;
    }

    //  First 6 chars should be TARGET followed by a space or an EQUALS
    //  sign.
    void setLink(String cmd)
    {
        setLink();

        cmd = cmd.trim();

        // More than seven characters are required so that something follows TARGET and its
        // separator; shorter commands become the href as a whole.
        if( cmd.length() > 7 &&
            cmd.substring(0,6).equalsIgnoreCase("target") &&
            (cmd.charAt(6) == ' ' || cmd.charAt(6) == '=') )
        {
            // Trimming here lets "TARGET = name url" reach the same parsing as "TARGET=name url".
            String x = cmd.substring(6).trim();
            if( x.length() > 2 && x.charAt(0) == '=' )
            {
                // Quoted form: for TARGET="win" page.htm the name is win and the href is page.htm;
                // with no closing quote, the rest becomes the name and the href is empty.
                if( x.charAt(1) == '\"' )
                {
                    x = x.substring(2);
                    int i = x.indexOf( "\"" );
                    if( i >= 0 )
                    {
                        m_externalWindowName = x.substring( 0, i );
                        m_href = x.substring( i+1 ).trim();
                        m_mouseOver = m_href;
                    }
                    else
                    {
                        m_externalWindowName = x;
                        m_href = "";
                    }
                }
                else
                {
                    // Unquoted form: for TARGET=win page.htm the first space splits name win from
                    // href page.htm; with no space the href is empty and m_mouseOver keeps its
                    // earlier value.
                    x = x.substring(1).trim();
                    int i = x.indexOf( " " );
                    if( i >= 0 )
                    {
                        m_externalWindowName = x.substring( 0, i );
                        m_href = x.substring( i+1 ).trim();
                        m_mouseOver = m_href;
                    }
                    else
                    {
                        m_externalWindowName = x;
                        m_href = "";
                    }
                }
            }
            else
            {
                // With no equals sign after TARGET, the whole command is the href.
                m_externalWindowName = null;
                m_href = cmd;
            }
        }
        else
        {
            m_externalWindowName = null;
            m_href = cmd;
        }
    }


    String getHtmlAnchorStart()
    {
        String h = "";

        if( m_anchor )
        {
            h += "<A NAME=\"" + escapeHtml( m_anchorName ) + "\">";
        }

        if( m_link )
        {
            if( m_externalWindow )
            {
                // Percent is encoded before space so the inserted %20 does not become %2520. The
                // script escape runs before the HTML escape because the browser decodes entities
                // in the onClick attribute first and then runs the script.
                String url = replace( m_href, '%', "%25" );
                url = replace( url, ' ', "%20" );
                url = escapeHtml( escapeJs( url ) );
                String openWindowCall = "window.open('" + url + "','" +
                    escapeHtml( escapeJs( m_externalWindowName ) ) + "','height=" + m_height +
                    ",width=" + m_width + ",scrollbars,resizable');";

                h += "<a href=\"#\" onClick=\"" +
                     openWindowCall + " return false;\"" +
                     " onmouseover=\"nav.update_status( '" + escapeHtml( escapeJs( m_mouseOver ) ) + "' );\"" +
                     " onmouseout=\"nav.clear_status( )\">";
            }
            else
            {
                // Ampersand goes first, so the "&quot;" added later does not become "&amp;quot;".
                // Percent is encoded before space, as in the window branch.
                String url = replace( m_href, '&', "&amp;" );
                url = replace( url, '%', "%25" );
                url = replace( url, ' ', "%20" );
                url = replace( url, '\"', "&quot;" );
                String target = "";
                if( m_externalWindowName != null )
                {
                    target = "target=\"" + escapeHtml( m_externalWindowName ) + "\"";
                }

                h += "<a href=\"" + url + "\" " +
                     target +
                     " onmouseover=\"nav.update_status( '" + escapeHtml( escapeJs( m_mouseOver ) ) + "' );\"" +
                     " onmouseout=\"nav.clear_status( )\">";
            }
        }

        return( h );
    }

    String getHtmlAnchorEnd()
    {
        if( m_anchor )
        {
            return( " </a>" );
        }
        else if( m_link )
        {
            return( " </a>" );
        }
        else
        {
            return( " " );
        }
    }


    /**
     * Backslashes are doubled first so the backslashes added for quotes and line breaks are not
     * doubled again; null passes through.
     */
    private String escapeJs( String x )
    {
        if( x == null )
            return( null );
        x = replace( x, '\\', "\\\\" );
        x = replace( x, '\'', "\\'" );
        x = replace( x, '\n', "\\n" );
        x = replace( x, '\r', "\\r" );
        return( x );
    }

    private String escapeHtml( String x )
    {
        if( x == null )
            return( null );
        x = replace( x, '&', "&amp;" );
        x = replace( x, '\"', "&quot;" );
        x = replace( x, '\'', "&#39;" );
        x = replace( x, '<', "&lt;" );
        x = replace( x, '>', "&gt;" );
        return( x );
    }

    /**
     * Returns x with every c replaced by r by repeatedly cutting off the text up to and including
     * the next c; for "a b", space and "%20" the result is "a%20b". Inserted text is never
     * rescanned.
     */
    private String replace( String x, char c, String r )
    {
        String result = "";
        String C = String.valueOf( c );

        while( true )
        {
            int i = x.indexOf( C );
            if( i == -1 )
            {
                result += x;
                break;
            }
            if( i == 0 )
            {
                result += r;
            }
            else
            {
                result += (x.substring( 0, i ) + r);
            }
            if( x.length() > i+1 )
            {
                x = x.substring( i+1 );
            }
            else
            {
                x = "";
            }
        }

        return( result );
    }
}
