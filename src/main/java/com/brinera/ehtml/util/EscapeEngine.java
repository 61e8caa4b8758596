package com.brinera.ehtml.util;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Escapes data provided based on a set of rules passed during instantiation of
 * the class.
 *<p>
 *  Very, very simple engine that searches for a single-character match against
 *  a list of rules built as <tt>xy</tt> where the first characer <tt>x</tt>
 *  of a rule is replaced in the output with the rest of the rule <tt>y</tt>.
 *  For a more complete pattern substitution mechanism
 *  use {@link java.util.regex.Matcher}.
 */
public final class EscapeEngine
{
    private String chars = null;
    private String[] replacements = null;

    /**
     * Constructs an <code>EscapeEngine</code> with the given escape rules.
     * 
     * @param rules
     *            Array of <code>String</code> objects containing the
     *            escape rules.
     */
    public EscapeEngine(String[] rules)
    {
        super();
        // A null rules array gives no rules.
        int n = (rules == null ? 0 : rules.length);

        StringBuffer bufferedChars = new StringBuffer(n);
        List bufferedReplacements = new Vector(n);

        for (int i = 0; i < n; i++)
        {
            // Null and empty rules are skipped, which keeps chars and replacements index-aligned:
            // rule "<&lt;" puts '<' in chars and "&lt;" at the same index. If two rules share a
            // first character, the earlier one wins in escape.
            if (rules[i] != null && rules[i].length() > 0)
            {
                bufferedChars.append(rules[i].charAt(0));
                bufferedReplacements.add(rules[i].substring(1));
            }
        }
        chars = bufferedChars.toString();
        replacements = (String[]) bufferedReplacements.toArray(new String[bufferedReplacements.size()]);
    }

    /**
     * Performs escaping on the given data. If no rules are provided in the
     * constructor, the original string is returned.
     * 
     * @param s
     *            String for which escaping is desired.
     * @return String with all matching characyter replaced with the associated
     *         escaped swquence.
     */
    public String escape(String s)
    {
        StringBuffer data = new StringBuffer(s.length());
        // Rule characters come back as one-character tokens, and other tokens hold no rule
        // character, so indexOf only matches the former. s must not be null. With no rules the
        // whole string is one token and comes back unchanged. Rule "<&lt;" turns "a<b" into
        // "a&lt;b".
        StringTokenizer st = new StringTokenizer(s, chars, true);

        int index = 0;
        String token = null;

        while (st.hasMoreTokens())
        {
            token = st.nextToken();
            index = chars.indexOf(token);
            if (index < 0)
            {
                data.append(token);
            }
            else
            {
                data.append(replacements[index]);
            }
        }
        return data.toString();
    }

    /**
     * Provides escape rules used by this instance.  Output is formatted 
     * starting with <CODE>Rules:</CODE> and followed by each active rule 
     * formatted as <CODE>'x'='y'</CODE> where <CODE>x</CODE> is the character
     * used for searching and <CODE>y</CODE> is the replacement string.
     * 
     * @return Escape rules used by this instance.
     */
    public String toString()
    {
        // e.g. "Rules: '<'='&lt;', '>'='&gt;'".
        StringBuffer value = new StringBuffer("Rules:");

        if (replacements != null)
        {
            for (int i = 0; i < replacements.length; i++)
            {
                if (i == 0)
                {
                    value.append(" '");
                }
                else
                {
                    value.append(", '");
                }
                value.append(chars.charAt(i));
                value.append("'='");
                value.append(replacements[i]);
                value.append('\'');
            }
        }
        return value.toString();
    }
}
