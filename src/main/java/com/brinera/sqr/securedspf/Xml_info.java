package com.brinera.sqr.securedspf;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Xml_info holds what the _sec.xml description of a split report tells:
 * the report name and page count, the common header file name and one
 * SPFComponent per SPFLet. Split fills it and writes it out; Join reads
 * it back with parse().
 *
 */
final
class Xml_info
{
    private String reportName           = null;   // Report name
    private String commonHeaderFilename = null;   // xxx_0.sph filename
    private int    nPageCount           = 0;      // Page count of the report
    private Vector spfComponents        = new Vector(); // SPFComponent, in order

    /*************************************************************************
     * Getters
     *************************************************************************/
    final String
    getReportName ()
    {
        return reportName;
    }

    final String
    getCommonHeaderFilename ()
    {
        return commonHeaderFilename;
    }

    final int
    getPageCount ()
    {
        return nPageCount;
    }

    final int
    getSPFComponentCount ()
    {
        return spfComponents.size();
    }

    final SPFComponent
    getSPFComponent (final int i)                 // null past the last component
    {
        if (i < 0 || i >= spfComponents.size()) {
            return null; }
        return (SPFComponent) spfComponents.elementAt(i);
    }

    /*************************************************************************
     * Setters
     *************************************************************************/
    final void
    setReportName (final String value)
    {
        reportName = value;
    }

    final void
    setCommonHeaderFilename (final String value)
    {
        commonHeaderFilename = value;
    }

    final void
    addSPFComponent (final SPFComponent spfComponent)
    {
        spfComponents.addElement(spfComponent);
    }

    /**
     * <p>
     * Reads the XML file written by Split. A component whose data file
     * name was removed from the file is a skipped SPFLet.
     * </p>
     *
     * @param xmlFileName the name of the _sec.xml file.
     */
    final void
    parse (final String xmlFileName) throws IOException
    {
        Document doc = null;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                      .parse(new File(xmlFileName));
        }
        catch (ParserConfigurationException | SAXException e) {
            throw new IOException(e.getMessage(), e);
        }

        Element report = (Element) doc.getElementsByTagName("report").item(0);
        if (report != null) {
            reportName = report.getAttribute("name");
            nPageCount = Integer.parseInt(report.getAttribute("pagecount"));
        }

        NodeList files = doc.getElementsByTagName("file");
        for (int i = 0; i < files.getLength(); i++) {
            Element file = (Element) files.item(i);
            NodeList names = file.getElementsByTagName("name");
            String type = file.getAttribute("type");

            if ("COMMON SPF HEADER".equals(type)) {
                if (names.getLength() > 0) {
                    commonHeaderFilename = ((Element) names.item(0)).getAttribute("value"); }
            }
            else if ("SPF COMPONENT".equals(type)) {
                SPFComponent spfComponent = new SPFComponent();
                spfComponent.setStartPage(Integer.parseInt(file.getAttribute("startpage")));

                Element security = (Element) file.getElementsByTagName("security").item(0);
                spfComponent.setSecurityModeOn(security != null
                    && "ON".equals(security.getAttribute("mode")));

                // An .sph file is the SPFLet header; any other is its data file.
                for (int j = 0; j < names.getLength(); j++) {
                    String name = ((Element) names.item(j)).getAttribute("value");
                    if (name.endsWith(".sph")) {
                        spfComponent.setHeaderFilename(name); }
                    else {
                        spfComponent.setDataFilename(name); }
                }

                // reserveline and lastline are there only for a secured SPFLet.
                Element newpage = (Element) file.getElementsByTagName("newpage").item(0);
                if (newpage != null) {
                    if (newpage.hasAttribute("lastline")) {
                        spfComponent.setReserveLine(newpage.getAttribute("reserveline"));
                        spfComponent.setLastLine(newpage.getAttribute("lastline"));
                    }
                    spfComponent.setLeadingNewPage("YES".equals(newpage.getAttribute("leading")));
                    spfComponent.setTrailingNewPage("YES".equals(newpage.getAttribute("trailing")));
                }

                Element toctags = (Element) file.getElementsByTagName("toctags").item(0);
                if (toctags != null) {
                    spfComponent.setTocTagTotal(Integer.parseInt(toctags.getAttribute("total"))); }

                spfComponents.addElement(spfComponent);
            }
        }

        return;
    }
}
