package com.garsaza.spf;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits the reader into items. An item is either a tag from '<' through '>' or a text run up to
 * the next '<'. Comments are dropped.
 */
class XMLMiniParser
{
    private String   m_ungetItem;
    private Reader   m_input;
    private Encoding m_encoding;
    /**
     * Set when a text run stopped on '<'. That character is already consumed, so the next item
     * must begin with it.
     */
    private boolean  m_lt;

    XMLMiniParser( Reader input )
    {
        m_input      = input;
        m_ungetItem  = null;
        m_encoding   = new Encoding();
    }

    /**
     * Returns the tag name, with a leading '/' for a closing tag, or "" for a non-tag; e.g. "< /
     * Row >" gives "/Row".
     */
    String getTagName( String token )
    {
        if ( token.length() == 0 ) return "";
        if ( token.charAt( 0 ) != '<' ) return "";
        int i;

        // skip any white space.
        for ( i = 1; i < token.length() && Character.isWhitespace(token.charAt( i )); i++ );

        StringBuffer buf = new StringBuffer();

        if ( i < token.length() && token.charAt( i ) == '/' )
        {
            buf.append('/');
            // skip any white space.
            for ( i+=1; i < token.length() && Character.isWhitespace(token.charAt( i )); i++ );
        }

        // now get the tag name.

        for ( ; i < token.length() && !Character.isWhitespace( token.charAt( i ) ) && token.charAt( i ) != '>'; i++)
            buf.append(token.charAt( i ));
        return buf.toString();
    }

    String getNextItem() throws IOException
    {
        if  ( m_ungetItem != null )
        {
            String tmp = m_ungetItem;
            m_ungetItem = null;
            return tmp;
        }
        StringBuffer buf = new StringBuffer();
        int          c;

        // skip space.
        for ( c = m_input.read(); c != -1 && Character.isWhitespace( (char)c ); c = m_input.read());

        if ( c == -1 )
            return null;

        // Whitespace after a pending '<' was skipped above, so "< Row>" comes back as "<Row>".
        if ( c == '<' || m_lt )
        {
            if ( m_lt ) buf.append('<');
            m_lt = false;

            do
            {
                buf.append( (char)c );

                // Checked only at the fourth character, so only an item that opens with a comment
                // is skipped.
                if ( buf.length() == 4 && buf.toString().equals("<!--") )
                {
                    skipToEndOfComment();
                    return getNextItem();
                }
                c = m_input.read();
            }
            while ( c != -1 && c != '>' );
            // At end of input an unclosed tag is returned without its '>'.
            if ( c == '>' )
                buf.append( (char)c );
        }
        else
        {
            for ( ; c != -1 && c != '<'; c = m_input.read() )
            {
                buf.append( (char)c );
            }
            if ( c == '<' )
                m_lt = true;
        }
        return buf.toString();
    }

    /**
     * Holds one item only; a second call before getNextItem replaces the first.
     */
    public void ungetItem ( String lastItem )
    {
        m_ungetItem = lastItem;
    }

    void setEncoding( String enc )
    {
        m_encoding.setEncoding( enc );
    }

    /**
     * Ends after two or more hyphens followed by '>', so "--->" also closes; end of input returns
     * quietly.
     */
    private void skipToEndOfComment() throws IOException
    {
        int c;
        for ( ;; )
        {
            if ( (c = m_input.read()) == -1 ) return;
            if ( c == '-' )
            {
                if ( (c = m_input.read()) == -1 ) return;
                if ( c != '-' ) continue;
                // at least two hyphens.
                // skip to end of hyphen.
                for ( ;; )
                {
                    if ( (c = m_input.read()) == -1 ) return;
                    if ( c != '-' ) break;
                }
                // are we at end yet?
                if ( c != '>' ) continue;
                return; // yes.
            }
        }
    }
}
