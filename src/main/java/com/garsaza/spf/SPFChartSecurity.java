package com.garsaza.spf;

/**
 * Security settings of a single chart, identified by its name.
 */

final class SPFChartSecurity extends SPFSecurity
{
    private String m_name;

    /**
     * Sets the name first, then applies the security tag through setSecurity.
     */
    SPFChartSecurity(String name, String securityTag)
    {
        this(name);
        setSecurity(securityTag);
    }

    SPFChartSecurity(String name)
    {
        m_name = name;
    }

    public final String getName()
    {
        return m_name;
    }
}
